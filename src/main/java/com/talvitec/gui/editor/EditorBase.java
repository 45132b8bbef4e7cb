/*
 * Provides the base for modal dialogs that edit one element. The constructor loads a layout
 * resource, which must supply editorPanel and both buttons. It then wires Enter to the OK button,
 * Escape to the cancel action, and window closing to a listener. Subclasses read element
 * properties through these helpers, build commands that target the element's document, and
 * override close to run them before dispose.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.CompoundCommand;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SetPropertyCommand;
import com.talvitec.model.core2.SetPropertyWithPositionCommand;

import java.awt.event.KeyEvent;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import app.ui.CloseEditorAction;
import app.ui.CloseEditorListener;
import app.ui.EditorCommandAction;
import app.ui.LayoutEngine;

/**
 * This class contains the common functionality of editors.
 */
public class EditorBase extends JDialog {
	protected Element element;
	protected JPanel editorPanel;
	/**
	 * Nothing in this class assigns these buttons; the layout inserted by the constructor sets
	 * them, so they stay null until that insertion runs.
	 */
	JButton okTextButton;
	JButton cancelTextButton;
	private Action okAction = new EditorCommandAction(this, "ok");
	private Action cancelAction = new CloseEditorAction(this, "cancel");

	public EditorBase(JFrame parent, Element element, String title, String resource) {
		super(parent, title, true);

		LayoutEngine menu = new LayoutEngine(this);
		try {
			// Any layout failure is rethrown unchecked, so construction fails rather than
			// returning a dialog with missing controls.
			menu.insert(resource, this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		this.element = element;

		// Buttons
		okTextButton.addActionListener(okAction);
		cancelTextButton.addActionListener(cancelAction);
		getRootPane().setDefaultButton(okTextButton);

		// Esc keyboard Listener.
		editorPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelAction);
		// The input map's value and the action map's key are the same object, which is how Escape
		// resolves to cancelAction.
		editorPanel.getActionMap().put(cancelAction, cancelAction);
		this.addWindowListener(new CloseEditorListener(this));
		// With the default close disabled, closing the window does only what the registered
		// listener does.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	public void close() {
		dispose();
	}

	protected final Document getDocument() {
		return element.getDocument();
	}

	protected int getElementX() {
		return element.getX();
	}

	protected int getElementY() {
		return element.getY();
	}

	protected final String getTextProperty(String propertyName) {
		String result = (String) element.getPropertyValue(propertyName);
		// A null value becomes an empty string, so text controls can show it directly.
		return result == null ? "" : result;
	}

	protected final Command createSetCommand(String propertyName, Object value) {
		return new SetPropertyCommand(element, propertyName, value);
	}

	/**
	 * Empty text is stored as null, and the position passed along is the element's position plus
	 * the offset: an element at (100, 50) with dx -10 and dy -30 yields (90, 20).
	 */
	protected final Command createSetPositionCommand(String propertyName, String value, int dx, int dy) {
		if (value.length() == 0)
			value = null;

		int x = getElementX() + dx;
		int y = getElementY() + dy;

		// When the element has its own local property of that name, a compound command first sets
		// that property's errors to null, then sets the value and position.
		Property errorsProperty = element.getLocalProperty(propertyName);

		// A local property also gets its errors cleared.
		return errorsProperty == null
			? (Command) new SetPropertyWithPositionCommand(
					element, propertyName, value, x, y
			)
			: new CompoundCommand(new Command[] {
					new SetPropertyCommand(errorsProperty, "errors", null),
					new SetPropertyWithPositionCommand(element, propertyName, value, x, y)
			});
	}

	/**
	 * Makes TAB move the focus and CTRL+TAB insert a tab character in the
	 * given editor.
	 *
	 * @param editor   the text editor
	 */
	protected static void allowTabInsert (javax.swing.JComponent editor) {
		// Make TAB a focus traversal key and remove CTRL+TAB from them.
		Set keys = new java.util.HashSet(editor.getFocusTraversalKeys(
			java.awt.KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS
		));
		// TAB becomes a forward focus key and control TAB is removed from them, so control TAB
		// reaches the input map binding below instead of moving focus.
		keys.add(javax.swing.KeyStroke.getKeyStroke("TAB"));
		keys.remove(javax.swing.KeyStroke.getKeyStroke("control TAB"));
		editor.setFocusTraversalKeys(
			java.awt.KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keys
		);

		keys = new java.util.HashSet(editor.getFocusTraversalKeys(
			java.awt.KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS
		));
		keys.add(javax.swing.KeyStroke.getKeyStroke("shift TAB"));
		editor.setFocusTraversalKeys(
			java.awt.KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, keys
		);

		// Register a handler for CTRL+TAB that inserts a tab character.
		editor.getInputMap().put(
			javax.swing.KeyStroke.getKeyStroke("control TAB"), "insert-tab"
		);
	}
}
