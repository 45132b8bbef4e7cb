package com.talvitec.model.core2;

import java.util.ArrayList;

/**
 * Visitor that walks the tree: each specific method falls back to visitNode or visitProperty,
 * which fall back to visitElement, which visits the element's local properties and child nodes.
 */
public class AbstractVisitor implements Visitor {
	public AbstractVisitor() {
	}

	public void visitDocument(Document document) {
		visitNode(document);
	}

	public void visitTemplate(Template template) {
		visitNode(template);
	}

	public void visitLocation(Location location) {
		visitNode(location);
	}

	public void visitBranchPoint(BranchPoint branchPoint) {
		visitNode(branchPoint);
	}

	public void visitEdge(Edge edge) {
		visitNode(edge);
	}

	public void visitNail(Nail nail) {
		visitNode(nail);
	}

	public void visitNode(Node node) {
		visitElement(node);
	}

	public void visitProperty(Property property) {
		visitElement(property);
	}

	/** Visits a snapshot of the local properties, then the child nodes. */
	public void visitElement(Element element) {
		for (Property p : new ArrayList<Property>(element.properties.values()))
			p.acceptSafe(this);
		if (element instanceof Node)
			for (Node n = ((Node) element).first; n != null;) {
				Node next = n.next;
				n.acceptSafe(this);
				n = next;
			}
	}
}
