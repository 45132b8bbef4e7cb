/*
 * Runs an engine task with the inspector's engine on the calling thread. Any throwable, errors
 * included, is wrapped in ErrorDialogRunnable and queued on the Swing event thread instead of
 * propagating.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.EventQueue;

public final class EngineTaskRunnable implements Runnable {

    public EngineTaskRunnable(SystemInspector owner, EngineTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            task.evaluate(SystemInspector.engineOf(owner));
            return;
        } catch (Throwable throwable) {
            EventQueue.invokeLater(new ErrorDialogRunnable(this, throwable));
            return;
        }
    }

    private SystemInspector owner;
    final EngineTask task;
}
