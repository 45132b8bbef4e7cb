/*
 * Builds a Document from the XML form with a streaming pull parser in one pass. parse walks the
 * root's children and hands templates to readTemplate, which passes locations, branch points and
 * edges to readNode and any other child tag to readLabel; readNode in turn reads nails. Locations
 * and branch points are kept by id and edges by their source and target id text, and the ends are
 * resolved only once the whole file is read, which lets an edge name a location written after it.
 * Each read method leaves the reader on its element's end tag, so the caller's nextTag loop
 * carries on.
 */
package com.talvitec.model.io2;

import com.talvitec.model.core2.AbstractLocation;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLResolver;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads a document in the XML form. Edges may name locations that come later in the file.
 * DTDs are resolved by the resolver set with setXMLResolver; any other external entity is read as
 * empty, so reading never needs the network.
 */
public class XMLReader {
	/**
	 * Shared by every reader; the lambda reads it when an entity is resolved, so the value set at
	 * parse time is the one used.
	 */
	private static XMLResolver resolver;

	private final XMLStreamReader reader;
	/**
	 * Id attribute of each location and branch point, across all templates, for resolving edge
	 * ends after the file is read.
	 */
	private final Map<String, AbstractLocation> ids = new HashMap<String, AbstractLocation>();
	/**
	 * One entry per edge: the edge, its source id and its target id, where the target id may be
	 * null.
	 */
	private final List<Object[]> ends = new ArrayList<Object[]>();

	public static void setXMLResolver(XMLResolver xmlResolver) {
		resolver = xmlResolver;
	}

	public XMLReader(InputStream stream) throws XMLStreamException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// Adjacent text and CDATA come as one characters event.
		factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		factory.setXMLResolver((publicID, systemID, baseURI, namespace) -> {
			Object entity = resolver == null ? null : resolver.resolveEntity(publicID, systemID, baseURI, namespace);
			// A null answer, or no resolver, becomes an empty stream, so the entity reads as
			// empty.
			return entity != null ? entity : new ByteArrayInputStream(new byte[0]);
		});
		reader = factory.createXMLStreamReader(stream);
	}

	/** Reads the whole document; its nodes get their prototypes from the given one. */
	public Document parse(PrototypeDocument prototype) throws XMLStreamException {
		Document document = new Document(prototype);
		// Skips the prolog, such as the DOCTYPE and comments, up to the root start tag.
		while (reader.next() != XMLStreamConstants.START_ELEMENT)
			;
		if (!"talvitec".equals(reader.getLocalName()))
			throw new XMLStreamException("Not a model file: " + reader.getLocalName(), reader.getLocation());
		Node last = null;
		// nextTag skips whitespace and returns END_ELEMENT at the root's closing tag, which ends
		// the loop.
		while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
			if ("template".equals(reader.getLocalName())) {
				Template template = document.createTemplate();
				readTemplate(template);
				// Inserting after the last one keeps file order; null puts the first template
				// first.
				document.insert(template, last);
				last = template;
			} else
				readLabel(document);
		}
		// Runs after every template is read, so a forward reference to a location resolves, while
		// an id that never appears throws.
		for (Object[] end : ends) {
			Edge edge = (Edge) end[0];
			edge.setSource(find((String) end[1]));
			// An edge without a target attribute keeps no target.
			if (end[2] != null)
				edge.setTarget(find((String) end[2]));
		}
		reader.close();
		return document;
	}

	private AbstractLocation find(String id) throws XMLStreamException {
		AbstractLocation location = ids.get(id);
		if (location == null)
			throw new XMLStreamException("Unknown id: " + id);
		return location;
	}

	private void readTemplate(Template template) throws XMLStreamException {
		Node last = null;
		while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
			String tag = reader.getLocalName();
			Node node;
			if ("location".equals(tag))
				node = template.createLocation();
			else if ("branchpoint".equals(tag))
				node = template.createBranchPoint();
			else if ("edge".equals(tag)) {
				node = template.createEdge();
				// The ends are taken now, while the reader is still on the start tag; readNode
				// moves it on.
				ends.add(new Object[] { node, reader.getAttributeValue(null, "source"), reader.getAttributeValue(null, "target") });
			} else {
				// Other tags, such as name, parameter or declaration, become template properties.
				readLabel(template);
				continue;
			}
			// Also read before readNode moves the reader off the start tag.
			if (node instanceof AbstractLocation)
				ids.put(reader.getAttributeValue(null, "id"), (AbstractLocation) node);
			readNode(node);
			template.insert(node, last);
			last = node;
		}
	}

	/** Reads the attributes and children of a location, branch point, edge or nail. */
	private void readNode(Node node) throws XMLStreamException {
		// Attributes must be read before nextTag leaves the start tag.
		readAttributes(node);
		Node last = null;
		while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
			if ("nail".equals(reader.getLocalName())) {
				// Nails belong to an edge, so the node is taken as one here.
				Node nail = ((Edge) node).createNail();
				readNode(nail);
				node.insert(nail, last);
				last = nail;
			} else
				readLabel(node);
		}
	}

	private void readAttributes(Element element) {
		for (int i = 0; i < reader.getAttributeCount(); i++) {
			String name = reader.getAttributeLocalName(i);
			String value = reader.getAttributeValue(i);
			// An empty attribute is skipped, so the property keeps whatever its prototype gives.
			if (value.isEmpty())
				continue;
			// Attributes not named here, such as id, source and target, are handled by the
			// callers.
			if ("x".equals(name) || "y".equals(name))
				element.setProperty(name, Integer.valueOf(value));
			else if ("color".equals(name))
				element.setProperty(name, Color.decode(value));
			else if ("init".equals(name) || "urgent".equals(name) || "committed".equals(name) || "controllable".equals(name))
				element.setProperty(name, Boolean.valueOf(value));
		}
	}

	/** Reads a text element into the property of its name, with its position if given. */
	private void readLabel(Element owner) throws XMLStreamException {
		// The name and position are read first because getElementText moves the reader to the end
		// tag.
		String name = reader.getLocalName();
		String x = reader.getAttributeValue(null, "x");
		String y = reader.getAttributeValue(null, "y");
		// getElementText returns the element's text and leaves the reader on its end tag.
		Property property = owner.setProperty(name, reader.getElementText());
		if (x != null && !x.isEmpty())
			property.setProperty("x", Integer.valueOf(x));
		if (y != null && !y.isEmpty())
			property.setProperty("y", Integer.valueOf(y));
	}
}
