package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.SystemState;

import java.util.Vector;

final class SimulatorUpdateTask implements Runnable
{
	private SystemState state;
	private Vector trace;
	private ChoiceUpdater owner;

	SimulatorUpdateTask(ChoiceUpdater owner, SystemState state, Vector trace)
	{
		this.owner = owner;
		this.state = state;
		this.trace = trace;
	}

	@Override
	public final void run()
	{
		// The result is applied only if the simulator is still at the exact state the task was
		// created for. Otherwise it is dropped.
		if(Simulator.getCurrentState(owner.simulator) == state)
		{
			Simulator.setUpdated(owner.simulator, true);
			// A null trace means evaluation failed, and the user sees an error message.
			if(trace == null)
			{
				Main.infoError.accepts(owner.cannotEvaluateMessage);
			} else
			{
				Simulator.setChoices(owner.simulator, trace);
				Simulator.scheduleUpdateOf(owner.simulator);
			}
		}
	}
}
