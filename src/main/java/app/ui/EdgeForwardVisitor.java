package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;

/**
 * Visitor that refreshes each visited edge in the owning EdgeViewer. 
 */
final class EdgeForwardVisitor extends AbstractVisitor {
	private EdgeViewer owner;

	EdgeForwardVisitor(EdgeViewer owner) {
		this.owner = owner;
	}

	@Override
	public final void visitEdge(Edge edge) {
		// Refreshes every visited edge without filtering.
		this.owner.updateElement(edge);
	}
}
