/*
 * Draws branch points as circles of radius 5, passing 12 to the base class as z_order. build fills
 * the painter's elements by walking the template with a collector, and relayout walks it again
 * with an update visitor. initTemplate attaches the shared change listener to the template's
 * branch point element and to its x and y properties, and releaseTemplate detaches the same three,
 * so the two methods must stay symmetric.
 */
package app.ui;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Template;

public final class BranchPointPainter extends CircularNodeShape {

    public BranchPointPainter(int z_order) {
        super(12, 5);
    }

    @Override
    public final void build(Template template) {
        template.acceptSafe(new BranchPointCollector(this));
    }

    @Override
    public final void relayout(Template template) {
        template.acceptSafe(new BranchPointUpdateVisitor(this));
    }

    @Override
    final void initTemplate(Element template) {
        Element bp = (Element)template.getPropertyValue("#branchpoint");
        bp.addListener(listener);
        bp.getProperty("x").addListener(listener);
        bp.getProperty("y").addListener(listener);
    }

    @Override
    final void releaseTemplate(Element template) {
        Element bp = (Element)template.getPropertyValue("#branchpoint");
        bp.removeListener(listener);
        bp.getProperty("x").removeListener(listener);
        bp.getProperty("y").removeListener(listener);
    }

    @Override
    public final void setHighlighted(DrawState drawState, int index, boolean highlighted) {
        // Highlighting is recorded as a flag in the draw state, and then only that one object is
        // repainted.
        drawState.setFlag(index, highlighted, 1);
        canvas.repaintObject(index);
    }

}
