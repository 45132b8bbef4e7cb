package com.talvitec.model.core2;

/** Thrown by Document.undo when there is nothing to undo. */
public class CannotUndoException extends Exception {
	/**
	 * Call canUndo first to avoid this checked exception.
	 */
	public CannotUndoException() {
		super("Nothing to undo");
	}
}
