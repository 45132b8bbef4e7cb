/*
 * Drags the selected elements so they follow the pointer, using one translation command. The
 * constructor records the grab offset between the pointer and the clicked element's x,y. On the
 * first handlePoint, the command is built from every selected view object that has both
 * coordinates. Each handlePoint then moves the command by the step that brings the clicked element
 * under the pointer, and handleMouse commits it.
 */
package app.ui;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.TranslationCommand;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Vector;

final class ElementDragHandler extends PointerHandler {

    private double dx;
    private double dy;
    private Element el;
    private TranslationCommand cmd;

    private SelectTool owner;

    ElementDragHandler(SelectTool nc, int idx, Point2D p) {
        super(nc);
        owner = nc;
        el = (Element)nc.canvas.view.getObject(idx);
        // The offset keeps the element from jumping to the pointer. For example, pressing at
        // (105,48) on an element at (100,50) stores dx 5 and dy -2.
        dx  = p.getX() - ((Integer)el.getPropertyValue("x")).intValue();
        dy  = p.getY() - ((Integer)el.getPropertyValue("y")).intValue();
    }

    @Override
    final void handlePoint(Point2D p) {
        // The command is built lazily on the first point, and handleMouse relies on at least one
        // handlePoint having run before it.
        if (cmd == null) {
            Document doc = owner.canvas.template.getDocument();
            Vector tranElems = new Vector();
            for (int i = 0, n = owner.canvas.view.getObjectCount(); i < n; i++) {
                Element element = (Element)owner.canvas.view.getObject(i);
                if (owner.canvas.selection.isSelected(i) && element.getPropertyValue("x") != null && element.getPropertyValue("y") != null)
                    tranElems.add(element);
            }
            cmd = new TranslationCommand(doc, tranElems);
        }
        double x = p.getX() - dx;
        double y = p.getY() - dy;
        if (owner.canvas.isSnapping()) {
            // With snapping on, the target is snapped to the grid and truncated to int before the
            // step is computed.
            x = (int)ActionHost.snapToGrid(owner.canvas, x);
            y = (int)ActionHost.snapToGrid(owner.canvas, y);
        }
        owner.canvas.view.scrollToRect(x, y, x, y);
        // The step is measured from the clicked element's current stored x,y to the target. A zero
        // step in both axes issues no move.
        int tx = (int)x - ((Integer)el.getPropertyValue("x")).intValue();
        int ty = (int)y - ((Integer)el.getPropertyValue("y")).intValue();
        if (tx != 0 || ty != 0) {
            cmd.move(tx, ty);
        }
    }

    @Override
    final void handleMouse(MouseEvent me) {
        cmd.commit();
    }
}
