/*
 * Action that passes the verifier to its static save-as routine for queries; nothing from the
 * event is used.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SaveQueriesAsAction extends AbstractAction {
	private Verifier verifier;

	public SaveQueriesAsAction(Verifier verifier) {
		super();
		this.verifier = verifier;
	}

	public final void actionPerformed(ActionEvent e) {
		Verifier.saveQueriesAs(this.verifier);
	}
}
