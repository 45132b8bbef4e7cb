/*
 * Serialises a Document to XML by double dispatch: visitDocument writes the prolog and root, and
 * children calls accept on each child node in list order, which comes back to visitTemplate,
 * visitLocation, visitEdge and the others. Attributes and labels come only from local properties,
 * while flags also count inherited values. Ids are handed out on first request through one
 * identity map, so an edge may be written before the location it names and both still get the same
 * id. Indentation is a newline-plus-spaces string that start and end grow and shrink in pairs.
 */
package com.talvitec.model.io2;

import com.talvitec.model.core2.AbstractLocation;
import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;
import com.talvitec.model.core2.Visitor;

import java.awt.Color;
import java.io.OutputStream;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes a document in the XML form when the document accepts it. Labels are written only when
 * they are local; flags only when set.
 */
public class XMLWriter implements Visitor {
	/**
	 * Written as it stands after the XML declaration.
	 */
	private static final String DOCTYPE = "<!DOCTYPE talvitec PUBLIC \"-//TALVITEC//DTD Model 1.1//EN\" \"http://talvitec.com/dtd/model-1.1.dtd\">";

	/**
	 * An edge's text labels, in the order they are written; also the labels that decide whether an
	 * edge element is opened.
	 */
	private static final String[] LABELS = { "select", "guard", "synchronisation", "assignment", "probability", "comments" };

	private final XMLStreamWriter out;
	/**
	 * Keyed by identity, so distinct nodes get distinct ids even if they compare equal.
	 */
	private final Map<Node, String> ids = new IdentityHashMap<Node, String>();
	/**
	 * Starts with a newline so each tag begins a new line; each open level adds two spaces.
	 */
	private String indent = "\n";

	public XMLWriter(OutputStream stream) throws XMLStreamException {
		out = XMLOutputFactory.newInstance().createXMLStreamWriter(stream, "UTF-8");
	}

	private String id(Node node) {
		String id = ids.get(node);
		if (id == null)
			ids.put(node, id = "id" + ids.size());
		return id;
	}

	private void start(String tag) throws XMLStreamException {
		out.writeCharacters(indent);
		out.writeStartElement(tag);
		indent += "  ";
	}

	/** Starts an element that has no children when none of the given labels is local. */
	private boolean start(String tag, Element element, String... labels) throws XMLStreamException {
		for (String label : labels)
			if (element.getLocalProperty(label) != null) {
				start(tag);
				return true;
			}
		// A node with children, such as an edge with nails, also needs an open element.
		if (element instanceof Node && ((Node) element).getFirst() != null) {
			start(tag);
			return true;
		}
		out.writeCharacters(indent);
		out.writeEmptyElement(tag);
		return false;
	}

	private void end() throws XMLStreamException {
		// Shrunk before writing so the closing tag lines up with its start tag.
		indent = indent.substring(0, indent.length() - 2);
		out.writeCharacters(indent);
		out.writeEndElement();
	}

	private void attribute(Element element, String name) throws XMLStreamException {
		// An inherited value is not written; the reader gets it back from the prototype.
		Object value = element.getLocalProperty(name) == null ? null : element.getLocalProperty(name).getValue();
		if (value instanceof Color)
			out.writeAttribute(name, String.format("#%06x", ((Color) value).getRGB() & 0xffffff));
		else if (value != null)
			out.writeAttribute(name, value.toString());
	}

	private void flag(Element element, String name) throws XMLStreamException {
		// Unlike attribute, this reads inherited values too, and writes only true, never false.
		if (Boolean.TRUE.equals(element.getPropertyValue(name)))
			out.writeAttribute(name, "true");
	}

	private void label(Element owner, String name) throws XMLStreamException {
		Property p = owner.getLocalProperty(name);
		if (p == null)
			return;
		out.writeCharacters(indent);
		out.writeStartElement(name);
		attribute(p, "x");
		attribute(p, "y");
		// A label with a null value is written as an empty element text.
		out.writeCharacters(p.getValue() == null ? "" : p.getValue().toString());
		out.writeEndElement();
	}

	private void children(Node node) throws Exception {
		for (Node n = node.getFirst(); n != null; n = n.getNext())
			n.accept(this);
	}

	public void visitDocument(Document document) throws Exception {
		out.writeStartDocument("UTF-8", "1.0");
		out.writeCharacters("\n");
		out.writeDTD(DOCTYPE);
		// Declaration, then templates, then system, in the order the root's children are read
		// back.
		start("talvitec");
		label(document, "declaration");
		children(document);
		label(document, "system");
		end();
		out.writeCharacters("\n");
		out.writeEndDocument();
		out.flush();
	}

	public void visitTemplate(Template template) throws Exception {
		start("template");
		label(template, "name");
		label(template, "parameter");
		label(template, "declaration");
		children(template);
		end();
	}

	public void visitLocation(Location location) throws Exception {
		// Opened only when one of these labels is local or the location has child nodes.
		boolean open = start("location", location, "name", "invariant", "comments");
		out.writeAttribute("id", id(location));
		attribute(location, "x");
		attribute(location, "y");
		flag(location, "init");
		flag(location, "urgent");
		flag(location, "committed");
		attribute(location, "color");
		label(location, "name");
		label(location, "invariant");
		label(location, "comments");
		if (open)
			end();
	}

	public void visitBranchPoint(BranchPoint branchPoint) throws Exception {
		// With no labels given, opened only when the branch point has child nodes.
		start("branchpoint", branchPoint);
		out.writeAttribute("id", id(branchPoint));
		attribute(branchPoint, "x");
		attribute(branchPoint, "y");
		attribute(branchPoint, "color");
	}

	public void visitEdge(Edge edge) throws Exception {
		boolean open = start("edge", edge, LABELS);
		// The source id is required; the target is written only when the edge has one.
		out.writeAttribute("source", id(edge.getSource()));
		AbstractLocation target = edge.getTarget();
		if (target != null)
			out.writeAttribute("target", id(target));
		attribute(edge, "controllable");
		attribute(edge, "color");
		for (String name : LABELS)
			label(edge, name);
		// Nails are written inside the edge, after its labels.
		children(edge);
		if (open)
			end();
	}

	public void visitNail(Nail nail) throws Exception {
		start("nail", nail);
		attribute(nail, "x");
		attribute(nail, "y");
	}

	/**
	 * Other kinds of element write nothing.
	 */
	public void visitNode(Node node) {
	}

	public void visitProperty(Property property) {
	}

	public void visitElement(Element element) {
	}
}
