/*
 * Replaces the current system with a new one once the user confirms, after first clearing the
 * loader's file.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for starting a new system.
 */
public final class NewSystemAction extends AbstractAction {
    private SystemInspector inspector;
    
    /**
     * Constructor.
     */
    public NewSystemAction(SystemInspector i) {
        super();
        this.inspector = i;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The && short-circuits: the verifier is asked only after discarding changes is confirmed.
        if (SystemInspector.confirmDiscardChangesOf(inspector) && SystemInspector.verifierOf(inspector).confirmClose()) {
            SystemInspector.loadFileOf(inspector).clearFile();
            inspector.newSystem();
        }
    }    
}
