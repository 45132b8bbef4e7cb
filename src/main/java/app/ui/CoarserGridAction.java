/*
 * Swing action that asks the editor it was built with to make its grid coarser each time the
 * action fires.
 */
package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class CoarserGridAction extends AbstractAction {

	public CoarserGridAction(Editor editor)
	{
	    super();
	    this.editor = editor;
	}

	/**
	 * Makes the grid coarser on any action event.
	 */
	public final void actionPerformed(ActionEvent actionevent)
	{
	    editor.makeGridCoarser();
	}

	private Editor editor;
}
