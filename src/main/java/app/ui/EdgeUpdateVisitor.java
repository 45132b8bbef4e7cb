/*
 * Visitor that reacts only to edges, passing each visited edge to the edge view so that view
 * updates it.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;

final class EdgeUpdateVisitor extends AbstractVisitor {
    private EdgeView updater;

    EdgeUpdateVisitor(EdgeView theUpdater) {
        super();
        this.updater = theUpdater;
    }

    @Override
    public final void visitEdge(Edge e) {
        this.updater.updateElement(e);
    }
}
