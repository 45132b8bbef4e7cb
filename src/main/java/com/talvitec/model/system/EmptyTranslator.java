package com.talvitec.model.system;

/**
 * The identity: every text is shown as it is written.
 */
public class EmptyTranslator implements Translator {
	public String translate(String text) {
		// Null passes through unchanged, like any other text.
		return text;
	}
}
