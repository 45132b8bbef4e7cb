/*
 * Advances the simulator by the selected transition when triggered.
 */
package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.Transition;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class StepAction extends AbstractAction {
  private Simulator simulator;

  public StepAction(Simulator simulator) {
    this.simulator = simulator;
  }

  public final void actionPerformed(ActionEvent event) {
    Transition t;
    // Nothing happens without a selection or when the transition has no edges. A selection with
    // edges but no target shows the "badSuccessorNotice" message instead of stepping.
    if ((t = Simulator.getSelectedChoice(this.simulator)) != null && t.getEdges().length > 0) {
      if (t.getTarget() == null) {
        Main.showBundleMessage(Simulator.getInspector(this.simulator), "badSuccessorNotice", 1);
        return;
      }

      Simulator.insertChoice(this.simulator, t);
    }
  }
}
