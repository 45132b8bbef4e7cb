package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Nail;

/** Visitor for attaching nails to the document. */
final class NailAttachVisitor extends AbstractVisitor {

	/** Nail updater owner. */
	private NailPainter owner;
	
	/**
	 * Create new attach nail visitor.
	 * @param owner Nail updater owner.
	 */
	NailAttachVisitor(NailPainter owner) {
		this.owner = owner;
	}
	
	public final void visitNail(Nail nail) {
		// Each visited nail is attached through the owner.
		owner.addElement(nail);
	}
}
