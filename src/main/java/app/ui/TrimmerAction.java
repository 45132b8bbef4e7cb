package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class TrimmerAction extends AbstractAction {

	public TrimmerAction(PTEditorTrimmer pteditortrimmer)
	{
	    super();
	    trimmer = pteditortrimmer;
	}

	/**
	 * Stops the trimmer's control on any action event.
	 */
	public final void actionPerformed(ActionEvent actionevent)
	{
	    trimmer.stopControl();
	}

	private PTEditorTrimmer trimmer;
}
