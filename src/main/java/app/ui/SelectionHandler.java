package app.ui;

final class SelectionHandler extends ListPanelBase {
	private EdgeEditContext owner;

	SelectionHandler(EdgeEditContext owner) {
		super(owner);
		this.owner = owner;
	}

    @Override
    public final boolean isIndexSelected(int selectedIndex) {
        return this.owner.view.document.isSelected(selectedIndex);
    }

    @Override
    public final void selectIndex(int index) {
        // Index -1 means no entry; an already selected index is not selected again.
        if (index != -1 && !this.owner.view.document.isSelected(index))
        	this.owner.setSelected(index, true);
    }
}
