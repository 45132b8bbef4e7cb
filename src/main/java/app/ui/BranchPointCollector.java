/*
 * Visitor that hands each branch point reached during a template walk to its painter through
 * addElement, so the painter collects them.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.BranchPoint;

final class BranchPointCollector extends AbstractVisitor {

    private BranchPointPainter owner;

    BranchPointCollector(BranchPointPainter n) {
        owner = n;
    }

    public final void visitBranchPoint(BranchPoint bp) {
        owner.addElement(bp);
    }
}
