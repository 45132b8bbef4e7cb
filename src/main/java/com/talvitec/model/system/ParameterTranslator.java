package com.talvitec.model.system;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The translator of one process: each parameter of its template, as a whole word, is replaced by
 * the argument the process was instantiated with, e.g. "v &lt; id" becomes "v &lt; 1".
 */
class ParameterTranslator implements Translator {
	private final Map<String, String> arguments;

	ParameterTranslator(Map<String, String> arguments) {
		this.arguments = arguments;
	}

	public String translate(String text) {
		// With no arguments the pattern would be "\b()\b", which matches empty text between words.
		if (text == null || arguments.isEmpty())
			return text;
		// The \b on both sides keeps a parameter "id" from matching inside "idle".
		Matcher m = Pattern.compile("\\b(" + String.join("|", arguments.keySet()) + ")\\b").matcher(text);
		StringBuilder b = new StringBuilder();
		while (m.find())
			m.appendReplacement(b, Matcher.quoteReplacement(arguments.get(m.group())));
		return m.appendTail(b).toString();
	}
}
