package app.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;

/**
 * One query of the verifier: its formula and comment documents, and the status and label of its
 * last check.
 */

public final class Query {

	/**
	 * The label.
	 */

	public String label;

	/**
	 * The query formula document.
	 */

	public PlainDocument formula;

	/**
	 * The comment document.
	 */

	public PlainDocument comment;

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
	 * Create an empty query.
	 */

	public Query() {
		// Both documents start empty, so a new query's getFormula returns "" rather than null.
		formula = new PlainDocument();
		comment = new PlainDocument();
	}

	/**
	 * Get the formula document text.
	 * 
	 * @return the document text.
	 */

	public final String getFormula() {
		try {
			// Reading the whole document from offset 0 to its length.
			return formula.getText(0, formula.getLength());
		} catch (BadLocationException ex) {
			// Null is returned on a bad location, and callers must handle it.
			return null;
		}
	}

	/**
	 * Get the comment text.
	 * 
	 * @return the comment text.
	 */

	public final String getComment() {
		try {
			// As with getFormula, null comes back only on a bad location.
			return comment.getText(0, comment.getLength());
		} catch (BadLocationException ex) {
			return null;
		}
	}

	/**
	 * Get the formula on a single line, each line trimmed and joined by
	 * a space.
	 * 
	 * @return the compact formula string.
	 */

	public final String getCompactFormula() {
		// j marks the start of the current line, and i marks the newline that ends it.
		int i, j;
		String aStr = getFormula();
		StringBuffer aSimpleStr = new StringBuffer();
		j = 0;
		// Each newline-ended line is trimmed and followed by a space; for "int a;\n  int b;" the
		// result is "int a; int b;".
		i = aStr.indexOf('\n');
		while (i > -1) {
			// Blank lines still add a space, so "a\n\nb" gives "a  b" with two spaces.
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
