package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Nail;

/** Visitor for detaching nails from the document. */
final class NailDetachVisitor extends AbstractVisitor {

	/** Nail updater owner. */
	private NailPainter owner;
	
	/**
	 * Create new detach nail visitor.
	 * @param owner Nail updater owner.
	 */
	NailDetachVisitor(NailPainter owner) {
		this.owner = owner;
	}
	
	public final void visitNail(Nail nail) {
		// Only nails are handled; other nodes fall through to the default visitor methods.
		owner.removeElement(nail);
	}
}
