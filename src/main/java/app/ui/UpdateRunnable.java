package app.ui;

import com.talvitec.gui.simulator.Simulator;

/**
 * Runs the simulator's gathered update requests on the event thread. The merge flag is cleared
 * first, so requests made while processing queue a new run.
 */
public final class UpdateRunnable implements Runnable {
    private Simulator simulator;

    public UpdateRunnable(Simulator simulator) {
        this.simulator = simulator;
    }

    public final void run() {
        Simulator.finishUpdating(simulator, false);
        Simulator.processUpdates(simulator);
    }
}
