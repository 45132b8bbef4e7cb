package com.talvitec.model.core2;

import java.util.Vector;

/**
 * Moves a set of elements (nodes and labels) interactively by steps; commit enters the whole
 * move in the undo history.
 */
public class TranslationCommand extends Command {
	private final Document document;
	private final Vector<Element> elements;
	private int dx, dy;

	public TranslationCommand(Document document, Vector<Element> elements) {
		this.document = document;
		this.elements = elements;
	}

	/** Moves every element by the step from its current position. */
	public void move(int dx, int dy) {
		shift(dx, dy);
		// The total is kept so that execute and undo replay the whole drag in one shift. Example:
		// steps (3,0) and (2,-1) record (5,-1).
		this.dx += dx;
		this.dy += dy;
	}

	private void shift(int dx, int dy) {
		for (Element e : elements) {
			// x and y must hold Integer values.
			e.setProperty("x", ((Integer) e.getPropertyValue("x")).intValue() + dx);
			e.setProperty("y", ((Integer) e.getPropertyValue("y")).intValue() + dy);
		}
	}

	public void commit() {
		if (dx != 0 || dy != 0)
			document.record(this);
	}

	public void execute() {
		shift(dx, dy);
	}

	public void undo() {
		shift(-dx, -dy);
	}
}
