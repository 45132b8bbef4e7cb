/*
 * Reloads the owning DocumentModel whenever nodes are inserted, moved or removed. It does this by
 * passing documentHolder's current value back to setDocument.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Node;

final class DocumentSyncListener extends AbstractEventListener {
	private DocumentModel owner;

	DocumentSyncListener(DocumentModel owner) {
		this.owner = owner;
	}

    public final void afterInsertion(Node parent, Node child) {
        // keep the system value across the document reload
        Object oldValue = this.owner.systemHolder.value;
        
        // Only insertion puts the saved system value back after the reload; move and removal keep
        // whatever setDocument leaves in systemHolder.
        this.owner.setDocument((Document)this.owner.documentHolder.value);
        this.owner.systemHolder.setValue(oldValue);
    }

    public final void afterMove(Node oldPos, Node newPos) {
        this.owner.setDocument((Document)this.owner.documentHolder.value);
    }

    public final void afterRemoval(Node parent, Node child) {
        this.owner.setDocument((Document)this.owner.documentHolder.value);
    }
}
