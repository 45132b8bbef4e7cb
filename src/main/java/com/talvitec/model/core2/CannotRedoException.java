package com.talvitec.model.core2;

/** Thrown by Document.redo when there is nothing to redo. */
public class CannotRedoException extends Exception {
	/**
	 * Call canRedo first to avoid this checked exception.
	 */
	public CannotRedoException() {
		super("Nothing to redo");
	}
}
