package com.talvitec.model.core2;

import java.util.Map;

/**
 * An element in the document tree: it has an ordered list of child nodes.
 */
public class Node extends Element {
	/**
	 * The children form a singly linked list: first is the head and next is the following sibling.
	 */
	Node first;
	Node next;

	public Node(Element prototype) {
		super(prototype);
	}

	public Node getFirst() {
		return first;
	}

	public Node getNext() {
		return next;
	}

	/**
	 * Walks the whole list; null when there are no children.
	 */
	public Node getLast() {
		Node n = first;
		while (n != null && n.next != null)
			n = n.next;
		return n;
	}

	/**
	 * Walks the parent's list, so it costs time linear in the number of siblings; null when this
	 * node is first or has no parent.
	 */
	Node getPrevious() {
		Node parentNode = (Node) parent;
		if (parentNode == null || parentNode.first == this)
			return null;
		Node n = parentNode.first;
		while (n.next != this)
			n = n.next;
		return n;
	}

	/**
	 * Inserts child after the given child of this node, or first when after is null. A child that
	 * still has a parent is unlinked from it first. Fires afterInsertion.
	 */
	public void insert(Node child, Node after) {
		link(child, after);
		child.fire(l -> l.afterInsertion(this, child));
	}

	/** Links the child after the given child, or first, without events. */
	void link(Node child, Node after) {
		// Unlinking first means that a move within the same parent never leaves the child in the
		// list twice.
		child.unlink();
		child.parent = this;
		if (after == null) {
			child.next = first;
			first = child;
		} else {
			child.next = after.next;
			after.next = child;
		}
	}

	/** Removes the child, firing beforeRemoval and afterRemoval. */
	public void remove(Node child) {
		child.fire(l -> l.beforeRemoval(this, child));
		child.unlink();
		// Once detached, the node keeps its former parent as owner, like a node that has been
		// created but not yet inserted.
		child.owner = this;
		child.fire(l -> l.afterRemoval(this, child));
	}

	void unlink() {
		Node parentNode = (Node) parent;
		if (parentNode == null)
			return;
		// Must run before parent is cleared, because getPrevious reads the parent.
		Node prev = getPrevious();
		if (prev == null)
			parentNode.first = next;
		else
			prev.next = next;
		parent = null;
		next = null;
	}

	/** Name of the property of the parent's prototype that holds the prototype of this kind. */
	String getPrototypeKey() {
		return null;
	}

	/** Points this subtree at the prototypes found under the parent prototype. */
	void rebind(Element parentPrototype) {
		String key = getPrototypeKey();
		// A kind without a key keeps its prototype and passes it down. For example, a template
		// looks up "#template" under the document prototype, and its locations then look up
		// "#location" under the new template prototype.
		if (key != null && parentPrototype != null)
			prototype = (Element) parentPrototype.getPropertyValue(key);
		for (Node n = first; n != null; n = n.next)
			n.rebind(prototype);
	}

	@Override
	Element copy(Map<Element, Element> map) throws CloneNotSupportedException {
		Node c = (Node) super.copy(map);
		// The copy made by super still has the original's links; they are cleared and rebuilt from
		// copies of the children, in the same order.
		c.first = null;
		c.next = null;
		Node last = null;
		for (Node n = first; n != null; n = n.next) {
			Node nc = (Node) n.copy(map);
			nc.parent = c;
			if (last == null)
				c.first = nc;
			else
				last.next = nc;
			last = nc;
		}
		// The copy is detached: its owner is the original's parent, or the original's owner when
		// the original is detached too.
		c.owner = parent != null ? parent : owner;
		return c;
	}

	@Override
	void remap(Map<Element, Element> map) {
		for (Node n = first; n != null; n = n.next)
			n.remap(map);
	}

	@Override
	public void accept(Visitor visitor) throws Exception {
		visitor.visitNode(this);
	}
}
