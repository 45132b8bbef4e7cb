package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action to start execution. */
public final class PlayAction extends AbstractAction {
	
	/** Simulator reference */
	private Simulator simulator;

	/**
	 * Creates new start action.
	 * @param simulator Simulator reference.
	 */
    public PlayAction(Simulator simulator) {
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e) {
		// Starting only sets the running flag on the runner.
		Simulator.getMsc(simulator).export(true);
    }
}
