/*
 * Mirror of the commit rule. When the urgent box changes and ends up selected, the editor's commit
 * box is cleared, so selecting one of the pair clears the other. Deselecting urgent leaves commit
 * untouched.
 */
package app.ui;

import com.talvitec.gui.editor.LocationEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//------------------------------------------------------------------------------
public final class UrgentCheckListener implements ItemListener
{
	//--------------------------------------------------------------------------
	public UrgentCheckListener(LocationEditor editor)
	{
		this.editor = editor;
	}

	//--------------------------------------------------------------------------
	public final void itemStateChanged(ItemEvent e)
	{
		if (editor.urgentCheckbox.isSelected())
			editor.commitCheckbox.setSelected(false);
	}

	//--------------------------------------------------------------------------
	private LocationEditor editor;
}
