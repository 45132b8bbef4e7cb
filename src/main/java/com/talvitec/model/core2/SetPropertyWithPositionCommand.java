package com.talvitec.model.core2;

/**
 * Sets the text of a label property together with its position; a null text removes the label.
 */
public class SetPropertyWithPositionCommand extends Command {
	private final Element target;
	private final String name;
	private final String value;
	private final int x, y;
	private Property before, after;
	private Object oldValue, oldX, oldY;

	public SetPropertyWithPositionCommand(Element target, String name, String value, int x, int y) {
		this.target = target;
		this.name = name;
		this.value = value;
		this.x = x;
		this.y = y;
	}

	public void execute() {
		before = target.getLocalProperty(name);
		if (before != null) {
			oldValue = before.value;
			// Saved so that undo can put back both the text and the position.
			oldX = before.getPropertyValue("x");
			oldY = before.getPropertyValue("y");
		}
		Property p = after = target.setProperty(name, value);
		// A null text removes the label, so no position is set.
		if (value != null) {
			p.setProperty("x", x);
			p.setProperty("y", y);
		}
	}

	public void undo() {
		if (before == null)
			target.setProperty(name, null);
		else if (target.getLocalProperty(name) == null)
			target.restoreProperty(before);
		else {
			before.setProperty("x", oldX);
			before.setProperty("y", oldY);
			target.setProperty(name, oldValue);
		}
	}

	/** Puts back the label that execute made, with its position, which later commands may hold. */
	@Override
	public void redo() {
		// The Property object is reused, because commands recorded after this one may hold it.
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
