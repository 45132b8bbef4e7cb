/*
 * Marks an ordinary location: rebind takes its prototype from the "#location" property, and accept
 * dispatches to visitLocation.
 */
package com.talvitec.model.core2;

public class Location extends AbstractLocation {
	public Location(Element prototype) {
		super(prototype);
	}

	@Override
	String getPrototypeKey() {
		return "#location";
	}

	@Override
	public void accept(Visitor visitor) throws Exception {
		visitor.visitLocation(this);
	}
}
