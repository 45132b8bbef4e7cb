package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Element;

/**
 * Re-adds the owner's local property on every element derived from this prototype.
 */
final class PrototypeResetVisitor extends AbstractVisitor {

    private PropertyColumn owner;
    private Element element;

    PrototypeResetVisitor(PropertyColumn owner, Element element) {
        this.owner = owner;
        this.element = element;
    }

    @Override
    public final void visitElement(Element elt) {
        if (elt.getPrototype() == element) {
            owner.addProperty(elt.getLocalProperty(owner.propertyName));
        }
    }
}
