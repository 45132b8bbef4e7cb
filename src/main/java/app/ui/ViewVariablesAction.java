package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu action that delegates to Simulator.chooseVisibleVariables for the simulator it was built with.
 */
public final class ViewVariablesAction extends AbstractAction {

    public ViewVariablesAction(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Simulator.chooseVisibleVariables(simulator);
    }

    private Simulator simulator;
}
