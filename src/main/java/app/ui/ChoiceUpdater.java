/*
 * Background thread that recomputes the transitions leaving the simulator's current state each
 * time requestUpdate is called. requestUpdate sets a pending flag and wakes the thread. run clears
 * the flag, reads the current state under the same monitor, then asks the inspector's engine for
 * transitions while holding the engine's lock. The result, or the exception, goes to the Swing
 * event thread. Several requests made before the thread wakes collapse into one computation.
 */
package app.ui;

import com.talvitec.engine.Engine;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.EventQueue;
import java.util.Vector;

public final class ChoiceUpdater extends Thread {

    public ChoiceUpdater(Simulator simulator) {
        pending = false;
        this.simulator = simulator;
        new LayoutEngine(this);
        cannotEvaluateMessage = Simulator.getLocaleBundle().getString("s_updateThread_cannotEvaluateMessage");
        // The thread starts inside the constructor, so every field it reads must be set before
        // this call.
        start();
    }

    // Waits for update requests and computes the enabled transitions of the current state.
    @Override
    public final void run() {
        try {
            while (true) {
                SystemState state;
                synchronized (this) {
                    // The loop guards against spurious wakeups; wait releases this monitor so
                    // requestUpdate can set the flag meanwhile.
                    while (!pending) {
                        wait();
                    }
                    // The flag is cleared before the state is read, so a request arriving during
                    // the computation triggers one more pass.
                    pending = false;
                    state = Simulator.getCurrentState(simulator);
                }
                Engine engine;
                engine = Simulator.getInspector(simulator).getEngine();
                // Holds the engine's monitor during the query, which excludes other code that
                // synchronizes on the same engine object.
                synchronized (engine) {
                    try {
                        Vector transitions;
                        transitions = engine.getTransitions((TalvitecSystem) Simulator.getSystemHolder(simulator).value, state);
                        EventQueue.invokeLater(new SimulatorUpdateTask(this, state, transitions));
                    } catch (Exception exception) {
                        EventQueue.invokeLater(new ExceptionDisplayTask(this, exception));
                    }
                }
            }
        } catch (InterruptedException interruptedexception) {
            // An interrupt while waiting ends the thread.
            return;
        }
    }

    public final synchronized void requestUpdate() {
        pending = true;
        notify();
    }

    private boolean pending;
    final String cannotEvaluateMessage;
    final Simulator simulator;
}
