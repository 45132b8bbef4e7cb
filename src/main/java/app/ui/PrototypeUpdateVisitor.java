package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Element;

/**
 * Refreshes the owner's property on each element whose prototype is exactly this element.
 */
final class PrototypeUpdateVisitor extends AbstractVisitor {

    private PropertyColumn owner;
    private Element element;

    PrototypeUpdateVisitor(PropertyColumn owner, Element element) {
        this.owner = owner;
        this.element = element;
    }

    @Override
    public final void visitElement(Element elt) {
        if (elt.getPrototype() == element) {
            owner.updateElement(elt.getLocalProperty(owner.subPropertyName));
        }
        // The walk goes on into the properties and children, where the labelled nodes are.
        super.visitElement(elt);
    }
}
