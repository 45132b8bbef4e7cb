package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action passing the panel's title to its simulator.
 */

final class HideProcessAction extends AbstractAction {

	/**
	 * The owning panel.
	 */

	private TemplatePanel panel;

	/**
	 * Create new action.
	 * 
	 * @param panel
	 *            the owning panel.
	 */

	HideProcessAction(TemplatePanel panel) {
		super();
		// panel.simulator and panel.title are read when the action fires, so later changes to the
		// panel apply.
		this.panel = panel;
	}

	/**
	 * Action performed callback. Hand the panel title to the simulator.
	 * 
	 * @param evt
	 *            the triggering action event.
	 */

	public final void actionPerformed(ActionEvent evt) {
		// Only the panel title is passed to the simulator.
		panel.simulator.hideProcess(panel.title);
	}

}
