/*
 * Lets the select tool drag one end of an edge on the canvas. The constructor records the view
 * index and kind of the dragged end and whether the edge already has a first nail. Each
 * handlePoint call snaps the pointer if snapping is on, then does one of three things: it
 * reattaches the end to a hit location or branch point, turns the end into a new nail, or moves
 * that nail. All of this goes into one end-point command, which handleMouse commits, so
 * handleMouse needs at least one handlePoint call before it.
 */
package app.ui;

import com.talvitec.model.core2.AbstractLocation;
import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.SetEndPointCommand;
import com.talvitec.model.core2.SetSourceCommand;
import com.talvitec.model.core2.SetTargetCommand;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class EdgeEndpointDragger extends PointerHandler {

    private int index;
    private ElementKind endpoint;
    private Edge edge;
    /**
     * Built on the first point as a source or target command and reused for the whole drag.
     */
    private SetEndPointCommand endCommand;
    /**
     * True if the edge had a first nail when the drag began; this lifts the self-loop check below.
     */
    private boolean sourceAttached;
    private SelectTool context;

    EdgeEndpointDragger(SelectTool context, int index) {
        super(context);
        this.context = context;
        this.index = index;
        endpoint = context.canvas.view.getKind(index);
        edge = (Edge) context.canvas.view.getObject(this.index);
        sourceAttached = edge.getFirst() != null;
    }

    @Override
    final void handlePoint(Point2D point) {
        int hit;
        if (endCommand == null) {
            Document document = context.canvas.template.getDocument();
            Edge edge = (Edge) context.canvas.view.getObject(index);
            if (endpoint == ElementKind.START) {
                endCommand = new SetSourceCommand(document, edge);
            } else {
                endCommand = new SetTargetCommand(document, edge);
            }
        }
        double px = point.getX();
        double py = point.getY();
        // Snapping happens before hit testing, so the grid point decides what is hit.
        if (context.canvas.isSnapping()) {
            px = ActionHost.snapToGrid(context.canvas, px);
            py = ActionHost.snapToGrid(context.canvas, py);
        }
        context.canvas.view.scrollToRect(px, py, px, py);
        if ((hit = context.canvas.view.hitTestKinds(px, py, ElementKind.LOCATION, ElementKind.BRANCH_POINT)) > -1) {
            // No self loops on an edge without a first nail
            AbstractLocation location1 = (AbstractLocation) context.canvas.view.getObject(hit);
            if ((endpoint == ElementKind.START && edge.getTarget() == location1 || endpoint == ElementKind.END && edge.getSource() == location1) && !sourceAttached) return;
            // The source keeps its type
            if (endpoint == ElementKind.START) {
                // A start end may only move between ends of the same type, location to location or
                // branch point to branch point.
                if (edge.getSource() instanceof Location && location1 instanceof BranchPoint) return;
                if (edge.getSource() instanceof BranchPoint && location1 instanceof Location) return;
            }
            // No B -> B
            else if (endpoint == ElementKind.END && location1 instanceof BranchPoint && edge.getSource() instanceof BranchPoint) {
                return;
            }

            endCommand.setEndPoint(location1);
            // The endpoint's index is looked up again after the change so the selection follows
            // the dragged end.
            index = context.canvas.view.indexOf(edge, endpoint);
            context.canvas.view.setSelected(index);
            return;
        }
        // Off any location, the first such point turns the end into a nail and moves index onto
        // it, so later points only move that nail.
        if (context.canvas.view.getKind(index) != ElementKind.NAIL) {
            // Transform terminal into a new nail
            Nail nail = endCommand.convertToNail((int) px, (int) py);
            index = context.canvas.view.indexOf(nail, ElementKind.NAIL);
            context.canvas.view.setSelected(index);
            return;
        }
        endCommand.moveNailTo((int) px, (int) py);
    }

    @Override
    final void handleMouse(MouseEvent event) {
        endCommand.commit();
    }
}
