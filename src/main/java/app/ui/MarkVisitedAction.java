/*
 * Switches coverage marking on or off to match the inspector's mark-visited checkbox. Turning it
 * on starts tracing in the coverage views if marking was off and makes the coverage registry the
 * trace's edge listener. It then replays the trace's transitions up to the selected one. Turning
 * it off stops tracing and resets the depth. In both cases the show-coverage control follows the
 * checkbox and the main area repaints.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class MarkVisitedAction extends AbstractAction
{
	private Simulator simulator;

	public MarkVisitedAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if(Simulator.getInspector(simulator).markVisited.isSelected()) {
			CoverageRegistry coverage = Simulator.getCovRegistry(simulator);
			if(!coverage.enabled && coverage.views != null) {
				TemplateView[] views = coverage.views;
				for(int i = 0, length = views.length; i < length; i++) {
					TemplateView view = views[i];
					view.startTrace();
				}
			}
			coverage.enabled = true;

			Simulator.getInspector(simulator).showCoverage.setEnabled(true);
			Simulator.getTrace(simulator).setEdgeListener(Simulator.getCovRegistry(simulator));

			int index = Simulator.getTraceList(simulator).getLeadSelectionIndex();
			// Rounds the selected index down to an even number, and the loop steps by 2 over even
			// positions. Index 5 gives 4 and index 4 gives 4. With no selection (-1) the result is
			// -2, so no transition is replayed.
			int i = (index | 1) - 1;
			for(int i2 = 0; i2 <= i; i2 += 2)
				Simulator.getCovRegistry(simulator).applyTransition(Simulator.getTrace(simulator).getTransitionAt(i2));
			Simulator.setLastSelectedTrans(simulator, i);
		} else {
			CoverageRegistry coverage = Simulator.getCovRegistry(simulator);
			if(coverage.enabled) {
				coverage.enabled = false;
				coverage.depth = 0;
				TemplateView[] views = coverage.views;
				for(int i = 0, length = views == null ? 0 : views.length; i < length; i++) {
					TemplateView view = views[i];
					view.stopTrace();
				}
			}
			Simulator.getInspector(simulator).showCoverage.setEnabled(false);
		}
		Simulator.getMainArea(simulator).repaint();
	}
}
