/*
 * Resets the simulator to a system's initial state. It hands the system to the coverage view if
 * there is one, sets the trace to the initial state, and adds the trace's first transition to the
 * coverage registry. It then selects trace position 0.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.TalvitecSystem;

public final class ViewRefreshRunnable implements Runnable {
  private TalvitecSystem system;
  private Simulator simulator;

  public ViewRefreshRunnable(Simulator sim, TalvitecSystem system) {
    this.simulator = sim;
    this.system = system;
  }

  public final void run() {
    // The coverage view may be absent, so it is checked first.
    if (Simulator.getCoverage(this.simulator) != null) {
      Simulator.getCoverage(this.simulator).setSystem(this.system);
    }

    Simulator.getTrace(this.simulator).setState(this.system.getInitial());
    Simulator.setLastSelectedTrans(this.simulator, 0);
    Simulator.getCovRegistry(this.simulator).add(Simulator.getTrace(this.simulator).getTransitionAt(0));
    Simulator.selectTrace(this.simulator, 0);
  }
}
