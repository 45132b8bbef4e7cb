/*
 * Walks from a location, branch point or edge to the canvas view indices of the elements tied to
 * it, reporting each index through visitIndex. A location yields its name and invariant labels,
 * and an edge yields its five labels and its nails. Locations and branch points also yield their
 * incident edges. Subclasses define visitIndex and isIncluded, and isIncluded gates edges so that
 * an edge is reported only when both of its endpoints pass.
 */
package app.ui;

import com.talvitec.model.core2.AbstractLocation;
import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

abstract class RelatedElementVisitor extends AbstractVisitor {
    private SelectTool owner;

    RelatedElementVisitor(SelectTool nc) {
        owner = nc;
    }

    public abstract void visitIndex(int i);

    public abstract boolean isIncluded(int i);

    public void visitLocation(Location loc) {
        // indexOf is given the element and the kind expected in the view, and visitIndex receives
        // its result unchecked.
        visitIndex(owner.canvas.view.indexOf(loc.getProperty("name"), ElementKind.STATENAME));
        visitIndex(owner.canvas.view.indexOf(loc.getProperty("invariant"), ElementKind.INVARIANT));
        visitIncidentEdges(loc);
    }

    private void visitIncidentEdges(AbstractLocation loc) {
        Template t = loc.getTemplate();
        Edge e;
        AbstractLocation srcLoc;
        AbstractLocation dstLoc;
        // Incident edges are found by scanning every node of the location's template and keeping
        // the edges, so the cost grows with the template size.
        for (Node child = t.getFirst(); child != null; child = child.getNext())
            if (child instanceof Edge) {
                e = (Edge)child;
                srcLoc = e.getSource();
                dstLoc = e.getTarget();
                // Endpoints are looked up as either a location or a branch point. For example, an
                // edge from this location to a branch point is reported only if isIncluded accepts
                // both endpoint indices.
                if (srcLoc == loc || dstLoc == loc)
                    if (isIncluded(owner.canvas.view.indexOfEither(srcLoc, ElementKind.LOCATION, ElementKind.BRANCH_POINT)) &&
                        isIncluded(owner.canvas.view.indexOfEither(dstLoc, ElementKind.LOCATION, ElementKind.BRANCH_POINT)))
                            visitIndex(owner.canvas.view.indexOf(e, ElementKind.TRANSITION));
            }

    }

    public void visitBranchPoint(BranchPoint bp) {
        visitIncidentEdges(bp);
    }

    @Override
    public void visitEdge(Edge e) {
        visitIndex(owner.canvas.view.indexOf(e.getProperty("select"), ElementKind.SELECT));
        visitIndex(owner.canvas.view.indexOf(e.getProperty("guard"), ElementKind.GUARD));
        visitIndex(owner.canvas.view.indexOf(e.getProperty("synchronisation"), ElementKind.SYNC));
        visitIndex(owner.canvas.view.indexOf(e.getProperty("assignment"), ElementKind.ASSIGNMENT));
        visitIndex(owner.canvas.view.indexOf(e.getProperty("probability"), ElementKind.PROBABILITY));
        // Nails are the edge's child nodes, reached from getFirst through getNext.
        Node nail = e.getFirst();
        for(; nail != null; nail = nail.getNext())
            visitIndex(owner.canvas.view.indexOf(nail, ElementKind.NAIL));

    }
}
