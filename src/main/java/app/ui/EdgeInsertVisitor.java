package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;

/**
 * Visitor that visits an edge and adds it to the current EdgeViewer. 
 */
final class EdgeInsertVisitor extends AbstractVisitor {
	private EdgeViewer owner;

	EdgeInsertVisitor(EdgeViewer owner) {
		this.owner = owner;
	}

	@Override
	public final void visitEdge(Edge edge) {
		// Inserts every visited edge into the viewer.
		this.owner.addElement(edge);
	}
}
