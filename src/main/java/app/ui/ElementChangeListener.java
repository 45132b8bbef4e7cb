package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.AbstractLocation;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

/** 
 * Element change listener for updating elements based on their changes. 
 * Listens on node insertion and removal, edge end changes and property changes.
 */
final class ElementChangeListener extends AbstractEventListener {

	/** updater which created this listener */
	private EdgeView updater;
	
	/**
	 * Constructs new element change listener.
	 * @param updater Updater which created this listener.
	 */
	ElementChangeListener(EdgeView updater) {
		this.updater = updater;
	}
	
	public final void afterInsertion(Node parent, Node node) {
		// Every inserted node is handed to the updater, whatever its kind.
		updater.addNode(node);
	}

	public final void beforeRemoval(Node parent, Node node) {
		// Runs before removal, so the node is still in the tree when the updater sees it.
		updater.removeElement(node);
	}
		
	public final void edgeSourceChanged(Edge node, AbstractLocation old, AbstractLocation source) {
		// A change of source or target redraws the edge.
		updater.updateElement(node);
	}

	public final void edgeTargetChanged(Edge node, AbstractLocation old, AbstractLocation target) {
		updater.updateElement(node);
	}

	public final void propertyChanged(Property prop, String name, Object oldVal, Object newVal) {
		// The element that owns the changed property is updated.
		updater.updateElement(prop.getParent());
	}
}
