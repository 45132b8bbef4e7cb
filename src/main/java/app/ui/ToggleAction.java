/*
 * Toggles the selection in the simulator's choice list: it clears the selection when something is
 * selected, and otherwise restores the lead item.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ToggleAction extends AbstractAction {
  private Simulator simulator;

  public ToggleAction(Simulator simulator) {
    this.simulator = simulator;
  }

  public final void actionPerformed(ActionEvent event) {
    int i;
    // An empty choice list makes the action do nothing, as does a lead index outside the list.
    if (Simulator.getChoices(this.simulator).getSize() > 0) {
      if ((i = Simulator.getChoiceList(this.simulator).getSelectedIndex()) == -1) {
        // nothing selected: reselect the lead item if it is still valid
        if ((i = Simulator.getChoiceList(this.simulator).getLeadSelectionIndex()) >= 0 && i < Simulator.getChoices(this.simulator).getSize()) {
          Simulator.getChoiceList(this.simulator).setSelectedIndex(i);
          return;
        }
      } else {
        Simulator.getChoiceList(this.simulator).clearSelection();
      }
    }
  }
}
