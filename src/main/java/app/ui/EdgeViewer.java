/*
 * Abstract painter that places one marker per edge where the edge leaves its source, offset from
 * the source's centre toward the target by a fixed radius. Subclasses decide which element is the
 * source and which is the target. build and relayout walk a template with visitors. initTemplate
 * and releaseTemplate attach and detach three listeners on the template's edge, nail, location and
 * branch-point elements and on their x and y properties.
 */
package app.ui;

import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Template;

public abstract class EdgeViewer extends AbstractNailPainter {

    /**
     * Each listener is created once and reused, so releaseTemplate removes exactly the instances
     * initTemplate added.
     */
    public EdgeViewer(int n) {
        super(n);
        edgeListener = new EdgeStructureListener(this);
        nailListener = new EdgeRefreshListener(this);
        locationListener = new NodeMoveListener(this);
    }

    // Point on the line from source to target, just outside the source's outline.
    @Override
    public final int getElementX(Element e) {
        Element e1;
        Edge edge;
        edge = (Edge) e;
        e1 = getTarget(edge);
        Element e2;
        e2 = getSource(edge);
        int fromRadius;
        // The offset is 18 units from an ordinary source and 11 from a branch point.
        fromRadius = 18;
        if (e2 instanceof BranchPoint)
            fromRadius = 11;
        int x1;
        x1 = e2.getX();
        int y1;
        y1 = e2.getY();
        int x2;
        x2 = e1.getX();
        int y2;
        y2 = e1.getY();
        double dx;
        dx = x2 - x1;
        double dy;
        dy = y2 - y1;
        double distance;
        distance = Math.sqrt(dx * dx + dy * dy);
        // Example: source at (0,0), target at (30,40), radius 18, so distance is 50 and x = 0 +
        // 18/50*30 = 10.8, truncated to 10. Coincident endpoints give distance 0 and return the
        // source x, which avoids dividing by zero.
        if (distance > 0.0D)
            return (int) ((double) x1 + ((double) fromRadius / distance) * dx);
        else
            return x1;
    }

    @Override
    public final int getElementY(Element e) {
        Element e1;
        Edge edge;
        edge = (Edge) e;
        e1 = getTarget(edge);
        Element e2;
        e2 = getSource(edge);
        int fromRadius;
        fromRadius = 18;
        if (e2 instanceof BranchPoint)
            fromRadius = 11;
        int x1;
        x1 = e2.getX();
        int y1;
        y1 = e2.getY();
        int x2;
        x2 = e1.getX();
        int y2;
        y2 = e1.getY();
        double dx;
        dx = x2 - x1;
        double dy;
        dy = y2 - y1;
        double distance;
        distance = Math.sqrt(dx * dx + dy * dy);
        // Same computation as getElementX; with the example above, y = 0 + 18/50*40 = 14.4,
        // truncated to 14.
        if (distance > 0.0D)
            return (int) ((double) y1 + ((double) fromRadius / distance) * dy);
        else
            return y1;
    }

    /**
     * Together with getTarget, this decides which end of the edge the marker sits beside and which
     * end it points toward.
     */
    protected abstract Element getSource(Edge edge);

    protected abstract Element getTarget(Edge edge);

    @Override
    public final void build(Template template) {
        template.acceptSafe(new EdgeInsertVisitor(this));
    }

    @Override
    public final void relayout(Template template) {
        template.acceptSafe(new EdgeForwardVisitor(this));
    }

    @Override
    final void initTemplate(Element template) {
        Element loc;
        loc = (Element) template.getPropertyValue("#location");
        Element brp;
        brp = (Element) template.getPropertyValue("#branchpoint");
        Element edge;
        edge = (Element) template.getPropertyValue("#edge");
        Element nail;
        nail = (Element) edge.getPropertyValue("#nail");
        // The edge listener goes on the edge element itself, the nail listener on the nail and its
        // x and y, and the location listener only on the x and y of locations and branch points.
        edge.addListener(edgeListener);
        nail.addListener(nailListener);
        nail.getProperty("x").addListener(nailListener);
        nail.getProperty("y").addListener(nailListener);
        loc.getProperty("x").addListener(locationListener);
        loc.getProperty("y").addListener(locationListener);
        brp.getProperty("x").addListener(locationListener);
        brp.getProperty("y").addListener(locationListener);
    }

    @Override
    final void releaseTemplate(Element template) {
        Element loc;
        loc = (Element) template.getPropertyValue("#location");
        Element brp;
        brp = (Element) template.getPropertyValue("#branchpoint");
        Element edge;
        edge = (Element) template.getPropertyValue("#edge");
        Element nail;
        nail = (Element) edge.getPropertyValue("#nail");
        edge.removeListener(edgeListener);
        nail.removeListener(nailListener);
        nail.getProperty("x").removeListener(nailListener);
        nail.getProperty("y").removeListener(nailListener);
        loc.getProperty("x").removeListener(locationListener);
        loc.getProperty("y").removeListener(locationListener);
        brp.getProperty("x").removeListener(locationListener);
        brp.getProperty("y").removeListener(locationListener);
    }

    private EventListener edgeListener;
    private EventListener nailListener;
    private EventListener locationListener;
}
