package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class CoarserGridAction extends AbstractAction {

	public CoarserGridAction(PTEditorTrimmer pteditortrimmer)
	{
	    super();
	    trimmer = pteditortrimmer;
	}

	/**
	 * Makes the grid coarser on any action event.
	 */
	public final void actionPerformed(ActionEvent actionevent)
	{
	    trimmer.stopControl();
	}

	private PTEditorTrimmer trimmer;
}
