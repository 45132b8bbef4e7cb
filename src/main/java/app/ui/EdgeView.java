/*
 * Draws model edges as polylines with rounded corners and an arrowhead, tests the mouse against
 * them, computes their bounding boxes and passes highlighting on to their labels and nails. paint,
 * hitTest and bindElement all walk the edge points through one shared EdgePointIterator and
 * re-initialise it at the start of each call, so these calls must not overlap. initTemplate and
 * releaseTemplate attach and detach the same three listener objects on the edge, its nail and both
 * endpoints, and must stay symmetric. paint reuses the stroke fields and a single GeneralPath
 * rather than building new ones on each call.
 */
package app.ui;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * Painter for edges.
 */
public class EdgeView extends ElementPainter {

    /**
     * Each arrowhead side is 10 units long at 15 degrees from the shaft. The half-width is
     * 10·sin15° ≈ 2.59 and the base lies 10·cos15° ≈ 9.66 behind the tip, which gives a 30 degree
     * opening.
     */
    private double arrowHalfWidth = 10 * Math.sin(15 * Math.PI / 180);
    private double arrowBackOffset = 10 * Math.cos(15 * Math.PI / 180);
    /**
     * Shared by paint, hitTest and bindElement; each of them calls init first, so no state carries
     * over between calls.
     */
    private EdgePointIterator edgePath = new EdgePointIterator();
    private ElementKind selectLabel;
    private ElementKind syncLabel;
    private ElementKind guardLabel;
    private ElementKind assignmentLabel;
    private ElementKind probabilityLabel;
    private ElementKind nailLabel;
    /**
     * edgeListener watches the edge and its controllable flag, nailListener the nail and its
     * coordinates, and locationListener the x and y of both endpoints; removal must pass the very
     * same objects.
     */
    private EventListener edgeListener = new ElementChangeListener(this);
    private EventListener nailListener = new PropertyGroupListener(this);
    private EventListener locationListener = new TemplateUpdateListener(this);

    /**
     * Five units drawn and five skipped, used for edges that lack the controllable flag.
     */
    private float[] dashPattern = {5.0f, 5.0f};

    /**
     * Cap 1 and join 2 are BasicStroke.CAP_ROUND and BasicStroke.JOIN_BEVEL.
     */
    private Stroke solidStroke = new BasicStroke(1.0f, 1, 2);

    private Stroke dashedStroke = new BasicStroke(1.0f, 1, 2, 0.0f, dashPattern, 0.0f);

    private GeneralPath arrowPath = new GeneralPath();

    /**
     * Constructor.
     */
    public EdgeView(
        int i,
        ElementKind sync, ElementKind sel, ElementKind g, ElementKind ass, ElementKind prob,
        ElementKind bestCase, ElementKind worstCase, ElementKind nl
    ) {
        super(i);
        syncLabel = sync;
        selectLabel = sel;
        guardLabel = g;
        assignmentLabel = ass;
        probabilityLabel = prob;
        nailLabel = nl;
    }

    /**
     * Add the view for edges of a template prototype.
     */
    @Override
    public final void build(Template tpl) {
        // Traversal of the template's elements is delegated to the visitor, which is handed this
        // view.
        tpl.acceptSafe(new EdgeAttachVisitor(this));
    }

    /**
     * Remove the view for edges of a template prototype.
     */
    @Override
    public final void relayout(Template tpl) {
        // Walks the template like build, but with EdgeUpdateVisitor in place of EdgeAttachVisitor.
        tpl.acceptSafe(new EdgeUpdateVisitor(this));
    }

    /**
     * Add listeners to an edge.
     */
    @Override
    final void initTemplate(Element tpl) {
        // Every listener added here must be removed in releaseTemplate with the same listener
        // object and property, or the views stay attached after removal.
        Element edge = (Element)tpl.getPropertyValue("#edge");
        edge.addListener(edgeListener);
        edge.getProperty("controllable").addListener(edgeListener);

        Element nail = (Element)edge.getPropertyValue("#nail");
        nail.addListener(nailListener);
        nail.getProperty("x").addListener(nailListener);
        nail.getProperty("y").addListener(nailListener);

        // Both endpoints register the one locationListener, so a change to x or y at either end
        // reaches the same handler.
        Element src = (Element)tpl.getPropertyValue("#location");
        src.getProperty("x").addListener(locationListener);
        src.getProperty("y").addListener(locationListener);

        Element target = (Element)tpl.getPropertyValue("#branchpoint");
        target.getProperty("x").addListener(locationListener);
        target.getProperty("y").addListener(locationListener);
    }

    /**
     * Remove listeners from an edge.
     */
    @Override
    final void releaseTemplate(Element tpl) {
        // Mirrors initTemplate target by target, so each listener registered there is removed from
        // the same element or property.
        Element edge = (Element)tpl.getPropertyValue("#edge");
        edge.removeListener(edgeListener);
        edge.getProperty("controllable").removeListener(edgeListener);

        Element nail = (Element)edge.getPropertyValue("#nail");
        nail.removeListener(nailListener);
        nail.getProperty("x").removeListener(nailListener);
        nail.getProperty("y").removeListener(nailListener);

        Element src = (Element)tpl.getPropertyValue("#location");
        src.getProperty("x").removeListener(locationListener);
        src.getProperty("y").removeListener(locationListener);

        Element target = (Element)tpl.getPropertyValue("#branchpoint");
        target.getProperty("x").removeListener(locationListener);
        target.getProperty("y").removeListener(locationListener);
    }

    /**
     * Adds the view of an edge. HighlightSet takes addElement for its highlights, so edges come in
     * here.
     */
    final void addNode(Node edge) {
        super.addElement(edge);
    }

    /**
     * Determine is a particular edge is highlighted.
     */
    public boolean isHighlighted(Element e) {
        return false;
    }

    /**
     * Paint the edge.
     */
    @Override
    public final void paint(DrawState item, int i, java.awt.Graphics2D g) {
        Edge edge = (Edge)item.keys[i];
        // The caller's stroke is saved here and restored after the arrowhead is drawn.
        java.awt.Stroke si = g.getStroke();

        // Edges flagged controllable are drawn solid and all others dashed; the arrowhead is solid
        // in both cases.
        if (edge.hasFlag("controllable")) {
            g.setStroke(solidStroke);
        } else {
            g.setStroke(dashedStroke);
        }

        // The first matching test picks the colour. The order is flag 4, then isHighlighted, flag
        // 2, flag 1 (which setHighlighted sets), a non-zero high meta value, a non-zero low meta
        // value, and only then the edge's own color property passed through pickColor.
        if (item.hasFlag(i, 4)) {
            g.setColor(SELECTED_COL);
        } else if (isHighlighted(edge)) {
            g.setColor(ElementPainter.EMPH_COL);
        } else if (item.hasFlag(i, 2)) {
            g.setColor(ElementPainter.MOUSE_OVER_REL_COL);
        } else if (item.hasFlag(i, 1)) {
            g.setColor(ElementPainter.EMPH_COL);
        } else if (item.getHighMeta(i) != 0) {
            g.setColor(ElementPainter.PART_COV_COL);
        } else if (item.getLowMeta(i) != 0) {
            g.setColor(ElementPainter.TRACE_COV_COL);
        } else {
            Color color = pickColor(item, i, (Color)edge.getPropertyValue("color"));
            g.setColor(color);
        }

        // Two points are read without checking hasPoint, so every edge is expected to yield at
        // least two.
        edgePath.init(edge);
        arrowPath.reset();
        java.awt.geom.Point2D a = edgePath.nextPoint();
        java.awt.geom.Point2D b = edgePath.nextPoint();
        arrowPath.moveTo((float)a.getX(), (float)a.getY());
        // Each interior point b is rounded off. The path runs straight to 10 units before b, then
        // curves with b as control point to at most 10 units along the next segment, and b is
        // moved there so the next segment starts at the curve's end. Example: a=(0,0), b=(20,0),
        // c=(20,30) gives lineTo (10,0), then quadTo with control (20,0) ending at (20,10).
        while (edgePath.hasPoint()) {
            java.awt.geom.Point2D c = edgePath.nextPoint();
            double ux = a.getX() - b.getX();
            double uy = a.getY() - b.getY();
            double vx = c.getX() - b.getX();
            double vy = c.getY() - b.getY();
            double ul = Math.sqrt(ux * ux + uy * uy);
            double vl;
            if ((vl = Math.sqrt(vx * vx + vy * vy)) > 0) {
                // An incoming segment shorter than 10 gets no straight part, so the curve starts
                // at the current path point.
                if (ul >= 10) {
                    arrowPath.lineTo((float)(b.getX() + ux * 10 / ul), (float)(b.getY() + uy * 10 / ul));
                }
                // The offset is capped at half the outgoing length, so a 12-unit segment gives a
                // 6-unit offset and the curve ends within that segment's first half.
                double dx = Math.min(vl / 2.0, 10) * vx / vl;
                double dy = Math.min(vl / 2.0, 10) * vy / vl;
                arrowPath.quadTo((float)b.getX(), (float)b.getY(), (float)(b.getX() + dx), (float)(b.getY() + dy));
                b.setLocation(b.getX() + dx, b.getY() + dy);
            } else {
                // A zero-length outgoing segment, where c equals b, gets a plain line to b, and no
                // division by vl takes place.
                arrowPath.lineTo((float)b.getX(), (float)b.getY());
            }
            a = b;
            b = c;
        }
        // Ends the polyline at the last point, which is the arrow tip.
        arrowPath.lineTo((float)b.getX(), (float)b.getY());
        g.draw(arrowPath);

        // After the loop, a is the point before the tip, possibly the end of the last curve, and b
        // is the tip. u becomes the unit vector from the tip back along the last segment.
        arrowPath.reset();
        double ux = a.getX() - b.getX();
        double uy = a.getY() - b.getY();
        double ul = Math.sqrt(ux * ux + uy * uy);
        // When the last two points coincide there is no direction, so no arrowhead is drawn.
        if (ul > 0) {
            ux /= ul;
            uy /= ul;
            double lx = b.getX() + arrowBackOffset * ux;
            double ly = b.getY() + arrowBackOffset * uy;
            // (vx, -vy) is u turned by 90 degrees and scaled to the half-width, which places the
            // two barbs on either side of the base point l. Example: u=(-1,0) puts the barbs at
            // (tip.x-9.66, tip.y±2.59).
            double vx = uy * arrowHalfWidth;
            double vy = ux * arrowHalfWidth;
            arrowPath.moveTo((float)(lx + vx), (float)(ly - vy));
            arrowPath.lineTo((float)(b.getX()), (float)(b.getY()));
            arrowPath.lineTo((float)(lx - vx), (float)(ly + vy));
        }
        g.setStroke(solidStroke);
        g.draw(arrowPath);
        // Restores the stroke saved at entry, so later painting on g keeps the caller's stroke.
        g.setStroke(si);
    }

    /**
     * Determine if an edge is mouse over.
     */
    @Override
    public final boolean hitTest(DrawState item, int i, double x, double y) {

        // A point counts as a hit within 3 units of any straight segment between consecutive edge
        // points. Squared distances are compared, so no square root is needed, and rounded corners
        // and the arrowhead are not tested.
        double dist = 3.0;
        edgePath.init((Edge)item.keys[i]);
        java.awt.geom.Point2D a = edgePath.nextPoint();
        while (true) {
            java.awt.geom.Point2D b = edgePath.nextPoint();
            if (java.awt.geom.Line2D.ptSegDistSq(a.getX(), a.getY(), b.getX(), b.getY(), x, y) <= dist * dist) {
                return true;
            }
            a = b;
            if (!edgePath.hasPoint()) {
                break;
            }
        }
        return false;
    }

    /**
     * Set if an edge should be highlighted.
     */
    @Override
    public final void setHighlighted(DrawState item, int i, boolean value) {

        Edge edge = (Edge)item.keys[i];
        // Highlighting spreads to the edge's five label properties and to every nail before the
        // edge's own flag 1 is set and its area repainted.
        setElementFlag(selectLabel, edge.getLocalProperty("select"), value);
        setElementFlag(guardLabel, edge.getLocalProperty("guard"), value);
        setElementFlag(syncLabel, edge.getLocalProperty("synchronisation"), value);
        setElementFlag(assignmentLabel, edge.getLocalProperty("assignment"), value);
        setElementFlag(probabilityLabel, edge.getLocalProperty("probability"), value);

        // Highlight nails.
        for (Node nail = edge.getFirst(); nail != null; nail = nail.getNext()) {
            setElementFlag(nailLabel, nail, value);
        }
        item.setFlag(i, value, 1);

        canvas.repaintObject(i);
    }

    /**
     * Compute the bounding box for an edge.
     */
    @Override
    protected final void bindElement(DrawState item, Element edge, int i) {

        // Here b trails a, so when the loop ends a is the tip and b the point before it, the
        // reverse of the names used in paint.
        edgePath.init((Edge)edge);
        java.awt.geom.Point2D a = edgePath.nextPoint();
        java.awt.geom.Point2D b;
        double minx = a.getX();
        double miny = a.getY();
        double maxx = a.getX();
        double maxy = a.getY();

        // The box covers every edge point. The rounded corners stay inside it because each
        // quadratic curve lies within the triangle formed by its endpoints and control point, and
        // all three lie on the polyline.
        do {
            b = a;
            a = edgePath.nextPoint();
            minx = Math.min(minx, a.getX());
            miny = Math.min(miny, a.getY());
            maxx = Math.max(maxx, a.getX());
            maxy = Math.max(maxy, a.getY());
        } while (edgePath.hasPoint());

        // The two arrowhead barbs are added with the same formula as in paint; the tip is already
        // covered as the last point.
        double ux = b.getX() - a.getX();
        double uy = b.getY() - a.getY();
        double ul = Math.sqrt(ux * ux + uy * uy);
        if (ul > 0) {
            ux /= ul;
            uy /= ul;
            double bx = a.getX() + arrowBackOffset * ux;
            double by = a.getY() + arrowBackOffset * uy;
            double vx = uy * arrowHalfWidth;
            double vy = ux * arrowHalfWidth;

            double x = bx + vx;
            double y = by - vy;
            minx = Math.min(minx, x);
            miny = Math.min(miny, y);
            maxx = Math.max(maxx, x);
            maxy = Math.max(maxy, y);

            // Subtracting twice the offset moves from one barb across the base point to the other.
            x -= 2 * vx;
            y += 2 * vy;
            minx = Math.min(minx, x);
            miny = Math.min(miny, y);
            maxx = Math.max(maxx, x);
            maxy = Math.max(maxy, y);
        }
        // A margin of 1 is taken off each minimum and 3 added to each maximum.
        item.setBounds(i, minx - 1.0, miny - 1.0, maxx + 3.0, maxy + 3.0);
    }
}
