package com.talvitec.model.system;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.util.Map;
import java.util.Vector;

/**
 * One process of a compiled system: an instance of a template of the document that was compiled.
 * Its locations and edges are those of the template, in the template's order.
 */
public class Process {
	private final int index;
	private final String name;
	private final Template template;
	private final Translator translator;
	private final Vector<SystemLocation> locations = new Vector<SystemLocation>();
	private final Vector<SystemEdge> edges = new Vector<SystemEdge>();

	/**
	 * @param arguments the instance's argument text for each parameter name; read as it is when
	 *                  labels are translated.
	 */
	public Process(int index, String name, Template template, Map<String, String> arguments) {
		this.index = index;
		this.name = name;
		this.template = template;
		// The map is kept as given, so arguments are looked up at each translation.
		this.translator = new ParameterTranslator(arguments);
		// Two passes give locations and edges each their own indices 0, 1, ... in template order.
		for (Node n = template.getFirst(); n != null; n = n.getNext())
			if (n instanceof Location)
				locations.add(new SystemLocation(this, locations.size(), (Location) n));
		for (Node n = template.getFirst(); n != null; n = n.getNext())
			if (n instanceof Edge)
				edges.add(new SystemEdge(this, edges.size(), (Edge) n));
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public Template getTemplate() {
		return template;
	}

	public Translator getTranslator() {
		return translator;
	}

	public Vector<SystemLocation> getLocations() {
		return locations;
	}

	public Vector<SystemEdge> getEdges() {
		return edges;
	}

	/** The process's location for a location of its template, or null. */
	SystemLocation locationOf(Node node) {
		// Compared by identity with the template's own node, going through every location.
		for (SystemLocation l : locations)
			if (l.getLocation() == node)
				return l;
		return null;
	}
}
