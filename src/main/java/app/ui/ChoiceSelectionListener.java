package app.ui;

import com.talvitec.gui.simulator.Simulator;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the chosen transition: its source state, its edges and the Step button.
 */
public final class ChoiceSelectionListener implements ListSelectionListener {
    private Simulator simulator;

    public ChoiceSelectionListener(Simulator simulator) {
        this.simulator = simulator;
    }

    /**
     * Runs for every selection change, including the in-between ones while the value is still
     * adjusting.
     */
    public final void valueChanged(ListSelectionEvent e) {
        Simulator.requestViewUpdate(simulator);
    }
}
