/*
 * Moves the trace list selection one row up, or to the last row when nothing is selected.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SelectPrevAction extends AbstractAction {

    public SelectPrevAction(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int i;
        i = Simulator.getTraceList(simulator).getSelectedIndex();
        boolean flag;
        flag = i > 0;
        boolean flag1;
        // Steps back only from a selected row after the first, so row 0 stays put.
        flag1 = i < Simulator.getTrace(simulator).getSize();
        if (flag && flag1)
            Simulator.getTraceList(simulator).setSelectedIndex(i - 1);
        // With no selection (-1), or an index beyond the trace size, a non-empty trace selects its
        // last row; with 5 rows, i = -1 selects row 4.
        flag = Simulator.getTrace(simulator).getSize() > 0;
        flag1 = i == -1;
        flag1 |= i > Simulator.getTrace(simulator).getSize();
        if (flag && flag1)
            Simulator.getTraceList(simulator).setSelectedIndex(Simulator.getTrace(simulator).getSize() - 1);
    }

    private Simulator simulator;
}
