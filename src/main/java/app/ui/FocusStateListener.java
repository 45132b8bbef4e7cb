package app.ui;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JRootPane;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

/**
 * Maintains the state and context of the edit actions depending on the focused component.
 */
final class FocusStateListener implements PropertyChangeListener {
	private EditActionGroup owner;
	
	/**
	 * The marker argument is ignored; it only distinguishes this constructor from the package one.
	 */
	private FocusStateListener(EditActionGroup owner, byte marker) {
		this.owner = owner;
	}

	@Override
	public final void propertyChange(PropertyChangeEvent event) {
		EditActionGroup owner = this.owner;
		EditActionGroup owner2 = owner;
		
		// The check order matters: text components and the jEdit area get all four actions,
		// EditSurface only delete.
		Component owner3 = owner.focusManager.getFocusOwner();
		
		if (owner3 instanceof JTextComponent) {
			owner2.component = owner3;
			owner2.cutAction.setEnabled(true);
			owner2.copyAction.setEnabled(true);
			owner2.pasteAction.setEnabled(true);
			owner2.deleteAction.setEnabled(true);
		} else if (owner3 instanceof JEditTextArea) {
			owner2.component = owner3;
			owner2.cutAction.setEnabled(true);
			owner2.copyAction.setEnabled(true);
			owner2.pasteAction.setEnabled(true);
			owner2.deleteAction.setEnabled(true);
		} else if (owner3 instanceof ActionHost) {
			owner2.component = owner3;
			owner2.cutAction.setEnabled(false);
			owner2.copyAction.setEnabled(false);
			owner2.pasteAction.setEnabled(false);
			owner2.deleteAction.setEnabled(true);
		} else if (owner3 != null && !(owner3 instanceof JRootPane)) {
			owner2.component = null;
			owner2.cutAction.setEnabled(false);
			owner2.copyAction.setEnabled(false);
			owner2.pasteAction.setEnabled(false);
			owner2.deleteAction.setEnabled(false);
		}
	}
	
	FocusStateListener(EditActionGroup owner) {
		this(owner, (byte) 0);
	}
}
