/*
 * Visitor used on relayout: for each branch point the template walk visits, it asks the painter to
 * update that element.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.BranchPoint;

final class BranchPointUpdateVisitor extends AbstractVisitor {

    private BranchPointPainter owner;

    BranchPointUpdateVisitor(BranchPointPainter painter) {
        owner = painter;
    }

    public final void visitBranchPoint(BranchPoint bp) {
        owner.updateElement(bp);
    }
}
