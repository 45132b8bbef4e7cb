package com.talvitec.engine;

/**
 * An error or a warning the engine found in a document. The path locates the element or label
 * (see Document.resolveXPath); lines and columns are 1-based within the label's text, the last
 * position being just after the span.
 */
public class Problem {
	private final String type;
	private final String path;
	/**
	 * A span "ab" at the start of the first line has first 1,1 and last 1,3.
	 */
	private final int firstLine, firstColumn, lastLine, lastColumn;
	private final String message;

	/**
	 * Positions are stored as given; nothing checks that the first comes before the last.
	 */
	public Problem(String type, String path, int firstLine, int firstColumn, int lastLine, int lastColumn, String message) {
		this.type = type;
		this.path = path;
		this.firstLine = firstLine;
		this.firstColumn = firstColumn;
		this.lastLine = lastLine;
		this.lastColumn = lastColumn;
		this.message = message;
	}

	/** "error" or "warning". */
	public String getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public int getFirstLine() {
		return firstLine;
	}

	public int getFirstColumn() {
		return firstColumn;
	}

	public int getLastLine() {
		return lastLine;
	}

	public int getLastColumn() {
		return lastColumn;
	}

	public String getMessage() {
		return message;
	}
}
