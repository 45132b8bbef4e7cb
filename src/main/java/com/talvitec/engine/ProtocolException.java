package com.talvitec.engine;

/** Input from the server or from a trace file that does not follow the expected form. */
public class ProtocolException extends RuntimeException {
	/**
	 * Unchecked, so parsing code can throw it without declaring it.
	 */
	public ProtocolException(String message) {
		super(message);
	}
}
