package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

/**
 * Property element insertion and removal listener.
 */
final class PropertyGroupListener extends AbstractEventListener {

	/** Updater which created this listener */
	private EdgeView updater;
	
	/**
	 * Constructs new property group listener.
	 * @param updater Updater which created this listener.
	 */
	PropertyGroupListener(EdgeView updater) {
		this.updater = updater;
	}
	
	public final void propertyChanged(Property prop, String name, Object oldVal, Object newVal) {
		// The changed property sits one level below the element, so its grandparent is the element
		// updated.
		Element elem = prop.getParent().getParent();
		updater.updateElement(elem);
	}

	public final void afterInsertion(Node parent, Node node) {
		// After a child is inserted or removed, the parent group's element is updated.
		updater.updateElement(parent);
	}
	
	public final void afterRemoval(Node parent, Node node) {
		updater.updateElement(parent);
	}
}
