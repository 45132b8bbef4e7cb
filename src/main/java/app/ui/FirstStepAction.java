package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action to set the current step to the first step. */
public final class FirstStepAction extends AbstractAction {

	/** Simulator reference */
	private Simulator simulator;

	/**
	 * Creates a new first step action.
	 * @param simulator Simulator reference.
	 */
    public FirstStepAction(Simulator simulator) {
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e) {
		// The guard skips empty traces, where index 0 does not exist.
		if (Simulator.getTrace(simulator).getSize() > 0) {
			Simulator.selectTrace(simulator, 0);
		}
    }
}
