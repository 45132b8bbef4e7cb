/*
 * Lets the user draw an edge in a template view. A press on a location or branch point opens an
 * InsertEdgeCommand from that element, and moves and drags then track the edge's loose end. Clicks
 * on empty space add nails, and a release over a valid target, or a drag ending in empty space,
 * commits the edge. When no command is open, hovering highlights the location or branch point
 * under the pointer. The command field is the tool's only state: it is null between edges, and
 * deactivation or a right-button press cancels an open one. Coordinates are snapped to the grid
 * whenever the host has snapping on and are truncated to int.
 */
package app.ui;

import com.talvitec.model.core2.AbstractLocation;
import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.InsertEdgeCommand;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class EdgeCreationTool extends EditTool
{
    private InsertEdgeCommand edgeCommand;
    private ActionHost tool;

    EdgeCreationTool(ActionHost tool)
    {
        this.tool = tool;
    }

    @Override
    public final String getLabel()
    {
        return "select-transition-tool";
    }

    @Override
    public final void onActivate()
    {
        tool.selection.deselectAll();
    }

    @Override
    public final void onDeactivate()
    {
        if(edgeCommand != null)
        {
            edgeCommand.cancel();
            edgeCommand = null;
        }
    }

    /**
     * Index -1 means nothing was hit and is never valid. A location is refused only when it is the
     * edge's own source and no nail has been added yet, so a self-loop needs at least one nail. A
     * branch point is refused when the source is also a branch point. Callers must have an open
     * edgeCommand.
     */
    private boolean isValidTarget(int i)
    {
        if(i > -1)
            switch(tool.view.getKind(i))
            {
                case LOCATION:
                    if(tool.view.getObject(i) == edgeCommand.getSource() && !edgeCommand.hasNails())
                        return false;
                    return true;

                case BRANCH_POINT:
                    if(!(edgeCommand.getSource() instanceof BranchPoint))
                        return true;
                    return false;
            }
        return false;
    }

    /**
     * A refused target is not highlighted (selection -1), but the loose end still follows the
     * pointer.
     */
    private void updateEdgeEnd(Point2D point)
    {
        int targetIndex = tool.view.hitTestKinds(point.getX(), point.getY(), ElementKind.LOCATION, ElementKind.BRANCH_POINT);
        if(isValidTarget(targetIndex))
            tool.view.setSelected(targetIndex);
        else
            tool.view.setSelected(-1);
        double x = point.getX();
        double y = point.getY();
        if(tool.isSnapping())
        {
            x = ActionHost.snapToGrid(tool, x);
            y = ActionHost.snapToGrid(tool, y);
        }
        edgeCommand.move((int)x, (int)y);
    }

    @Override
    public final void onMove(Point2D point)
    {
        if(edgeCommand == null)
        {
            int i = tool.view.hitTestKinds(point.getX(), point.getY(), ElementKind.LOCATION, ElementKind.BRANCH_POINT);
            tool.view.setSelected(i);
        } else
        {
            updateEdgeEnd(point);
        }
    }

    @Override
    public final void onPress(MouseEvent e, Point2D point)
    {
        if(edgeCommand == null)
        {
            int j;
            if((j = tool.view.hitTestKinds(point.getX(), point.getY(), ElementKind.LOCATION, ElementKind.BRANCH_POINT)) > -1)
            {
                AbstractLocation srcLoc = (AbstractLocation)tool.view.getObject(j);
                double xpos = point.getX();
                double ypos = point.getY();
                if(tool.isSnapping())
                {
                    xpos = ActionHost.snapToGrid(tool, xpos);
                    ypos = ActionHost.snapToGrid(tool, ypos);
                }
                // The command starts at the press point itself, snapped, rather than at the source
                // element's position.
                edgeCommand = new InsertEdgeCommand(srcLoc, (int)xpos, (int)ypos);
                tool.view.setSelected(-1);
            }
        } else
        if((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
        {
            // A right-button press while an edge is open discards it and ends the tool, even over
            // a valid target.
            edgeCommand.cancel();
            edgeCommand = null;
            tool.finish();
            return;
        }
    }

    @Override
    public final void onDrag(MouseEvent e, Point2D point)
    {
        if(edgeCommand != null)
            updateEdgeEnd(point);
    }

    @Override
    public final void onRelease(MouseEvent e, Point2D point)
    {
        if(edgeCommand != null)
        {
            int k = tool.view.hitTestKinds(point.getX(), point.getY(), ElementKind.LOCATION, ElementKind.BRANCH_POINT);
            boolean fixedBefore = ActionHost.wasDragged(tool, e);
            double x = point.getX();
            double y = point.getY();
            if(tool.isSnapping())
            {
                x = ActionHost.snapToGrid(tool, x);
                y = ActionHost.snapToGrid(tool, y);
            }
            // A click over empty space adds a nail and keeps the edge open; an edge dropped there
            // (released away from the press) ends at that point.
            if(k == -1 && !fixedBefore)
            {
                edgeCommand.addNail((int)x, (int)y);
                return;
            }
            // Over a refused target neither branch commits, and the method returns with the edge
            // still open.
            if(k == -1 && fixedBefore)
                edgeCommand.commit((int)x, (int)y);
            else
            if(isValidTarget(k))
                edgeCommand.commit((AbstractLocation)tool.view.getObject(k));
            else
                return;
            // Reached only after a commit, which clears the command and hands control back to the
            // host.
            edgeCommand = null;
            tool.finish();
        }
    }

    @Override
    public final boolean isEnabled()
    {
        // The tool reports itself disabled for as long as an edge is being drawn.
        return edgeCommand == null;
    }
}
