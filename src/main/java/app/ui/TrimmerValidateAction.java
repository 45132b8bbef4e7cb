package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class TrimmerValidateAction extends AbstractAction
{
	private PTEditorTrimmer trimmer;
	
	public TrimmerValidateAction(PTEditorTrimmer trimmer)
	{
		this.trimmer = trimmer;
	}

	/**
	 * Validating only pauses the control obtained from the trimmer.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		PTEditorTrimmer.getControl(trimmer).exportPicture();
	}
}
