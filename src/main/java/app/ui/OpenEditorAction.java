package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that activates the entry with the specified index in its owner. 
 */
final class OpenEditorAction extends AbstractAction {
	private int index;
	private SelectTool owner;

	/**
	 * One instance is built per entry. The index is not checked here.
	 */
	OpenEditorAction(SelectTool owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// The index is fixed at construction, one action per entry.
		this.owner.openEditor(this.index);
	}
}
