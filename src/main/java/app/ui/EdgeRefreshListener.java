package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

/**
 * Event listener that refreshes, in the owning EdgeViewer, the element owning a changed
 * property and the parent of inserted or removed nodes. 
 */
final class EdgeRefreshListener extends AbstractEventListener {
	private EdgeViewer owner;

	EdgeRefreshListener(EdgeViewer owner) {
		this.owner = owner;
	}

	public final void propertyChanged(Property element, String key, Object value, Object newValue) {
		// Refreshes the grandparent, the element two levels above the property.
		Element parent = element.getParent();
		Element grandParent = parent.getParent();
		this.owner.updateElement(grandParent);
	}

	public final void afterInsertion(Node parent, Node child) {
		// Insertion and removal refresh the parent node, not the child.
		this.owner.updateElement(parent);
	}

	public final void afterRemoval(Node parent, Node child) {
		this.owner.updateElement(parent);
	}
}
