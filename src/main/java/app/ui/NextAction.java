/*
 * Moves the simulator's trace selection one step forward: with nothing selected it selects index
 * 0, and on the last index it does nothing.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class NextAction extends AbstractAction
{

    public NextAction(Simulator simulator)
    {
        super();
        this.simulator = simulator;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        int i;
        // A negative lead selection index means no selection.
        if ((i = Simulator.getLeadSelectionIndex(simulator)) < 0)
        {
            Simulator.selectTrace(simulator, 0);
            return;
        }
        if (!Simulator.getTrace(simulator).isLastIndex(i))
            Simulator.selectTrace(simulator, i + 1);
    }

    private Simulator simulator;
}
