/*
 * On each timer tick, asks the simulator for one replay step and then schedules an update of it,
 * in that order.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ReplayTimerListener
    implements ActionListener {
	/**
	 * The byte argument only sets this constructor apart from the public one, which delegates
	 * here.
	 */
	private ReplayTimerListener(Simulator simulator, byte unused)
	{
	    super();
	    this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent actionevent)
	{
	    Simulator.requestReplayStep(simulator, true);
	    Simulator.scheduleUpdateOf(simulator);
	}

    public ReplayTimerListener(Simulator simulator)
    {
        this(simulator, (byte)0);
    }

    private Simulator simulator;
}
