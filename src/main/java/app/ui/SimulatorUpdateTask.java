/*
 * A runnable that applies the result of evaluating a system state to the simulator: either a new
 * list of transition choices or an error message.
 */
package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.SystemState;

import java.util.Vector;

final class SimulatorUpdateTask implements Runnable
{
	private SystemState state;
	private Vector transitions;
	private ChoiceUpdater owner;

	SimulatorUpdateTask(ChoiceUpdater owner, SystemState state, Vector transitions)
	{
		this.owner = owner;
		this.state = state;
		this.transitions = transitions;
	}

	@Override
	public final void run()
	{
		// Identity comparison: if the simulator has moved to another state object since evaluation
		// began, the result is dropped so it cannot overwrite newer choices.
		if(Simulator.getCurrentState(owner.simulator) == state)
		{
			// Set before the null check, so a failed evaluation also counts as an update.
			Simulator.setUpdated(owner.simulator, true);
			// A null transition list means evaluation failed, and the user sees an error message.
			if(transitions == null)
			{
				Main.infoError.accepts(owner.cannotEvaluateMessage);
			} else
			{
				Simulator.setChoices(owner.simulator, transitions);
				Simulator.scheduleUpdateOf(owner.simulator);
			}
		}
	}
}
