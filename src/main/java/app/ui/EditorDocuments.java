package app.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;

/**
 * Holds the declaration documents of an editor.
 */

public final class EditorDocuments {

	/**
	 * The label.
	 */

	public String label;

	/**
	 * The local declarations document.
	 */

	public PlainDocument declarations;

	/**
	 * The system declarations document.
	 */

	public PlainDocument systemDeclarations;

	/**
	 * Attribute set of the documents.
	 */

	AttributeSet attributes = new SimpleAttributeSet();

	/**
	 * Status of the query's last check: 1 satisfied, 2 not satisfied, 3 maybe satisfied, 4 unknown,
	 * 5 maybe not satisfied.
	 */

	public int status = 4;

	/**
	 * Create an editor documents container.
	 */

	public EditorDocuments() {
		declarations = new PlainDocument();
		systemDeclarations = new PlainDocument();
	}

	/**
	 * Get the declarations document text.
	 * 
	 * @return the document text.
	 */

	public final String getDeclarationsText() {
		try {
			// Reading the whole document from offset 0 to its length.
			return declarations.getText(0, declarations.getLength());
		} catch (BadLocationException ex) {
			// Null is returned on a bad location, and callers must handle it.
			return null;
		}
	}

	/**
	 * Get the system declarations text.
	 * 
	 * @return the system declarations text.
	 */

	public final String getSystemText() {
		try {
			return systemDeclarations.getText(0, systemDeclarations.getLength());
		} catch (BadLocationException ex) {
			return null;
		}
	}

	/**
	 * Get the declarations on a single line, each line trimmed and joined by
	 * a space.
	 * 
	 * @return the compact declaration string.
	 */

	public final String getCompactDeclarations() {
		int i, j;
		String aStr = getDeclarationsText();
		StringBuffer aSimpleStr = new StringBuffer();
		j = 0;
		// Each newline-ended line is trimmed and followed by a space; for "int a;\n  int b;" the
		// result is "int a; int b;".
		i = aStr.indexOf('\n');
		while (i > -1) {
			aSimpleStr.append(aStr.substring(j, i).trim()).append(' ');
			j = i + 1;
			i = aStr.indexOf('\n', j);
		}
		// The text after the last newline, or all text when there is none, is appended without a
		// trailing space.
		aSimpleStr.append(aStr.substring(j).trim());
		return new String(aSimpleStr);
	}

}
