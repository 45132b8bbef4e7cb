/*
 * Prints the stack trace of any uncaught error. Headless and missing-class errors exit with status
 * 1; any other error queues an internal error message on the Swing event thread.
 */
package app.ui;

import java.awt.HeadlessException;

import javax.swing.SwingUtilities;

/**
 * Handles errors that occur in threads without exception handlers. 
 */
public final class UncaughtErrorHandler implements Thread.UncaughtExceptionHandler {
	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		e.printStackTrace();
		if ((e instanceof HeadlessException) || (e instanceof NoClassDefFoundError))
			System.exit(1);
		SwingUtilities.invokeLater(new InternalErrorDisplayTask(this, e));
	}
}
