package com.talvitec.model.core2;

/**
 * Moves the source end of an edge. Made into a nail, the end becomes the first nail and the edge
 * keeps its source.
 */
public class SetSourceCommand extends SetEndPointCommand {
	public SetSourceCommand(Document document, Edge edge) {
		super(document, edge);
	}

	AbstractLocation getEnd() {
		return edge.getSource();
	}

	void setEnd(AbstractLocation location) {
		edge.setSource(location);
	}

	Node getNailPosition() {
		// Null makes the new nail the first child, next to the source.
		return null;
	}
}
