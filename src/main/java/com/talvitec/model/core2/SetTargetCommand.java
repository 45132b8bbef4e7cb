package com.talvitec.model.core2;

/**
 * Moves the target end of an edge. Made into a nail, the end becomes the last nail and the edge
 * has no target.
 */
public class SetTargetCommand extends SetEndPointCommand {
	public SetTargetCommand(Document document, Edge edge) {
		super(document, edge);
	}

	AbstractLocation getEnd() {
		return edge.getTarget();
	}

	void setEnd(AbstractLocation location) {
		edge.setTarget(location);
	}

	Node getNailPosition() {
		// The current last nail, so the new nail is appended after it.
		return edge.getLast();
	}

	@Override
	public Nail convertToNail(int x, int y) {
		Nail nail = super.convertToNail(x, y);
		// Clears the target so that the nail becomes the end; setEndPoint with null keeps that
		// nail.
		setEndPoint(null);
		return nail;
	}
}
