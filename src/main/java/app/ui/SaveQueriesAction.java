/*
 * Action that saves the verifier's queries through its save method; nothing from the event is
 * used.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SaveQueriesAction extends AbstractAction {
	private Verifier verifier;

	public SaveQueriesAction(Verifier verifier) {
		super();
		this.verifier = verifier;
	}

	public final void actionPerformed(ActionEvent e) {
		this.verifier.save();
	}
}
