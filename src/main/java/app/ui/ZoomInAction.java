package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action zooming into a template panel.
 */

final class ZoomInAction extends AbstractAction {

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
	
	ZoomInAction(TemplatePanel panel) {
		super();
		this.panel = panel;
	}

	/**
	 * Action performed callback. Zoom in.
	 * 
	 * @param evt
	 *            the triggering action event.
	 */

	public final void actionPerformed(ActionEvent evt) {
		// Delegates to the panel, which scales by 1.2.
		panel.zoomIn();
	}

}
