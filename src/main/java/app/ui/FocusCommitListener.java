/*
 * Commits the owner text area's edited text each time that area loses keyboard focus.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusCommitListener extends FocusAdapter
{
	private ErrorTextArea owner;

	FocusCommitListener(ErrorTextArea owner)
	{
		this.owner = owner;
	}

	@Override
	public final void focusLost(FocusEvent e)
	{
		owner.commitText();
	}
}
