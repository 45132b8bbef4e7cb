package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action for saving the trace to a file. */
public final class SaveTraceAction extends AbstractAction {

	/** Simulator reference */
	private Simulator simulator;

	/**
	 * Creates a new save trace action.
	 * @param simulator Simulator reference.
	 */
    public SaveTraceAction(Simulator simulator) {
		// AbstractAction's no-argument constructor runs implicitly, so the action starts enabled
		// and has no name.
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e) {
		// Saving goes through the simulator's static helper.
		Simulator.saveTrace(simulator);
    }
}
