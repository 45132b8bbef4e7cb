package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action to set the current step to the last step. */
public final class LastStepAction extends AbstractAction {

	/** Simulator reference */
	private Simulator simulator;

	/**
	 * Creates a new last step action.
	 * @param simulator Simulator reference.
	 */
    public LastStepAction(Simulator simulator) {
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e) {
		if (Simulator.getTrace(simulator).getSize() > 0) {
			// The last index is size-1, which is a state because trace sizes are odd.
			Simulator.selectTrace(simulator, Simulator.getTrace(simulator).getSize() - 1);
		}
    }
}
