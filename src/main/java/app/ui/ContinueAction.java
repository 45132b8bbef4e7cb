package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action for continue run trace. */
public final class ContinueAction extends AbstractAction { 

	/** Simulator reference */
	private Simulator simulator;

	/**
	 * Creates new continue action.
	 * @param simulator Simulator reference.
	 */
    public ContinueAction(Simulator simulator) {
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e) {
		// A null run task means no run is active, so the action continues the run; otherwise it
		// stops the run.
		if (Simulator.getCaller(simulator) == null) {
			Simulator.startRandom(simulator);
		} else {
			Simulator.stopTimer(simulator);
		}
    }
}
