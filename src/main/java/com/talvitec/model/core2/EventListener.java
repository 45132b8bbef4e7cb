package com.talvitec.model.core2;

/**
 * Receives the changes of an element, and of every element whose prototype chain holds it.
 */
public interface EventListener {
	/** oldValue null: the local property was created; newValue null: it was removed. */
	void propertyChanged(Property property, String name, Object oldValue, Object newValue);

	void afterInsertion(Node parent, Node child);

	void beforeRemoval(Node parent, Node child);

	void afterRemoval(Node parent, Node child);

	void afterMove(Node oldPos, Node newPos);

	void edgeSourceChanged(Edge edge, AbstractLocation oldSource, AbstractLocation newSource);

	/**
	 * newTarget may be null: an edge without a target ends at its last nail.
	 */
	void edgeTargetChanged(Edge edge, AbstractLocation oldTarget, AbstractLocation newTarget);
}
