package com.talvitec.model.core2;

/**
 * Visitor that walks the tree like AbstractVisitor but also visits the properties an element
 * inherits from its prototype (the shared prototype Property objects), and the prototype elements
 * that properties hold (such as "#template"), so a listener can be registered on them.
 */
public class PrototypeVisitor extends AbstractVisitor {
	public PrototypeVisitor() {
	}

	@Override
	public void visitElement(Element element) {
		for (String name : element.getPropertyNames()) {
			Property property = element.getProperty(name);
			// For an inherited name this visits the prototype's own Property object, which lets a
			// listener registered on it hear every document.
			property.acceptSafe(this);
			// Descends into the prototype elements that properties hold, such as "#template" and
			// "#edge".
			if (property.getValue() instanceof Element)
				((Element) property.getValue()).acceptSafe(this);
		}
		if (element instanceof Node)
			for (Node n = ((Node) element).first; n != null;) {
				// Next is read before the visit, because a visit that unlinks the node clears its
				// next link and would end the walk.
				Node next = n.next;
				n.acceptSafe(this);
				n = next;
			}
	}
}
