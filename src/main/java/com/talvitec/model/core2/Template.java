package com.talvitec.model.core2;

/**
 * A template: its name, parameters and local declarations, and its locations, branch points and
 * edges in one list of child nodes.
 */
public class Template extends Node {
	public Template(Element prototype) {
		super(prototype);
	}

	public Location createLocation() {
		// Looked up through the template's own properties, so the defaults inherited from the
		// template prototype apply.
		Location l = new Location((Element) getPropertyValue("#location"));
		// Set before insertion, so the new node already reaches its template through owner.
		l.owner = this;
		return l;
	}

	public BranchPoint createBranchPoint() {
		BranchPoint b = new BranchPoint((Element) getPropertyValue("#branchpoint"));
		b.owner = this;
		return b;
	}

	public Edge createEdge() {
		Edge e = new Edge((Element) getPropertyValue("#edge"));
		e.owner = this;
		return e;
	}

	/** Binds this template (a clone from another document) to the prototypes of the document. */
	public void importInto(Document document) {
		owner = document;
		// Template.getPrototypeKey is "#template", so the template and then every node below it
		// take prototypes from this document.
		rebind(document.getPrototype());
	}

	@Override
	String getPrototypeKey() {
		return "#template";
	}

	@Override
	public void accept(Visitor visitor) throws Exception {
		visitor.visitTemplate(this);
	}
}
