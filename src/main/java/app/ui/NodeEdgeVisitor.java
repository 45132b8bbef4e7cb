package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;

/**
 * Visitor that refreshes the edges connected to the node of the
 * owning TemplateUpdateListener.
 */
final class NodeEdgeVisitor extends AbstractVisitor {
	private TemplateUpdateListener owner;

	NodeEdgeVisitor(TemplateUpdateListener owner) {
		this.owner = owner;
	}

    @Override
    public final void visitEdge(Edge element) {
        // Refreshes only edges whose source or target is the owner's node.
        if (element.getSource() == this.owner.element || element.getTarget() == this.owner.element)
            this.owner.updater.updateElement(element);
    }
}
