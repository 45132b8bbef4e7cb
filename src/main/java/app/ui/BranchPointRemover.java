package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.BranchPoint;

final class BranchPointRemover extends AbstractVisitor {

    private BranchPointPainter owner;

    BranchPointRemover(BranchPointPainter n) {
        owner = n;
    }

    /**
     * Every branch point the template visits is passed to the painter's updateElement.
     */
    public final void visitBranchPoint(BranchPoint bp) {
        owner.updateElement(bp);
    }
}
