package app.ui;

import com.talvitec.gui.Main;

/**
 * Runnable that displays an internal error message for an unexpected exception. 
 */
final class InternalErrorDisplayTask implements Runnable {
	private Throwable error;

	InternalErrorDisplayTask(UncaughtErrorHandler owner, Throwable error) {
		this.error = error;
	}

	@Override
	public final void run() {
		// Reports the throwable's toString, usually class and message.
		Main.internalError.accepts("Caught unexpected " + this.error + "");
	}
}
