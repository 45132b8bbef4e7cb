/*
 * Toggles the selection of one object, whose index is fixed at construction, on each handled mouse
 * event.
 */
package app.ui;

import java.awt.event.MouseEvent;

final class ToggleSelectionHandler extends PointerHandler {

    private int index;

    private SelectTool owner;

    ToggleSelectionHandler(SelectTool nc, int idx) {
        super(nc);
        owner = nc;
        index = idx;
    }

    @Override
    final void handleMouse(MouseEvent me) {
        // Reads the view's mark for this index and sets its opposite, whatever the event's
        // modifier keys.
        owner.canvas.selection.toggle(index);
    }
}
