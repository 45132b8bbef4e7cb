package com.talvitec.model.system;

import com.talvitec.model.core2.Edge;

/** An edge of a process, one of the canonical objects listed by the process. */
public class SystemEdge {
	private final Process process;
	private final int index;
	private final Edge edge;

	SystemEdge(Process process, int index, Edge edge) {
		this.process = process;
		this.index = index;
		this.edge = edge;
	}

	public Process getProcess() {
		return process;
	}

	public int getIndex() {
		return index;
	}

	public Edge getEdge() {
		return edge;
	}

	/** The synchronisation of the process, e.g. "c!", ending with its direction; null without one. */
	public String getName() {
		// Translated first, so a parameter in the channel is shown with its argument.
		String sync = process.getTranslator().translate((String) edge.getPropertyValue("synchronisation"));
		// Whitespace is removed, so "c !" and "c!" give the same name; blank text counts as none.
		return sync == null || sync.trim().isEmpty() ? null : sync.replaceAll("\\s", "");
	}

	/** E.g. "P1: idle -> busy c!". */
	@Override
	public String toString() {
		String name = getName();
		return process.getName() + ": " + process.locationOf(edge.getSource()) + " -> "
				+ process.locationOf(edge.getTarget()) + (name == null ? "" : " " + name);
	}
}
