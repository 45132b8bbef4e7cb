package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.util.Observable;
import java.util.Observer;

/**
 * Forwards every notification to Simulator.rebuild and ignores its arguments.
 */
public final class SystemObserver implements Observer {
  private Simulator simulator;

  public SystemObserver(Simulator simulator) {
    this.simulator = simulator;
  }

  public final void update(Observable observable, Object arg) {
    Simulator.rebuild(this.simulator);
  }
}
