package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action for resetting the simulator. */
public final class ResetAction extends AbstractAction { 

	/** Simulator reference */
	private Simulator simulator;

	/**
	 * Creates new reset action.
	 * @param simulator Simulator reference.
	 */
    public ResetAction(Simulator simulator) {
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e) {
		// Resetting goes through the simulator's static helper.
		Simulator.loadTrace(simulator);
    }
}
