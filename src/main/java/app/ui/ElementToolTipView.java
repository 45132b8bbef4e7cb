/*
 * Template view that computes its tool tip per mouse position by converting the point to model
 * coordinates and hit-testing it.
 */
package app.ui;

import com.talvitec.model.core2.Element;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Map;

final class ElementToolTipView extends TemplateView {
    private ActionHost owner;

    ElementToolTipView(ActionHost owner, Map map) {
        super(map);
        this.owner = owner;
    }

    @Override
    public final String getToolTipText(MouseEvent event) {
        Point2D p = this.owner.viewToModel(event.getPoint());
        int index = hitTest(p.getX(), p.getY());
        // An index of -1 means no element is under the pointer, and a null tip shows nothing.
        if (index == -1) {
            return null;
        }
        return this.owner.toolTips.toolTip((Element) getObject(index), null);
    }
}
