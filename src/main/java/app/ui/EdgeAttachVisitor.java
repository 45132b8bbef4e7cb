package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;

/** Visitor for attaching edges to document. */
final class EdgeAttachVisitor extends AbstractVisitor {

	/** Element updater */
	private EdgeView updater;
	
	/**
	 * Create new attach edge visitor.
	 * @param updater Element updater.
	 */
	EdgeAttachVisitor(EdgeView updater) {
		this.updater = updater;
	}

	public final void visitEdge(Edge edge) {
		// Edges are registered with the updater as nodes.
		updater.addNode(edge);
	}
}
