package app.ui;

import com.talvitec.gui.simulator.Simulator;

/**
 * Runs the simulator's gathered update requests on the event thread, then clears the merge flag,
 * so requests made meanwhile, such as timer ticks while a random step waits for the user, join
 * this run.
 */
public final class UpdateRunnable implements Runnable {
    private Simulator simulator;

    public UpdateRunnable(Simulator simulator) {
        this.simulator = simulator;
    }

    public final void run() {
        try {
            Simulator.processUpdates(simulator);
        } finally {
            // In finally, so the flag is cleared even when processUpdates throws.
            Simulator.finishUpdating(simulator, false);
        }
    }
}
