package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu action that delegates to Simulator.chooseVisibleProcesses for the simulator it was built with.
 */
public final class ViewProcessesAction extends AbstractAction {

    public ViewProcessesAction(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Simulator.chooseVisibleProcesses(simulator);
    }

    private Simulator simulator;
}
