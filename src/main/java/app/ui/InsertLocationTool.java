/*
 * Mouse tool that places a new location. A single-click press creates the location at the pointer,
 * snapped to the grid when snapping is on, wraps it in an InsertElementCommand and selects it.
 * Drags move it through that command. Release commits the command, clears the selection and
 * refreshes the owner. The pending command is the only state, and it ties the three mouse handlers
 * together.
 */
package app.ui;

import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.Location;

import java.awt.event.MouseEvent;

final class InsertLocationTool extends EditTool {

    private InsertElementCommand insertCommand;
    private ActionHost owner;

    /**
     * Constructor.
     *
     * @param owner owner of the tool
     */
    InsertLocationTool(ActionHost owner) {
        super();
        this.owner = owner;
    }

    /**
     * Get the label
     *
     * @return label string
     */
    @Override
    public final String getLabel() {
        return "select-location-tool";
    }

    /**
     * Activate the tool.
     */
    @Override
    public final void onActivate() {
        // Clears any existing selection when the tool becomes active.
        owner.selection.deselectAll();
    }

    /**
     * Handle mouse click to insert a location.
     */
    @Override
    public final void onPress(MouseEvent e, java.awt.geom.Point2D point) {
        // Double and later clicks of a sequence are ignored, so only the first click creates a
        // location.
        if (e.getClickCount() == 1) {
            double x = point.getX();
            double y = point.getY();
            if (owner.isSnapping()) {
                x = ActionHost.snapToGrid(owner, x);
                y = ActionHost.snapToGrid(owner, y);
            }
            owner.template.getDocument();
            
            Location loc = owner.template.createLocation();
            // The int cast truncates toward zero, so 12.7 becomes 12 and -3.6 becomes -3.
            loc.setProperty("x", (int)x);
            loc.setProperty("y", (int)y);
            insertCommand = new InsertElementCommand(owner.template, null, loc);
            // The new location is selected through its index among the view's LOCATION elements.
            owner.selection.select(owner.view.indexOf(loc, ElementKind.LOCATION));
        }
    }

    /**
     * Move the mouse.
     */
    @Override
    public final void onDrag(MouseEvent e, java.awt.geom.Point2D point) {
        // A drag without a preceding single-click press does nothing.
        if (insertCommand != null) {
            double x = point.getX();
            double y = point.getY();
            if (owner.isSnapping()) {
                x = ActionHost.snapToGrid(owner, x);
                y = ActionHost.snapToGrid(owner, y);
            }
            insertCommand.move((int)x, (int)y);
        }
    }

    /**
     * Release the mouse.
     */
    @Override
    public final void onRelease(MouseEvent e, java.awt.geom.Point2D point) {
        if (insertCommand != null) {
            insertCommand.commit();
            // Clearing the command re-enables the tool and turns later drags and releases into
            // no-ops until the next press.
            insertCommand = null;
            owner.selection.deselectAll();
            owner.refresh();
        }
    }

    /**
     * Determine if the insertion is enabled.
     */
    @Override
    public final boolean isEnabled() {
        // Disabled from the press that creates a location until the release that commits it.
        return insertCommand == null;
    }
}
