package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action to export the selected rows of the message sequence chart. */
public final class ExportSelectionAction extends AbstractAction {
	
	/** Simulator reference */
	private Simulator simulator;

	/**
	 * Creates new export selection action.
	 * @param simulator Simulator reference.
	 */
    public ExportSelectionAction(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * The true flag limits the export to the selected rows. ExportChartAction passes false for the
	 * whole chart.
	 */
	public final void actionPerformed(ActionEvent e) {
		// Exports only the selected rows.
		Simulator.getMsc(simulator).export(true);
    }
}
