/*
 * Gives every EventListener callback an empty body, so a subclass overrides only the events it
 * needs and ignores the rest.
 */
package com.talvitec.model.core2;

/**
 * EventListener with empty methods.
 */
public abstract class AbstractEventListener implements EventListener {
	public AbstractEventListener() {
	}

	public void propertyChanged(Property property, String name, Object oldValue, Object newValue) {
	}

	public void afterInsertion(Node parent, Node child) {
	}

	public void beforeRemoval(Node parent, Node child) {
	}

	public void afterRemoval(Node parent, Node child) {
	}

	/**
	 * Receives the nodes a template followed before and after a move, not a parent and child.
	 */
	public void afterMove(Node oldPos, Node newPos) {
	}

	public void edgeSourceChanged(Edge edge, AbstractLocation oldSource, AbstractLocation newSource) {
	}

	public void edgeTargetChanged(Edge edge, AbstractLocation oldTarget, AbstractLocation newTarget) {
	}
}
