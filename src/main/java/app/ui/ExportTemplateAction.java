package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ExportTemplateAction extends AbstractAction
{
	private PTEditorTrimmer trimmer;
	
	public ExportTemplateAction(PTEditorTrimmer trimmer)
	{
		this.trimmer = trimmer;
	}

	/**
	 * Exports the template shown by the trimmer's control.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		PTEditorTrimmer.getControl(trimmer).pauseControl();
	}
}
