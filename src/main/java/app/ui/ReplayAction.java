package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toggle action for replaying the trace. */
public final class ReplayAction extends AbstractAction {
	
	/** Simulator reference */
	private Simulator simulator;

	/**
	 * Creates new replay action.
	 * @param simulator Simulator reference.
	 */
    public ReplayAction(Simulator simulator) {
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e) {
		// A null run task means no run is active, so the action starts one; otherwise it stops the
		// run.
		if (Simulator.getCaller(simulator) == null) {
			Simulator.startReplay(simulator);
		} else {
			// Also stops a random run, because the check above does not tell the two kinds of run
			// apart.
			Simulator.stopTimer(simulator);
		}
    }
}
