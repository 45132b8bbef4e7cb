/*
 * Turns a toggle of a check box menu item into an option update. The item's action command names
 * the option, and its checked state is stored as "1" or "0" on the entry's owner. Only after that
 * store is a change event fired that wraps the same owner, so listeners read the new value.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

//------------------------------------------------------------------------------
final class CheckBoxOptionListener implements ActionListener
{
	//--------------------------------------------------------------------------
	CheckBoxOptionListener(CheckBoxMenuEntry owner)
	{
		this.owner = owner;
	}

	//--------------------------------------------------------------------------
	public final void actionPerformed(ActionEvent e)
	{
		boolean state;
		state = ((JCheckBoxMenuItem)e.getSource()).getState();

		owner.owner.setOption(e.getActionCommand(), state ? "1" : "0");
		owner.owner.fireChange(new OptionsMenuHolder(owner.owner));
	}

	//--------------------------------------------------------------------------
	private CheckBoxMenuEntry owner;
}
