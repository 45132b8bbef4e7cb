package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;

/**
 * Removes every edge that starts or ends at the diagram's current element.
 */
final class IncidentEdgeRemover extends AbstractVisitor {
    private TemplateRefreshListener2 diagram;

    IncidentEdgeRemover(TemplateRefreshListener2 diagram) {
        super();
        this.diagram = diagram;
    }

    @Override
    public final void visitEdge(Edge edge) {
        // Matching uses reference identity against currentElement.
        if (this.diagram.owner.getSource(edge) == this.diagram.currentElement || this.diagram.owner.getTarget(edge) == this.diagram.currentElement) {
            this.diagram.owner.updateElement(edge);
        }
    }
}
