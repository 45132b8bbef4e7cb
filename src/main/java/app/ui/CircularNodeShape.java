/*
 * Base painter for nodes drawn as circles of a fixed radius around an element's x,y position.
 * Bounds, painting and hit tests all use the same centre and radius. One ellipse and one arc
 * object are reused for every draw, so calls share that state. The shared listener is available
 * for subclasses to register with model elements.
 */
package app.ui;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;

public abstract class CircularNodeShape extends ElementPainter {

    private int radius;
    private int diameter;
    private Arc2D arc = new Arc2D.Double(0);
    private Ellipse2D ellipse = new Ellipse2D.Double();
    protected EventListener listener = new ModelChangeListener(this);

    public CircularNodeShape(int z_order, int radius) {
        super(z_order);
        this.radius = radius;
        diameter = radius * 2;
    }

    protected final void drawCircle(Graphics2D g2, double x, double y, int radius, Color color) {
        ellipse.setFrame(x - radius, y - radius, 2 * radius, 2 * radius);
        g2.setColor(color);
        g2.draw(ellipse);
    }

    protected final void drawArc(Graphics2D g2, double x, double y, int radius, Color color, int mode, int angle) {
        // mode is passed as the start angle and angle as the extent, both in degrees. Closure type
        // 0 is Arc2D.OPEN, so only the curve is drawn.
        arc.setArcByCenter(x, y, radius, mode, angle, 0);
        g2.setColor(color);
        g2.draw(arc);
    }

    @Override
    protected final void bindElement(DrawState drawState, Element element, int idx) {
        double x = getElementX(element) - radius;
        double y = getElementY(element) - radius;
        // Bounds are the circle's box widened by one pixel on the top and left and two on the
        // bottom and right. For example, centre (100,50) with radius 5 gives 94,44 to 107,57.
        drawState.setBounds(idx, x - 1.0, y - 1.0, x + diameter + 2.0, y + diameter + 2.0);
    }

    @Override
    public void paint(DrawState drawState, int idx, Graphics2D g2) {
        Element e = (Element)drawState.keys[idx];
        int x = getElementX(e);
        int y = getElementY(e);
        Color cl = (Color)e.getPropertyValue("color");
        Color scl = STATE_OUTLINE_COL;
        // A positive high meta value takes precedence over a positive low one. With neither, the
        // default state outline colour is used.
        if (drawState.getHighMeta(idx) > 0) {
            scl = PART_COV_COL;
        } else if (drawState.getLowMeta(idx) > 0) {
            scl = TRACE_COV_COL;
        }
        int r = radius;
        // The fill starts as the element's color property, and pickColor may replace it based on
        // the draw state.
        cl = pickColor(drawState, idx, cl);
        ellipse.setFrame(x - r, y - r, r + r, r + r);
        g2.setColor(cl);
        g2.fill(ellipse);
        g2.setColor(scl);
        g2.draw(ellipse);
    }

    @Override
    public final boolean hitTest(DrawState drawState, int idx, double x, double y) {
        Element e = (Element)drawState.keys[idx];
        double dx = x - getElementX(e);
        double dy = y - getElementY(e);
        // A point hits when its squared distance from the centre is at most the squared radius.
        // With radius 5, an offset of (3,4) hits, since 25 ≤ 25, but (4,4) misses, since 32 > 25.
        if (dx * dx + dy * dy <= radius * radius) {
            return true;
        } else {
            return false;
        }
    }

}
