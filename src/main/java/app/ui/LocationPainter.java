/*
 * Draws location nodes as circles and keeps them in step with the model. build and relayout walk a
 * template with visitors. initTemplate and releaseTemplate add and remove one listener on a
 * location and on its flag and coordinate properties. paint draws extra marks over the base circle
 * for the init, committed and urgent flags. setHighlighted also flags the location's name and
 * invariant labels.
 */
package app.ui;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Template;

import java.awt.Graphics2D;

/**
 * Used for drawing {@link Location locations}.
 */
public class LocationPainter  extends CircularNodeShape {
	
    private ElementKind invariantKind;
    private ElementKind nameKind;

    public LocationPainter(int order, ElementKind invariantKind, ElementKind nameKind) {
    	super(order, 12);
    	this.invariantKind = invariantKind;
    	this.nameKind = nameKind;
    }
    
    public final void build(Template doc) {
        doc.acceptSafe(new LocationAttachVisitor(this));
    }

    public final void relayout(Template doc) {
        doc.acceptSafe(new LocationUpdateVisitor(this));
    }
    
    /**
     * Listens to the location and to its init, committed, urgent, x and y properties, so a change
     * to any of them reaches the listener. releaseTemplate removes exactly this set, so the two
     * lists must stay in step.
     */
    final void initTemplate(Element entry) {
    	Element location = (Element)entry.getPropertyValue("#location");
    	location.addListener(listener);
    	location.getProperty("init").addListener(listener);
    	location.getProperty("committed").addListener(listener);
    	location.getProperty("urgent").addListener(listener);
    	location.getProperty("x").addListener(listener);
    	location.getProperty("y").addListener(listener);
    }
    
    final void releaseTemplate(Element entry) {
    	Element location = (Element)entry.getPropertyValue("#location");
    	location.removeListener(listener);
    	location.getProperty("init").removeListener(listener);
    	location.getProperty("committed").removeListener(listener);
    	location.getProperty("urgent").removeListener(listener);
    	location.getProperty("x").removeListener(listener);
    	location.getProperty("y").removeListener(listener);
    }

    public final void paint(DrawState dataStorage, int entry, Graphics2D g) {
        super.paint(dataStorage, entry, g);
        
        // The draw state's keys array maps each entry index to its model element.
        Element element = (Element)dataStorage.keys[entry];
        int x = getElementX(element);
        int y = getElementY(element);
        // An init location gets an extra circle of radius 8 drawn at the same centre.
        if (isPropertyTrue(element, "init")) {
            drawCircle(g, x, y, 8, STATE_INIT_OUTLINE_COL);
        }
        // Committed takes precedence over urgent, so a location with both flags gets only the
        // committed arc; both arcs use radius 5 but different angle arguments.
        if (isPropertyTrue(element, "committed")) {
            drawArc(g, x, y, 5, STATE_INIT_OUTLINE_COL, 50, 260);
        }
        else if (isPropertyTrue(element, "urgent")) {
            drawArc(g, x, y, 5, STATE_INIT_OUTLINE_COL, 150, 240);
        }
    }

    /**
     * Highlighting spreads to the location's own name and invariant properties through their
     * kinds, then sets flag 1 for this entry and repaints only that entry.
     */
    public final void setHighlighted(DrawState dataStorage, int entry, boolean flag) {
        Location location = (Location)(dataStorage.keys[entry]);
        setElementFlag(nameKind, location.getLocalProperty("name"), flag);
        setElementFlag(invariantKind, location.getLocalProperty("invariant"), flag);
        dataStorage.setFlag(entry, flag, 1);
        canvas.repaintObject(entry);
    }
}
