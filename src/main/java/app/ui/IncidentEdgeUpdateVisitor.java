/*
 * Visits the edges and asks the listener's owner to update each edge whose source or target is the
 * listener's current element.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;

/**
 * Updates every edge that starts or ends at the listener's current element.
 */
final class IncidentEdgeUpdateVisitor extends AbstractVisitor {
    private NodeMoveListener listener;

    IncidentEdgeUpdateVisitor(NodeMoveListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void visitEdge(Edge edge) {
        // The comparison is by identity, so only that very element object matches.
        if (this.listener.owner.getSource(edge) == this.listener.currentElement || this.listener.owner.getTarget(edge) == this.listener.currentElement) {
            this.listener.owner.updateElement(edge);
        }
    }
}
