package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

/** Listener for nail updates. */
final class NailChangeListener extends AbstractEventListener {
	
	/** Updater for the corresponding nail */
	private NailPainter owner;
	
	/**
	 * Create new nail change listener.
	 * @param owner Nail updater for the nail owner.
	 */
	NailChangeListener(NailPainter owner) {
		this.owner = owner;
	}
	
	public final void propertyChanged(Property property, String name, Object oldValue, Object newValue) {
		Element elem = property.getParent();
		// A property change refreshes the element that owns the changed property.
		owner.updateElement(elem);
	}

	public final void afterInsertion(Node parent, Node node) {
		// The inserted node is cast to Nail, so this listener expects only nail children.
		owner.addElement((Nail)node);
	}
	
	public final void beforeRemoval(Node parent, Node node) {
		owner.removeElement((Nail)node);
	}
}
