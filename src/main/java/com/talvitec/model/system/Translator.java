package com.talvitec.model.system;

/**
 * Turns the text of a label into the text that is shown for it, e.g. with the parameters of a
 * process replaced by their values.
 */
public interface Translator {
	/**
	 * May get null for an unset label; both implementations give it back as null.
	 */
	String translate(String text);
}
