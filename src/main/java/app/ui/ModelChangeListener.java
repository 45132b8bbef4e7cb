/*
 * Model event listener that keeps the circular node shape in step with the model: property changes
 * refresh the owning element, inserted nodes are added, and removed nodes are dropped.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

final class ModelChangeListener extends AbstractEventListener {
    private CircularNodeShape target;

    ModelChangeListener(CircularNodeShape target) {
        this.target = target;
    }

 
    public final void propertyChanged(Property source, String type, Object oldValue, Object newValue) {
        this.target.updateElement(source.getParent());
    }

 
    public final void afterInsertion(Node parent, Node child) {
        this.target.addElement(child);
    }

   
    /**
     * Runs before removal, so the child is still in the model when the shape lets go of it.
     */
    public final void beforeRemoval(Node parent, Node child) {
        this.target.removeElement(child);
    }
}
