/*
 * Timer callback for automatic random simulation. Each tick requests one random step from the
 * simulator and then schedules an update for it.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class RandomTimerListener implements ActionListener {
    private Simulator simulator;

    private RandomTimerListener(Simulator sim, byte unused) {
        simulator = sim;
    }

    public RandomTimerListener(Simulator sim) {
        this(sim, (byte) 0);
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        Simulator.requestRandomStep(simulator, true);
        Simulator.scheduleUpdateOf(simulator);
    }

}
