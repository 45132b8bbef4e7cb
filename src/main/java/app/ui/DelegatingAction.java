package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action class that delegates to the current handler in the hosting ActionHost. 
 */
final class DelegatingAction extends AbstractAction {
	private ActionHost owner;

	DelegatingAction(ActionHost owner, String commandName) {
		super(commandName);
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Looks up the handler on each call, so handler changes take effect at once.
		this.owner.getHandler().onAction(event);
	}
}
