/*
 * For each visited label, attaches the DocumentModel's element listener to the parent and its
 * property listener to the named property.
 */
package app.ui;

import com.talvitec.model.core2.Element;

final class ListenerRegistrar extends LabelVisitor
{
	private DocumentModel owner;

	ListenerRegistrar(DocumentModel owner)
	{
		this.owner = owner;
	}

    @Override
    public final void visitLabel(Element parent, String name) {
        parent.addListener(this.owner.listener);
        parent.getProperty(name).addListener(this.owner.propertyListener);
    }
}
