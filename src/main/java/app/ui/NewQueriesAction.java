/*
 * Clears the verifier's queries only when confirmClose returns true, so a declined confirmation
 * leaves the queries untouched.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class NewQueriesAction extends AbstractAction {
	private Verifier verifier;

	public NewQueriesAction(Verifier owner) {
		this.verifier = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (verifier.confirmClose())
			verifier.clearQueries();
	}
}
