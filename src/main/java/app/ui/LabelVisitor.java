/*
 * Prototype visitor that reports each element carrying a tree label to visitLabel, then continues
 * the normal traversal.
 */
package app.ui;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.PrototypeVisitor;

abstract class LabelVisitor extends PrototypeVisitor {
    public abstract void visitLabel(Element aelement, String aString);

    @Override
    public void visitElement(Element element) {
        String l;

        // Elements without a label are not reported but are still traversed below.
        if ((l = (String) element.getPropertyValue("#tree.label")) != null)
            visitLabel(element, l);
        super.visitElement(element);
    }
}
