package com.talvitec.model.core2;

/**
 * A change of a document that can be undone. Run it through Document.execute.
 */
public abstract class Command {
	public abstract void execute();

	public abstract void undo();

	/**
	 * By default, redo repeats execute. Override it when re-applying differs.
	 */
	public void redo() {
		execute();
	}

	/** The element to select after the command has run, or null. */
	public Element getModifiedElement() {
		return null;
	}
}
