package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.AbstractLocation;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Node;

/**
 * Event listener that keeps the owning EdgeViewer in sync with inserted and
 * removed nodes and with changed edge sources and targets.
 */
final class EdgeStructureListener extends AbstractEventListener {
	private EdgeViewer owner;

	EdgeStructureListener(EdgeViewer owner) {
		this.owner = owner;
	}

	public final void afterInsertion(Node parent, Node child) {
		this.owner.addElement(child);
	}

	/**
	 * Removal happens before the node leaves the model, while it is still reachable.
	 */
	public final void beforeRemoval(Node parent, Node child) {
		this.owner.removeElement(child);
	}

	/**
	 * Source or target changes refresh that edge only.
	 */
	public final void edgeSourceChanged(Edge edge, AbstractLocation oldSource, AbstractLocation newSource) {
		this.owner.updateElement(edge);
	}

	public final void edgeTargetChanged(Edge edge, AbstractLocation oldTarget, AbstractLocation newTarget) {
		this.owner.updateElement(edge);
	}
}
