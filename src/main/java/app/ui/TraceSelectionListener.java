package app.ui;

import com.talvitec.gui.simulator.Simulator;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Moves the simulator to the selected trace row, except while the simulator changes the trace
 * itself.
 */
public final class TraceSelectionListener implements ListSelectionListener {
    private Simulator simulator;

    public TraceSelectionListener(Simulator simulator) {
        this.simulator = simulator;
    }

    public final void valueChanged(ListSelectionEvent e) {
        // isIgnoring is true while the simulator sets the selection itself, so that change
        // requests no further update.
        if (!Simulator.isIgnoring(simulator))
            Simulator.requestChoiceUpdate(simulator);
    }
}
