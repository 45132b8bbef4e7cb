package app.ui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A simple class that extends JCheckBox fitting as a component within JLists.
 */

final class CheckBoxRenderer extends JCheckBox implements ListCellRenderer {

	/**
	 * The model.
	 */

	private CheckListDialog model;

	/**
	 * Create a new CheckBoxRenderer.
	 * 
	 * @param model
	 *            the model holding item texts and selection state.
	 */

	CheckBoxRenderer(CheckListDialog model) {
		super();
		this.model = model;
	}

    /**
     * Return JCheckBox as a component representing the given list item.
     * 
     * @param list
     *            rendering list.
     * @param value
     *            list item.
     * @param index
     *            index within list.
     * @param isSelected
     *            is true if the current item is selected false otherwise.
     * @param cellHasFocus
     *            true if the cell has focus. 
     * @return a JCheckBox as representing the specified list item.
     * @see ListCellRenderer#getListCellRendererComponent(JList,Object,int,boolean,boolean)
     */

	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The renderer is shared by every row, so text and check state are reset on each call;
		// index must be within model.items and model.checked.
		this.setText(model.items[index]);
		setSelected(model.checked[index]);
		// Non-opaque so the list background shows through, since list selection colours are not
		// applied.
		setOpaque(false);
		return this;
	}

}
