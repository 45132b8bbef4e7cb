package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

/**
 * This is the dialog editing one label of an element, such as the name of
 * a location, on one line.
 */
public class LineEditor extends EditorBase {
	protected JTextComponent textControl;
	private String propertyName;

	public LineEditor(JFrame parent, Element element, String title, String propertyName) {
		this(parent, element, title, propertyName, "xml/LineEditor.xml");
	}

	protected LineEditor(JFrame parent, Element element, String title, String propertyName, String resource) {
		super(parent, element, title, resource);
		this.propertyName = propertyName;
		// textControl is read after the super constructor has run, and it starts with the current
		// value of the property.
		textControl.setText(getTextProperty(propertyName));
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Sets the trimmed text, which keeps the label where it is; an empty
	 * text removes the label. The dialog is closed.
	 */
	@Override
	public final void close() {
		// Whitespace-only input counts as empty: "  x  " is stored as "x", and "   " removes the
		// label.
		String value = textControl.getText().trim();
		getDocument().execute(createSetCommand(propertyName, value.length() == 0 ? null : value));
		dispose();
	}
}
