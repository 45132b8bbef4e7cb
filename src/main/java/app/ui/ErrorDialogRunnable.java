/*
 * Runnable that, when run, passes the stored throwable's message to the application's shared error
 * handler.
 */
package app.ui;

import com.talvitec.gui.Main;

final class ErrorDialogRunnable implements Runnable {
    private Throwable t;
    private EngineTaskRunnable owner;

    ErrorDialogRunnable(EngineTaskRunnable owner, Throwable t) {
        this.owner = owner;
        this.t = t;
    }

    @Override
    public final void run() {
        Main.infoError.accepts(this.t.getMessage());
    }
}
