package com.talvitec.engine;

/** The engine could not be reached or answered a request with an error. */
public class EngineException extends Exception {
	/**
	 * Carries only a message; no cause is chained to it.
	 */
	public EngineException(String message) {
		super(message);
	}
}
