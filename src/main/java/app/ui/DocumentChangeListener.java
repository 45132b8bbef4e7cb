/*
 * Clears the owner's error highlight on any insert, removal or attribute change by passing null
 * ranges, so marks from an earlier check disappear once the text is edited.
 */
package app.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener implements DocumentListener {

	private ErrorTextArea owner;

	DocumentChangeListener(ErrorTextArea owner) {
		this.owner = owner;
	}

	public final void insertUpdate(DocumentEvent e) {
		this.owner.errorHighlight.setRanges(null);
	}

	public final void removeUpdate(DocumentEvent e) {
		this.owner.errorHighlight.setRanges(null);
	}
	
	public final void changedUpdate(DocumentEvent e) {
		this.owner.errorHighlight.setRanges(null);
	}
}
