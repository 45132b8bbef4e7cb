/*
 * Handles focus-related property changes for an EditActionGroup. On each event it reads the focus
 * owner from the group's focus manager, stores it as the group's target component, and enables
 * cut, copy, paste and delete to match it. Text components and the jEdit text area enable all four
 * actions, an ActionHost enables only delete, and any other component clears the target and
 * disables all four. A null focus owner or a JRootPane leaves both the previous target and the
 * action states unchanged.
 */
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
	 * The one-argument package-private constructor delegates here with a zero marker.
	 */
	private FocusStateListener(EditActionGroup owner, byte marker) {
		this.owner = owner;
	}

	@Override
	public final void propertyChange(PropertyChangeEvent event) {
		// The check order matters: text components and the jEdit area get all four actions,
		// ActionHost only delete.
		Component focusOwner = owner.focusManager.getFocusOwner();
		
		if (focusOwner instanceof JTextComponent) {
			owner.component = focusOwner;
			owner.cutAction.setEnabled(true);
			owner.copyAction.setEnabled(true);
			owner.pasteAction.setEnabled(true);
			owner.deleteAction.setEnabled(true);
		} else if (focusOwner instanceof JEditTextArea) {
			owner.component = focusOwner;
			owner.cutAction.setEnabled(true);
			owner.copyAction.setEnabled(true);
			owner.pasteAction.setEnabled(true);
			owner.deleteAction.setEnabled(true);
		} else if (focusOwner instanceof ActionHost) {
			owner.component = focusOwner;
			owner.cutAction.setEnabled(false);
			owner.copyAction.setEnabled(false);
			owner.pasteAction.setEnabled(false);
			owner.deleteAction.setEnabled(true);
		} else if (focusOwner != null && !(focusOwner instanceof JRootPane)) {
			owner.component = null;
			owner.cutAction.setEnabled(false);
			owner.copyAction.setEnabled(false);
			owner.pasteAction.setEnabled(false);
			owner.deleteAction.setEnabled(false);
		}
	}
	
	FocusStateListener(EditActionGroup owner) {
		this(owner, (byte) 0);
	}
}
