/*
 * List model and mouse listener in one, over a CheckListDialog's items and checked arrays. The
 * items array supplies the list contents. A single click on a row flips its entry in checked, and
 * the select-all and deselect-all commands set every entry. Each change fires a contents-changed
 * event for the affected range, so listening views update.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractListModel;

//------------------------------------------------------------------------------
final class SelectableListModel extends AbstractListModel
	implements MouseListener
{
	//--------------------------------------------------------------------------
	SelectableListModel(CheckListDialog owner)
	{
		this.owner = owner;
	}

	//--------------------------------------------------------------------------
	// MouseListener
	//--------------------------------------------------------------------------
	public final void mouseClicked(MouseEvent e)
	{
		// Only a click count of 1 toggles. The second click of a double click reports 2 and is
		// ignored, so a double click flips the row once.
		if(e.getClickCount() != 1) return;

		int index;
		// locationToIndex returns -1 for an empty list, which this check skips.
		if((index = owner.list.locationToIndex(e.getPoint())) >= 0)
		{
			owner.checked[index] = !owner.checked[index];
			fireContentsChanged(this, index, index);
		}
	}
	public final void mouseEntered(MouseEvent e) {}
	public final void mouseExited(MouseEvent e) {}
	public final void mousePressed(MouseEvent e) {}
	public final void mouseReleased(MouseEvent e) {}

	//--------------------------------------------------------------------------
	// ListModel
	//--------------------------------------------------------------------------
	public final int getSize()
	{
		return owner.items.length;
	}

	public final Object getElementAt(int index)
	{
		return owner.items[index];
	}

	//--------------------------------------------------------------------------
	// Commands
	//--------------------------------------------------------------------------
	public final void selectAll()
	{
		int i;
		for(i = 0; i < owner.checked.length; i++)
		{
			owner.checked[i] = true;
		}

		fireContentsChanged(this, 0, owner.checked.length-1);
	}

	public final void deselectAll()
	{
		int i;
		for(i = 0; i < owner.checked.length; i++)
		{
			owner.checked[i] = false;
		}

		fireContentsChanged(this, 0, owner.checked.length-1);
	}

	//--------------------------------------------------------------------------
	private CheckListDialog owner;
}
