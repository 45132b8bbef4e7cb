package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Nail;

/** Visitor for updating nails in the document. */
final class NailUpdateVisitor extends AbstractVisitor {

	/** Nail updater owner. */
	private NailPainter owner;
	
	/**
	 * Create new update nail visitor.
	 * @param owner Nail updater owner.
	 */
	NailUpdateVisitor(NailPainter owner) {
		this.owner = owner;
	}
	
	public final void visitNail(Nail nail) {
		// Each visited nail is passed to the owner for an update.
		owner.updateElement(nail);
	}
}
