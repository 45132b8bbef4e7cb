package com.talvitec.model.core2;

import com.talvitec.model.io2.XMLReader;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.stream.XMLStreamException;

/**
 * The prototype of documents. It holds the document defaults and, under "#template", the
 * prototype of templates, which holds those of locations, branch points and edges ("#location",
 * "#branchpoint", "#edge"); the edge prototype holds that of nails ("#nail"). Listeners on these
 * prototypes hear the changes of every document made from this one.
 */
public class PrototypeDocument extends Element {
	public PrototypeDocument() {
		super(null);
		// One Font object is shared by every label default.
		Font font = new Font("SansSerif", Font.PLAIN, 12);
		Element template = new Element(null);
		Element location = new Element(null);
		Element branchPoint = new Element(null);
		Element edge = new Element(null);
		Element nail = new Element(null);

		// Documents made from this one reach the template defaults through this property.
		setProperty("#template", template);
		ensureProperty("#name");
		ensureProperty("declaration").ensureProperty("errors");
		ensureProperty("system").ensureProperty("errors");

		template.setProperty("#location", location);
		template.setProperty("#branchpoint", branchPoint);
		template.setProperty("#edge", edge);
		for (String name : new String[] { "name", "parameter", "declaration" })
			template.ensureProperty(name).ensureProperty("errors");

		coordinates(location);
		location.setProperty("init", Boolean.FALSE);
		location.setProperty("urgent", Boolean.FALSE);
		location.setProperty("committed", Boolean.FALSE);
		location.setProperty("color", new Color(160, 200, 240));
		location.ensureProperty("comments");
		label(location, "name", new Color(128, 0, 128), font);
		label(location, "invariant", new Color(128, 0, 128), font);

		coordinates(branchPoint);
		branchPoint.setProperty("color", Color.darkGray);

		// Matches Nail.getPrototypeKey, so nails rebind to this element.
		edge.setProperty("#nail", nail);
		edge.setProperty("controllable", Boolean.TRUE);
		edge.setProperty("color", new Color(40, 40, 40));
		edge.ensureProperty("comments");
		label(edge, "select", new Color(150, 120, 0), font);
		label(edge, "guard", new Color(0, 130, 0), font);
		label(edge, "synchronisation", new Color(0, 120, 160), font);
		label(edge, "assignment", new Color(0, 0, 190), font);
		label(edge, "probability", Color.gray, font);

		coordinates(nail);
	}

	private static void coordinates(Element element) {
		element.ensureProperty("x");
		element.ensureProperty("y");
	}

	/** A label; its default text is empty, so that an unset label reads as "". */
	private static void label(Element owner, String name, Color color, Font font) {
		Property p = owner.setProperty(name, "");
		// Gives each label its own x and y, and its font and colour, as sub-properties.
		coordinates(p);
		p.ensureProperty("errors");
		p.setProperty("font", font);
		p.setProperty("color", color);
	}

	/**
	 * Sets properties from alternating names and values. In a name, "a/b" is property b of the
	 * element held by property a, and "p:q" is sub-property q of property p; missing properties
	 * on the way are created.
	 */
	public void setProperties(Object[] namesAndValues) {
		// A trailing name without a value is ignored.
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			// Example: "#template/#edge/guard:color" walks to the edge prototype, ensures the
			// "guard" property, and sets its "color" sub-property.
			String[] path = ((String) namesAndValues[i]).split("/");
			Element element = this;
			for (int j = 0; j < path.length - 1; j++)
				element = (Element) element.getPropertyValue(path[j]);
			String[] names = path[path.length - 1].split(":");
			for (int j = 0; j < names.length - 1; j++)
				element = element.ensureProperty(names[j]);
			element.setProperty(names[names.length - 1], namesAndValues[i + 1]);
		}
	}

	/** Reads a model file in the XML form into a new document made from this prototype. */
	public Document load(URL url) throws IOException {
		// The stream is closed even when parsing fails.
		try (InputStream in = url.openStream()) {
			return new XMLReader(in).parse(this);
		} catch (XMLStreamException e) {
			// Stream errors become IOException with the URL in the message, so callers handle a
			// single exception type.
			throw new IOException(url + ": " + e.getMessage(), e);
		}
	}
}
