package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for showing the previous state of the trace
 */
public final class PrevAction extends AbstractAction {

    private Simulator simulator;

    /**
     * Create the previous action.
     */
    public PrevAction(Simulator simulator) {
        super();
        this.simulator = simulator;
    }

    /**
     * Set the current index in the trace to the previous one.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // With no selection (negative index) this jumps to the last trace entry; at index 0
        // nothing changes.
        int old = Simulator.getLeadSelectionIndex(simulator);
        if (old < 0) {
            Simulator.selectTrace(simulator, Simulator.getTrace(simulator).getLastIndex());
        } else if (old > 0) {
            Simulator.selectTrace(simulator, old - 1);
        }
    }
}
