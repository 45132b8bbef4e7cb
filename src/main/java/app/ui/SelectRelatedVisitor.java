/*
 * Treats indices already selected on the SelectTool's canvas as included, and adds each visited
 * index to the selection.
 */
package app.ui;

final class SelectRelatedVisitor extends RelatedElementVisitor {
	private SelectTool owner;

	SelectRelatedVisitor(SelectTool owner) {
		super(owner);
		this.owner = owner;
	}

    @Override
    public final boolean isIncluded(int selectedIndex) {
        return this.owner.canvas.selection.isSelected(selectedIndex);
    }

    @Override
    public final void visitIndex(int index) {
        // Index -1 and indices that are already selected are skipped, so select is never called
        // for them.
        if (index != -1 && !this.owner.canvas.selection.isSelected(index))
        	this.owner.select(index, true);
    }
}
