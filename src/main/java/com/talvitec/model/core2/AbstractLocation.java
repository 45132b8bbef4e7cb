package com.talvitec.model.core2;

/**
 * A node that edges connect: a location or a branch point.
 */
public abstract class AbstractLocation extends Node {
	/**
	 * Edge source and target are declared with this type.
	 */
	protected AbstractLocation(Element prototype) {
		super(prototype);
	}
}
