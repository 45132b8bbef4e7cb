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

  /**
   * Points the simulator at the new system. The system view is optional, and the trace restarts
   * from the initial state with position and selection at step 0.
   */
  public final void run() {
    if (Simulator.getSystemView(this.simulator) != null) {
      Simulator.getSystemView(this.simulator).setSystem(this.system);
    }

    Simulator.getTrace(this.simulator).setInitialState(this.system.getInitial());
    Simulator.setTracePosition(this.simulator, 0);
    // State 0 is the initial state set just above.
    Simulator.getStateView(this.simulator).showState(Simulator.getTrace(this.simulator).getState(0));
    Simulator.selectTraceStep(this.simulator, 0);
  }
}
