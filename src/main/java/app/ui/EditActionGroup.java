package app.ui;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.Action;

/**
 * The cut, copy, paste and delete actions of the Edit menu. They act on the focused text field,
 * text area or template canvas, and are enabled as far as that component supports them.
 */
public final class EditActionGroup {
	/** The component the actions act on, or null. */
	Component component;
	final KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
	/**
	 * The actions are created in field initializers, before the constructor body, so deleteAction
	 * exists when the constructor sets its command.
	 */
	public final Action cutAction = new CutAction(this);
	public final Action copyAction = new CopyAction(this);
	public final Action pasteAction = new PasteAction(this);
	public final Action deleteAction = new DeleteAction(this);

	public EditActionGroup() {
		// The canvas tells its delete command by this name, whatever the menu item's text.
		deleteAction.putValue(Action.ACTION_COMMAND_KEY, "Delete");
		// Registered once for each group and never removed, so the focus manager keeps every group
		// reachable.
		focusManager.addPropertyChangeListener("focusOwner", new FocusStateListener(this));
	}
}
