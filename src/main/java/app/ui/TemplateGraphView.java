/*
 * A template view whose tooltip describes the element under the mouse. The mouse point is mapped
 * back into model coordinates through the inverse of the view transform and then hit-tested. The
 * hit element and its trace text go to the diagram's tooltip builder. With no hit, or a transform
 * that cannot be inverted, there is no tooltip.
 */
package app.ui;

import com.talvitec.model.core2.Element;

import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.Map;

final class TemplateGraphView extends TemplateView
{
    /**
     * Reused on every tooltip request to hold the model-space point.
     */
    private Point2D scratchPoint = new Point2D.Double();
    private TemplatePanel diagram;

    TemplateGraphView(TemplatePanel diagram, Map painters)
    {
        super(painters);
        this.diagram = diagram;
    }

    @Override
    public final String getToolTipText(MouseEvent e)
    {
        try
        {
            getViewTransform().inverseTransform(e.getPoint(), scratchPoint);
            int index;
            if((index = hitTest(scratchPoint.getX(), scratchPoint.getY())) == -1)
                return null;
            return diagram.toolTips.toolTip((Element)getObject(index), traceText(index));
        }
        catch(NoninvertibleTransformException ex)
        {
            return null;
        }
    }
}
