package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that saves the system with both flags set.
 */
public final class SaveSystemAsAction extends AbstractAction {
    /**
     * Handed to saveSystemOf on every firing. The action holds no state besides this reference.
     */
    private SystemInspector inspector;
    
    /**
     * Constructor.
     */
    public SaveSystemAsAction(SystemInspector i) {
        super();
        this.inspector = i;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Differs from SaveSystemAction only in the first flag, true here.
        SystemInspector.saveSystemOf(inspector, true, true);
    }
    
}
