package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action to pause execution. */
public final class PauseAction extends AbstractAction {
	
	/** Simulator reference */
	private Simulator simulator;

	/**
	 * Creates new pause action.
	 * @param simulator Simulator reference.
	 */
    public PauseAction(Simulator simulator) {
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e) {
		// Pausing only clears the running flag on the runner.
		Simulator.getMsc(simulator).export(false);
    }
}
