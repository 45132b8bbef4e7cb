/*
 * Swing action that asks the editor's control to export its picture. The control is fetched anew
 * each time the action fires.
 */
package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ExportTemplateAction extends AbstractAction
{
	private Editor editor;
	
	public ExportTemplateAction(Editor editor)
	{
		this.editor = editor;
	}

	/**
	 * Exports the template shown by the editor's control.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		Editor.getControl(editor).exportPicture();
	}
}
