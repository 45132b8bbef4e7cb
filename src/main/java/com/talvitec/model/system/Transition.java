package com.talvitec.model.system;

/**
 * A step from one state to another through the edges of the processes that take part, the
 * sending edge first. The first transition of a trace has no source and no edges; a null target
 * marks a step without a valid successor.
 */
public class Transition {
	private final SystemState source;
	private final SystemEdge[] edges;
	private final SystemState target;

	/**
	 * Source and edges are null for the first transition of a trace; the target is null for a step
	 * without a valid successor.
	 */
	public Transition(SystemState source, SystemEdge[] edges, SystemState target) {
		this.source = source;
		this.edges = edges;
		this.target = target;
	}

	public SystemState getSource() {
		return source;
	}

	public SystemEdge[] getEdges() {
		return edges;
	}

	public SystemState getTarget() {
		return target;
	}

	/** E.g. "P1: idle -> busy c!, Q: a -> b c?". */
	public String getEdgeDescription() {
		StringBuilder b = new StringBuilder();
		// The null check lets the first transition, which has no edges, give an empty text.
		for (int i = 0; edges != null && i < edges.length; i++)
			b.append(i == 0 ? "" : ", ").append(edges[i]);
		return b.toString();
	}
}
