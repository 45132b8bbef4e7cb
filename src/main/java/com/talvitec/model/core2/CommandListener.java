package com.talvitec.model.core2;

/**
 * Told when a document executes, undoes or redoes a command.
 */
public interface CommandListener {
	/**
	 * Called after the change, with the version already increased.
	 */
	void executed(Document document, Command command);

	void undone(Document document, Command command);

	void redone(Document document, Command command);
}
