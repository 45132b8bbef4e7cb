package com.talvitec.model.core2;

/**
 * A bend point of an edge.
 */
public class Nail extends Node {
	public Nail(Element prototype) {
		super(prototype);
	}

	@Override
	String getPrototypeKey() {
		// The key under the edge prototype that holds the nail defaults.
		return "#nail";
	}

	@Override
	public void accept(Visitor visitor) throws Exception {
		visitor.visitNail(this);
	}
}
