package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action for loading a trace from a file. */
public final class LoadTraceAction extends AbstractAction { 

	/** Simulator reference */
	private Simulator simulator;

	/**
	 * Creates new load trace action.
	 * @param simulator Simulator reference.
	 */
    public LoadTraceAction(Simulator simulator) {
		// A null simulator is stored as is and reaches loadTrace only when the action fires.
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e) {
		// Loading goes through the simulator's static helper.
		Simulator.loadTrace(simulator);
    }
}
