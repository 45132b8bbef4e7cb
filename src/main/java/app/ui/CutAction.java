/*
 * Cuts the selection from the edit group's current component. It handles either a Swing text
 * component or a jEdit text area and ignores any other kind.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

final class CutAction extends AbstractAction
{
	private EditActionGroup owner;

	private CutAction(EditActionGroup owner, byte b)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// The component is read when the action fires, so the cut goes to whichever component the
		// group holds at that moment.
		if(owner.component instanceof JTextComponent)
			((JTextComponent)owner.component).cut();
		else
		if(owner.component instanceof JEditTextArea)
			((JEditTextArea)owner.component).cut();
	}

	CutAction(EditActionGroup editActionGroup)
	{
		this(editActionGroup, (byte)0);
	}
}
