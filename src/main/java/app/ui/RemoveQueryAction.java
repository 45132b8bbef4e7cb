/*
 * Removes the selected query from the verifier's list and selects a neighbouring query, disabling
 * both editors when no query is left.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class RemoveQueryAction extends AbstractAction {
	private Verifier verifier;

	public RemoveQueryAction(Verifier verifier) {
		super();
		this.verifier = verifier;
	}

	public final void actionPerformed(ActionEvent e) {
		try {
			int index = Verifier.getQueryList(this.verifier).getSelectedIndex();
			Verifier.getQueryModel(this.verifier).removeElementAt(index);

			// After removing the last entry the selection moves back one: removing index 2 of 3
			// selects 1, and removing the only query gives -1.
			if (index == Verifier.getQueryModel(this.verifier).size()) {
				--index;
			}

			// An index of -1 means the list is now empty, so both editors are disabled and given
			// the empty document.
			if (index < 0) {
				Verifier.getPropertyEditor(this.verifier).setEnabled(false);
				Verifier.getPropertyEditor(this.verifier).setDocument(Verifier.getEmptyDoc(this.verifier));
				Verifier.getCommentEditor(this.verifier).setEnabled(false);
				Verifier.getCommentEditor(this.verifier).setDocument(Verifier.getEmptyDoc(this.verifier));
			}

			Verifier.getQueryList(this.verifier).setSelectedIndex(index);
		} catch (ArrayIndexOutOfBoundsException ex) {
			// nothing selected
		}
	}
}
