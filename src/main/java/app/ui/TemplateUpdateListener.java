package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Visitor;

/**
 * Listener for template updates. All elements in the template will get
 * updated no matter which element actually changes.
 */
final class TemplateUpdateListener extends AbstractEventListener {

	/** Updater which created this listener */
	final EdgeView updater;
	
	/** Visitor used for updating */
	private Visitor visitor = new NodeEdgeVisitor(this);

	/** Element of the listener */
	protected Element element;

	/**
	 * Create new template update listener.
	 * @param updater Updater which created this listener.
	 */
	TemplateUpdateListener(EdgeView updater) {
		this.updater = updater;
	}
	
	public final void propertyChanged(Property prop, String name, Object oldVal, Object newVal) {
		// The changed element is stored so the visitor can read it.
		element = prop.getParent();
		// Every node and edge in the template is visited, not only the changed element.
		element.getTemplate().acceptSafe(visitor);
	}
}
