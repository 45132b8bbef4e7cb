/*
 * For each visited label, detaches the DocumentModel's element listener from the parent and its
 * property listener from the named property.
 */
package app.ui;

import com.talvitec.model.core2.Element;

final class ListenerUnregistrar extends LabelVisitor
{
	private DocumentModel owner;

	ListenerUnregistrar(DocumentModel owner)
	{
		this.owner = owner;
	}

    @Override
    public final void visitLabel(Element parent, String name) {
        parent.removeListener(this.owner.listener);
        parent.getProperty(name).removeListener(this.owner.propertyListener);
    }
}
