package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toggle action for random simulation. */
public final class RandomRunAction extends AbstractAction { 

	/** Simulator reference */
	private Simulator simulator;

	/**
	 * Creates new random run action.
	 * @param simulator Simulator reference.
	 */
    public RandomRunAction(Simulator simulator) {
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e) {
		// A null run task means no run is active, so the action starts a random run; otherwise it
		// stops the run.
		if (Simulator.getCaller(simulator) == null) {
			Simulator.startRandom(simulator);
		} else {
			// Stops whatever run is active, random or replay, since both actions check the same
			// run task.
			Simulator.stopTimer(simulator);
		}
    }
}
