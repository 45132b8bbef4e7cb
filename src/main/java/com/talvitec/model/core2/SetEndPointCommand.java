package com.talvitec.model.core2;

/**
 * Moves one end of an edge interactively: to another location, or off it, where the end becomes
 * a nail that follows the mouse. commit enters the change in the undo history.
 */
public abstract class SetEndPointCommand extends Command {
	protected final Document document;
	protected final Edge edge;
	private final AbstractLocation oldEnd;
	private AbstractLocation newEnd;
	private Nail nail;
	private Node nailAfter;

	protected SetEndPointCommand(Document document, Edge edge) {
		this.document = document;
		this.edge = edge;
		// The end as it was before the drag; execute and undo switch between this and newEnd.
		oldEnd = getEnd();
		newEnd = oldEnd;
	}

	abstract AbstractLocation getEnd();

	abstract void setEnd(AbstractLocation location);

	/** Where a nail made from this end goes: null for first, else the node before it. */
	abstract Node getNailPosition();

	/**
	 * Sets the end; a location takes the place of a nail made from the end, while null keeps that
	 * nail as the end. The edge always keeps an end while this runs.
	 */
	public void setEndPoint(AbstractLocation location) {
		newEnd = location;
		setEnd(location);
		// Choosing a location discards a nail made earlier in this drag, so the command then
		// changes only the end.
		if (nail != null && location != null) {
			edge.remove(nail);
			nail = null;
		}
	}

	/** Turns the dragged end into a new nail at the position and returns it. */
	public Nail convertToNail(int x, int y) {
		nail = edge.createNail();
		nail.setProperty("x", x);
		nail.setProperty("y", y);
		// Taken before the insert, so for a target it is the last nail that was already there.
		nailAfter = getNailPosition();
		edge.insert(nail, nailAfter);
		return nail;
	}

	public void moveNailTo(int x, int y) {
		nail.setProperty("x", x);
		nail.setProperty("y", y);
	}

	public void commit() {
		// A drag that ends on the original end and makes no nail leaves no entry in the history.
		if (newEnd != oldEnd || nail != null)
			document.record(this);
	}

	public void execute() {
		// Reinserts the nail at the position it first had, and undo removes it again after
		// restoring the end.
		if (nail != null)
			edge.insert(nail, nailAfter);
		if (newEnd != oldEnd)
			setEnd(newEnd);
	}

	public void undo() {
		if (newEnd != oldEnd)
			setEnd(oldEnd);
		if (nail != null)
			edge.remove(nail);
	}

	@Override
	public Element getModifiedElement() {
		return edge;
	}
}
