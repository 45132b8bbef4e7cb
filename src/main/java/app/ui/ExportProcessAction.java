package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action passing the panel's translator to its diagram view.
 */

final class ExportProcessAction extends AbstractAction {

	/**
	 * The owning panel.
	 */

	private TemplatePanel panel;

	/**
	 * Create export process action.
	 * 
	 * @param panel
	 *            the owning panel.
	 */
	
	ExportProcessAction(TemplatePanel panel) {
		super();
		// The panel's diagramView and translator are read on each action, so the values current at
		// that moment are used.
		this.panel = panel;
	}

	/**
	 * Action performed callback. Export the diagram view using the panel's
	 * translator.
	 * 
	 * @param evt
	 *            the triggering action event.
	 */

	public final void actionPerformed(ActionEvent evt) {
		// The diagram view is exported as PostScript using the panel's translator.
		panel.diagramView.exportPostScript(panel.translator);
	}

}
