/*
 * On any property change, records the changed property's parent element in currentElement, then
 * runs an IncidentEdgeUpdateVisitor over that element's template.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Visitor;

/**
 * Event listener that visits the template of an element whose property changed.
 */
final class NodeMoveListener extends AbstractEventListener {
	final EdgeViewer owner;
	private Visitor visitor;
	Element currentElement;

	NodeMoveListener(EdgeViewer owner) {
		this.owner = owner;
		this.visitor = new IncidentEdgeUpdateVisitor(this);
	}

	public final void propertyChanged(Property element, String key, Object value, Object newValue) {
		// Assigned before the visit, so the value is current while the visitor, which holds this
		// listener, runs.
		this.currentElement = element.getParent();
		this.currentElement.getTemplate().acceptSafe(this.visitor);
	}
}
