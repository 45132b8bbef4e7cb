package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that saves the system with both flags set.
 */
public final class RunSimulationAction extends AbstractAction {
    private SystemInspector inspector;
    
    /**
     * Constructor.
     */
    public RunSimulationAction(SystemInspector i) {
        super();
        this.inspector = i;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Differs from ResetSimulationAction only in the first flag, true here.
        SystemInspector.saveSystemOf(inspector, true, true);
    }
    
}
