package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action zooming out of a template panel.
 */

final class ZoomOutAction extends AbstractAction {

	/**
	 * The owning panel.
	 */

	private TemplatePanel panel;

	/**
	 * Creates a new zoom action.
	 * 
	 * @param panel
	 *            the owning panel.
	 */

	ZoomOutAction(TemplatePanel panel) {
		super();
		this.panel = panel;
	}

	/**
	 * Action performed callback. Zoom out.
	 * 
	 * @param evt
	 *            the triggering action event.
	 */

	public final void actionPerformed(ActionEvent evt) {
		// Delegates to the panel, which keeps the scale at least 0.25.
		panel.zoomOut();
	}

}
