package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action to step the current step one step back. */
public final class StepBackAction extends AbstractAction {

	/** Simulator reference */
	private Simulator simulator;

	/**
	 * Creates a new step back action.
	 * @param simulator Simulator reference.
	 */
    public StepBackAction(Simulator simulator) {
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e) {
		// Stepping back goes through the simulator's static helper.
		Simulator.saveTrace(simulator);
    }
}
