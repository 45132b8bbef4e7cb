package com.talvitec.model.core2;

/**
 * Sets a property of an element (or a sub-property of a property); null removes it.
 */
public class SetPropertyCommand extends Command {
	private final Element target;
	private final String name;
	private final Object value;
	private Property before, after;
	private Object oldValue;

	public SetPropertyCommand(Element target, String name, Object value) {
		this.target = target;
		this.name = name;
		this.value = value;
	}

	public void execute() {
		// Only a local property counts, so an inherited value is treated as absent and undo
		// removes the local one to show the inherited value again.
		before = target.getLocalProperty(name);
		oldValue = before == null ? null : before.value;
		after = target.setProperty(name, value);
	}

	public void undo() {
		if (before == null)
			target.setProperty(name, null);
		else if (target.getLocalProperty(name) == null)
			target.restoreProperty(before);
		else
			target.setProperty(name, oldValue);
	}

	/** Puts back the property that execute made, which later commands may hold. */
	@Override
	public void redo() {
		// Restores the object created by the first execute, instead of making another one that
		// later commands would not refer to.
		if (before == null && after != null)
			target.restoreProperty(after);
		else
			execute();
	}

	@Override
	public Element getModifiedElement() {
		return target;
	}
}
