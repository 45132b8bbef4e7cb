package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that saves the system with only the second flag set.
 */
public final class SaveSystemAction extends AbstractAction {
    
    /**
     * Passed to the static saveSystemOf on each firing. The action keeps no other state, so one
     * instance can serve several menu items.
     */
    private SystemInspector inspector;
    
    /**
     * Constructor.
     *
     * @param i SystemInspector.
     */
    public SaveSystemAction(SystemInspector i) {
        super();
        this.inspector = i;
    }

    /**
     * Perform the action.
     *
     * @param e ActionEvent
     */    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Same call as SaveSystemAsAction, but with the first flag false.
        SystemInspector.saveSystemOf(inspector, false, true);        
    }
}
