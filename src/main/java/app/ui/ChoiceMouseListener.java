/*
 * Sends a double click to the simulator's step action as an action event whose source is the
 * clicked component and whose command is "step".
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on an enabled transition takes it.
 */
public final class ChoiceMouseListener extends MouseAdapter {
    private Simulator simulator;

    public ChoiceMouseListener(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // The click count must be exactly 2, and a disabled step action makes the double click do
        // nothing.
        if (e.getClickCount() == 2 && simulator.stepAction.isEnabled())
            simulator.stepAction.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "step"));
    }
}
