package com.talvitec.model.core2;

/**
 * A named value owned by an element (or by another property: sub-properties such as a label's
 * position). Its prototype is the property of the same name on the owner's prototype.
 */
public class Property extends Element {
	private final String name;
	Object value;

	Property(Element owner, String name, Object value) {
		// No fixed prototype: getPrototype finds it by name on the owner's prototype, so it
		// follows a rebind of the owner.
		super(null);
		this.parent = owner;
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public Element getPrototype() {
		Element proto = parent == null ? null : parent.getPrototype();
		return proto == null ? null : proto.getProperty(name);
	}

	/**
	 * Fires propertyChanged, except on a node built outside a document: its insertion announces
	 * it.
	 */
	void fireChanged(Object oldValue, Object newValue) {
		// Climbs parent links only, so the root is a document, a detached node, or a prototype
		// element.
		Element root = this;
		while (root.parent != null)
			root = root.parent;
		// A change on a prototype element, which is not a node, still fires; a node that is not in
		// a document stays silent.
		if (root instanceof Document || !(root instanceof Node))
			fire(l -> l.propertyChanged(this, name, oldValue, newValue));
	}

	@Override
	public void accept(Visitor visitor) throws Exception {
		visitor.visitProperty(this);
	}

	@Override
	public String toString() {
		// A null value reads as the empty string.
		return value == null ? "" : value.toString();
	}
}
