/*
 * Moves the trace list selection one row down, or to the first row when nothing is selected.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SelectNextAction extends AbstractAction {

    public SelectNextAction(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int i;
        i = Simulator.getTraceList(simulator).getSelectedIndex();
        boolean flag;
        flag = i >= 0;
        boolean flag1;
        // Advances only from a selected row that is not the last; the last row stays selected.
        flag1 = i < Simulator.getTrace(simulator).getSize() - 1;
        if (flag && flag1)
            Simulator.getTraceList(simulator).setSelectedIndex(i + 1);
        // Falls back to row 0 when the trace is non-empty and the original index was -1 or beyond
        // the trace size. With 3 rows, i = -1 selects 0, and i = 2 stays at 2.
        flag = Simulator.getTrace(simulator).getSize() > 0;
        flag1 = i == -1;
        flag1 |= i > Simulator.getTrace(simulator).getSize();
        if (flag && flag1)
            Simulator.getTraceList(simulator).setSelectedIndex(0);
    }

    private Simulator simulator;
}
