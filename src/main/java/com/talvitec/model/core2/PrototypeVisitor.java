package com.talvitec.model.core2;

/**
 * Visitor that walks the tree like AbstractVisitor but also visits the properties an element
 * inherits from its prototype (the shared prototype Property objects).
 */
public class PrototypeVisitor extends AbstractVisitor {
	public PrototypeVisitor() {
	}

	@Override
	public void visitElement(Element element) {
		for (String name : element.getPropertyNames())
			element.getProperty(name).acceptSafe(this);
		if (element instanceof Node)
			for (Node n = ((Node) element).first; n != null;) {
				Node next = n.next;
				n.acceptSafe(this);
				n = next;
			}
	}
}
