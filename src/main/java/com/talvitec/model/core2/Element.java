package com.talvitec.model.core2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Base of every model object: it holds named properties, listeners and a prototype. A property
 * that is not set locally is read from the prototype chain.
 */
public class Element implements Cloneable {
	/** Structural parent: the parent node, or the owner of a property. */
	Element parent;
	/** Element that created an unattached node (its document or template), used until inserted. */
	Element owner;
	Element prototype;
	LinkedHashMap<String, Property> properties = new LinkedHashMap<String, Property>();
	ArrayList<EventListener> listeners = new ArrayList<EventListener>();

	public Element(Element prototype) {
		this.prototype = prototype;
	}

	public Element getParent() {
		return parent;
	}

	public Element getPrototype() {
		return prototype;
	}

	public Document getDocument() {
		// Walks up through parents, falling back to the owner for a node that has not been
		// inserted yet.
		for (Element e = this; e != null; e = e.parent != null ? e.parent : e.owner)
			if (e instanceof Document)
				return (Document) e;
		return null;
	}

	public Template getTemplate() {
		for (Element e = this; e != null; e = e.parent != null ? e.parent : e.owner)
			if (e instanceof Template)
				return (Template) e;
		return null;
	}

	/** The local property, or the prototype's property of that name. */
	public Property getProperty(String name) {
		Property p = properties.get(name);
		// Only a missing local property falls through to the prototype here.
		if (p == null && getPrototype() != null)
			return getPrototype().getProperty(name);
		return p;
	}

	public Property getLocalProperty(String name) {
		return properties.get(name);
	}

	public boolean isPropertyLocal(String name) {
		return properties.containsKey(name);
	}

	/** The local value, else the value inherited through the prototype chain, else null. */
	public Object getPropertyValue(String name) {
		Property p = properties.get(name);
		// A local property with a null value, as created by ensureProperty, does not hide the
		// prototype's value.
		if (p != null && p.value != null)
			return p.value;
		return getPrototype() != null ? getPrototype().getPropertyValue(name) : null;
	}

	/** Names of the local and inherited properties, local ones first. */
	List<String> getPropertyNames() {
		// Example: local [x, y] with prototype [name, x] gives [x, y, name].
		List<String> names = new ArrayList<String>(properties.keySet());
		if (getPrototype() != null)
			for (String n : getPrototype().getPropertyNames())
				if (!names.contains(n))
					names.add(n);
		return names;
	}

	/**
	 * Sets the local value without undo, firing propertyChanged. A null value removes the local
	 * property, which makes the prototype's value visible again.
	 */
	public Property setProperty(String name, Object value) {
		Property p = properties.get(name);
		if (value == null) {
			// Removing an absent property fires nothing and returns null.
			if (p != null) {
				Object old = p.value;
				properties.remove(name);
				p.fireChanged(old, null);
			}
			return p;
		}
		if (p == null) {
			p = new Property(this, name, value);
			properties.put(name, p);
			p.fireChanged(null, value);
		} else if (!value.equals(p.value)) {
			Object old = p.value;
			p.value = value;
			p.fireChanged(old, value);
		}
		return p;
	}

	/** The local property, created without a value if missing. */
	Property ensureProperty(String name) {
		Property p = properties.get(name);
		if (p == null)
			properties.put(name, p = new Property(this, name, null));
		return p;
	}

	/** Puts back a property object removed earlier (undo of a removal). */
	void restoreProperty(Property p) {
		// An entry with the same name is replaced. The event reports null as the old value.
		p.parent = this;
		properties.put(p.getName(), p);
		p.fireChanged(null, p.value);
	}

	public boolean hasFlag(String name) {
		return Boolean.TRUE.equals(getPropertyValue(name));
	}

	public Color getColor() {
		return (Color) getPropertyValue("color");
	}

	public int getX() {
		Object v = getPropertyValue("x");
		// A missing coordinate reads as 0. A value that is not an Integer throws
		// ClassCastException.
		return v == null ? 0 : ((Integer) v).intValue();
	}

	public int getY() {
		Object v = getPropertyValue("y");
		return v == null ? 0 : ((Integer) v).intValue();
	}

	public void addListener(EventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(EventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Calls the event on the listeners of this element and of its prototype chain; a listener
	 * found on several of them hears it once.
	 */
	void fire(Consumer<EventListener> event) {
		// Identity, not equals, decides whether a listener was already called. Copying each list
		// lets a listener remove itself while it is being called.
		Set<EventListener> called = Collections.newSetFromMap(new IdentityHashMap<EventListener, Boolean>());
		for (Element e = this; e != null; e = e.getPrototype())
			for (EventListener l : new ArrayList<EventListener>(e.listeners))
				if (called.add(l))
					event.accept(l);
	}

	public void accept(Visitor visitor) throws Exception {
		visitor.visitElement(this);
	}

	/** Same dispatch as accept, with checked exceptions rethrown unchecked. */
	public final void acceptSafe(Visitor visitor) {
		try {
			accept(visitor);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Deep copy with the same prototypes; references between copied nodes point at the copies. */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Map<Element, Element> map = new IdentityHashMap<Element, Element>();
		Element copy = copy(map);
		// remap runs only after the whole tree is copied, so references to nodes copied later
		// still resolve.
		copy.remap(map);
		return copy;
	}

	Element copy(Map<Element, Element> map) throws CloneNotSupportedException {
		// super.clone shares the map and list fields, so both are replaced. The prototype and the
		// owner stay shared.
		Element c = (Element) super.clone();
		// Records original to copy so that remap can re-point references.
		map.put(this, c);
		c.parent = null;
		c.listeners = new ArrayList<EventListener>();
		c.properties = new LinkedHashMap<String, Property>();
		for (Property p : properties.values()) {
			Property pc = (Property) p.copy(map);
			pc.parent = c;
			c.properties.put(pc.getName(), pc);
		}
		return c;
	}

	/** Re-points references after copying. */
	void remap(Map<Element, Element> map) {
	}
}
