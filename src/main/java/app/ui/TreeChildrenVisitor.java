/*
 * Stores a Vector in each visited element's #tree.children property. For a document the order is
 * the declaration property, then each child node from first to last, then the system property; for
 * a template the list holds only the declaration.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.util.Vector;

/**
 * Visitor class that sets the #tree.children properties (declaration, the child nodes and system
 * for Document and declaration for Template). 
 */
final class TreeChildrenVisitor extends AbstractVisitor {
	TreeChildrenVisitor(DocumentModel owner) {
	}

	/**
	 * Returns the element's own property, creating it with an empty string value when it is
	 * absent, so every list entry is a real property.
	 */
	private static Property ensureProperty(Element parent, String name) {
		Property result = parent.getLocalProperty(name);
		if (result == null)
			result = parent.setProperty(name, "");
		return result;
	}

	@Override
	public final void visitDocument(Document parent) {
		Vector children = new Vector();
		children.add(ensureProperty(parent, "declaration"));
		for (Node child = parent.getFirst(); child != null; child = child.getNext())
			children.add(child);
		children.add(ensureProperty(parent, "system"));
		parent.setProperty("#tree.children", children);

		// The default document visit runs after the list is stored. visitTemplate does not call
		// super, so nothing below a template is visited here.
		super.visitDocument(parent);
	}

	public final void visitTemplate(Template template) {
		Vector children = new Vector();
		children.add(ensureProperty(template, "declaration"));
		template.setProperty("#tree.children", children);
	}
}
