package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Location;

/**
 * Visitor that forwards each visited location, and only locations, to the painter's
 * addElement.
 */
final class LocationAttachVisitor extends AbstractVisitor {

    LocationAttachVisitor(LocationPainter painter) {
        handler = painter;
    }

    /**
     * Only this visit method is overridden, so no other element kind reaches addElement.
     */
    public final void visitLocation(Location element) {
        handler.addElement(element);
    }

    private LocationPainter handler;
}
