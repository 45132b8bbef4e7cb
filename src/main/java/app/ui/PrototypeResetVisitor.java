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
            owner.addElement(elt.getLocalProperty(owner.subPropertyName));
        }
        // The walk goes on into the properties and children, where the labelled nodes are.
        super.visitElement(elt);
    }
}
