package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action to export the message sequence chart. */
public final class ExportChartAction extends AbstractAction {
	
	/** Simulator reference */
	private Simulator simulator;

	/**
	 * Creates new export chart action.
	 * @param simulator Simulator reference.
	 */
    public ExportChartAction(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * The false flag selects the whole chart. ExportSelectionAction passes true to export only the
	 * selected rows.
	 */
	public final void actionPerformed(ActionEvent e) {
		// Exports the whole chart.
		Simulator.getMsc(simulator).export(false);
    }
}
