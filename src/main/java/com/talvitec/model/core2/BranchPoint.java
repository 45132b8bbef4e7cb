/*
 * Marks a branch point: rebind finds its prototype under "#branchpoint", and accept dispatches to
 * visitBranchPoint.
 */
package com.talvitec.model.core2;

public class BranchPoint extends AbstractLocation {
	public BranchPoint(Element prototype) {
		super(prototype);
	}

	@Override
	String getPrototypeKey() {
		return "#branchpoint";
	}

	@Override
	public void accept(Visitor visitor) throws Exception {
		visitor.visitBranchPoint(this);
	}
}
