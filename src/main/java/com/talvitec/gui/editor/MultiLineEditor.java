package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.JFrame;

/**
 * This is the dialog editing one label of an element, such as a guard, on
 * several lines.
 */
public class MultiLineEditor extends LineEditor {
	public MultiLineEditor(JFrame parent, Element element, String title, String propertyName) {
		// Only the layout resource differs; setting and closing work as in LineEditor.
		super(parent, element, title, propertyName, "xml/MultiLineEditor.xml");
		allowTabInsert(textControl);
	}
}
