package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Node;

/** Listener for nail update (detach/attach) visitors. */
final class NailVisitorListener extends AbstractEventListener {
	
	/** Nail updater holding the visitors */
	private NailPainter painter;
	
	/** 
	 * Creates new nail visitor listener.
	 * @param painter Nail updater holding the visitors.
	 */
	NailVisitorListener(NailPainter painter) {
		this.painter = painter;
	}
	
	public final void afterInsertion(Node parent, Node node) {
		// Only nails in the inserted subtree are visited, through the insert visitor held by the
		// updater.
		node.acceptSafe(painter.attachVisitor);
	}

	public final void beforeRemoval(Node parent, Node node) {
		// Runs before removal, so the nails can still be visited while they are in the tree.
		node.acceptSafe(painter.removeVisitor);
	}
}
