package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ExportTemplateAction extends AbstractAction
{
	private Editor trimmer;
	
	public ExportTemplateAction(Editor trimmer)
	{
		this.trimmer = trimmer;
	}

	/**
	 * Exports the template shown by the trimmer's control.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		Editor.getControl(trimmer).exportPicture();
	}
}
