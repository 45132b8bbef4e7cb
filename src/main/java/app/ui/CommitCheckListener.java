/*
 * Keeps the editor's commit and urgent check boxes from both being selected. When the commit box
 * changes state and ends up selected, the urgent box is cleared. Clearing commit leaves urgent as
 * it was.
 */
package app.ui;

import com.talvitec.gui.editor.LocationEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//------------------------------------------------------------------------------
public final class CommitCheckListener implements ItemListener
{
	//--------------------------------------------------------------------------
	public CommitCheckListener(LocationEditor editor)
	{
		this.editor = editor;
	}

	//--------------------------------------------------------------------------
	public final void itemStateChanged(ItemEvent e)
	{
		// Clearing urgent raises its own item event. An UrgentCheckListener reacting to it finds
		// urgent unselected and leaves commit alone, so the pair cannot loop.
		if (editor.commitCheckbox.isSelected())
			editor.urgentCheckbox.setSelected(false);
	}

	//--------------------------------------------------------------------------
	private LocationEditor editor;
}
