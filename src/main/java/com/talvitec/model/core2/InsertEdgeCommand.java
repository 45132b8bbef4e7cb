package com.talvitec.model.core2;

/**
 * Draws a new edge interactively. The edge is inserted at once, ending at a loose nail that
 * follows the mouse; commit ends it at a location or at a free point, cancel takes it out.
 */
public class InsertEdgeCommand extends Command {
	private final AbstractLocation source;
	private final Template template;
	private final Edge edge;
	private Nail end;
	private Node after;

	public InsertEdgeCommand(AbstractLocation source, int x, int y) {
		this.source = source;
		template = source.getTemplate();
		edge = template.createEdge();
		// Set directly, so no edgeSourceChanged fires while drawing.
		edge.source = source;
		end = edge.createNail();
		end.setProperty("x", x);
		end.setProperty("y", y);
		edge.link(end, null);
		// Inserted without recording. Only commit enters the history, and cancel leaves none.
		template.insert(edge, template.getLast());
	}

	public AbstractLocation getSource() {
		return source;
	}

	/** True when the edge has nails besides its loose end. */
	public boolean hasNails() {
		return edge.getFirst() != end;
	}

	/** Moves the loose end to the absolute position. */
	public void move(int x, int y) {
		end.setProperty("x", x);
		end.setProperty("y", y);
	}

	/** Fixes the loose end as a nail at the position and starts a new loose end there. */
	public void addNail(int x, int y) {
		move(x, y);
		Nail nail = edge.createNail();
		nail.setProperty("x", x);
		nail.setProperty("y", y);
		edge.insert(nail, end);
		end = nail;
	}

	/** Ends the edge at the target location. */
	public void commit(AbstractLocation target) {
		edge.setTarget(target);
		// The loose end is dropped here. A free-point commit keeps it as the last nail.
		edge.remove(end);
		record();
	}

	/** Ends the edge at a free point, its last nail. */
	public void commit(int x, int y) {
		move(x, y);
		record();
	}

	private void record() {
		// On redo, execute reinserts the edge after this node.
		after = edge.getPrevious();
		template.getDocument().record(this);
	}

	public void cancel() {
		template.remove(edge);
	}

	public void execute() {
		// Runs only on redo; the first application happened while drawing.
		template.insert(edge, after);
	}

	public void undo() {
		template.remove(edge);
	}

	@Override
	public Element getModifiedElement() {
		return template;
	}
}
