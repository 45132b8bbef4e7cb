/*
 * Runnable that prints the stored exception's stack trace and then passes its message to
 * Main.infoError.
 */
package app.ui;

import com.talvitec.gui.Main;

final class ExceptionDisplayTask implements Runnable {
  private Exception exception;

  ExceptionDisplayTask(ChoiceUpdater updater, Exception exc) {
    this.exception = exc;
  }

  public final void run() {
    this.exception.printStackTrace();
    Main.infoError.accepts(this.exception.getMessage());
  }
}
