package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles visited-state marking from the markVisited checkbox, keeping coverage, the showCoverage
 * control and the trace view in step.
 */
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
		if(Simulator.getControls(simulator).markVisited.isSelected()) {
			CoverageRegistry coverage = Simulator.getCoverage(simulator);
			// Traces are started only when coverage turns on, so toggling on again while enabled
			// does not restart them.
			if(!coverage.enabled && coverage.states != null) {
				TemplateView[] states = coverage.states;
				for(int i = 0, length = states.length; i < length; i++) {
					TemplateView state = states[i];
					state.startTrace();
				}
			}
			coverage.enabled = true;

			Simulator.getControls(simulator).showCoverage.setEnabled(true);
			Simulator.getTraceModel(simulator).applyCoverage(Simulator.getCoverage(simulator));

			int index = Simulator.getTraceList(simulator).getLeadSelectionIndex();
			// Rounds the selection down to an even index: 5 and 4 both give 4. No selection (-1)
			// gives -2, so the loop runs zero times.
			int i = (index | 1) - 1;
			// Only even trace positions are passed to applyTransition.
			for(int i2 = 0; i2 <= i; i2 += 2)
				Simulator.getCoverage(simulator).applyTransition(Simulator.getTraceModel(simulator).transitionAt(i2));
			Simulator.setTraceDepth(simulator, i);
		} else {
			CoverageRegistry coverage = Simulator.getCoverage(simulator);
			if(coverage.enabled) {
				coverage.enabled = false;
				coverage.depth = 0;
				TemplateView[] states = coverage.states;
				for(int i = 0, length = states.length; i < length; i++) {
					TemplateView state = states[i];
					state.stopTrace();
				}
			}
			Simulator.getControls(simulator).showCoverage.setEnabled(false);
		}
		Simulator.getTracePanel(simulator).repaint();
	}
}
