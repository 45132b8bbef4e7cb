package com.talvitec.model.core2;

import java.util.Map;

/**
 * An edge from a source to a target location; its children are its nails. An edge without a
 * target ends at its last nail.
 */
public class Edge extends Node {
	AbstractLocation source;
	AbstractLocation target;

	public Edge(Element prototype) {
		super(prototype);
	}

	public AbstractLocation getSource() {
		return source;
	}

	public AbstractLocation getTarget() {
		return target;
	}

	/** Sets the source without undo, firing edgeSourceChanged. */
	public void setSource(AbstractLocation location) {
		AbstractLocation old = source;
		// The field is assigned before firing, so listeners read the new source.
		source = location;
		fire(l -> l.edgeSourceChanged(this, old, location));
	}

	/** Sets the target without undo, firing edgeTargetChanged. */
	public void setTarget(AbstractLocation location) {
		AbstractLocation old = target;
		target = location;
		fire(l -> l.edgeTargetChanged(this, old, location));
	}

	/** The first nail. */
	public Node getNails() {
		return first;
	}

	public Nail createNail() {
		// The nail prototype is the "#nail" value seen through this edge's prototype chain.
		Nail n = new Nail((Element) getPropertyValue("#nail"));
		n.owner = this;
		return n;
	}

	@Override
	void remap(Map<Element, Element> map) {
		// Ends inside the copied tree are pointed at their copies. Ends outside it stay on the
		// original locations.
		if (map.containsKey(source))
			source = (AbstractLocation) map.get(source);
		if (map.containsKey(target))
			target = (AbstractLocation) map.get(target);
		super.remap(map);
	}

	@Override
	String getPrototypeKey() {
		return "#edge";
	}

	@Override
	public void accept(Visitor visitor) throws Exception {
		visitor.visitEdge(this);
	}
}
