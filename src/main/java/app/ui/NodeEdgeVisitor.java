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
        if (element.getSource() == this.owner.node || element.getTarget() == this.owner.node)
            this.owner.edgeViewer.refresh(element);
    }
}
