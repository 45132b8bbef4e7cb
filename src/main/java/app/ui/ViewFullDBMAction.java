/*
 * Toggles the simulator's full-DBM display flag, then refreshes the variables view so the change
 * shows at once.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ViewFullDBMAction extends AbstractAction {

    public ViewFullDBMAction(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        boolean full;
        full = Simulator.isShowFullDBM(simulator);
        full = !full;
        Simulator.setShowFullDBM(simulator, full);
        Simulator.refreshVariables(simulator);
    }

    private Simulator simulator;
}
