/*
 * Pointer handler for the select tool whose constructor and both handling methods do nothing.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

class PointerHandler {
    PointerHandler(SelectTool context) {
    }

    void handlePoint(Point2D point) {
    }

    void handleMouse(MouseEvent event) {
    }
}
