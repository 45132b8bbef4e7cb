/*
 * Opens a window that summarizes how many locations and edges of each process the current
 * simulator trace has reached. It builds one row per process, plus a system row made by joining
 * the per-process step lists and adding up their totals.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractAction;

/** Action to show a coverage report. */
public final class CoverageReportAction extends AbstractAction { 

	/** Simulator reference */
	private Simulator simulator;

	/**
	 * Creates new coverage report action.
	 * @param simulator Simulator reference.
	 */
	public CoverageReportAction(Simulator simulator) {
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e) {
		// With no processes there is nothing to report, so no window is created.
		if (Simulator.getNoOfProcesses(simulator) <= 0) {
			return;
		}
		// number of states in the trace
		int size = (Simulator.getTrace(simulator).getSize()+1) / 2;
		// The title counts steps, one fewer than states: a trace of 7 entries holds (7+1)/2 = 4
		// states, giving "3-step Coverage".
		SummaryFrame coverage = new SummaryFrame("" + (size-1) + "-step Coverage");
        coverage.setSize(400, 600);
        TalvitecSystem system = Simulator.getSystem(simulator);
        Vector systemLocations = new Vector();
        int numSystemLocations = 0;
        Vector systemEdges = new Vector();
        int numSystemEdges = 0;
        for (int n = 0; n < Simulator.getNoOfProcesses(simulator); n++) {
            com.talvitec.model.system.Process process = system.getProcess(n);
            TemplatePanel templatePanel = Simulator.getProcessDisplayPanels(simulator)[n];
            Vector locations = templatePanel.diagramView.getLocationTrace();
            Vector edges = templatePanel.diagramView.getEdgeTrace();
            int locCount = templatePanel.diagramView.countLocations();
            int edgeCount = templatePanel.diagramView.countEdges();
            coverage.addRow(process.getName(), size, locations, locCount, edges, edgeCount);
            // Each process adds its reached steps to the system lists and its counts to the system
            // totals.
            systemLocations.addAll(locations);
            numSystemLocations += locCount;
            systemEdges.addAll(edges);
            numSystemEdges += edgeCount;
        }
        // Joining the lists keeps them ordered only within each process, so sorting restores
        // ascending step order across all processes.
        Collections.sort(systemLocations);
        Collections.sort(systemEdges);
        coverage.addRow("system", size, systemLocations, numSystemLocations, systemEdges, numSystemEdges);
        coverage.validate();
		coverage.setVisible(true);
	}
}
