/*
 * Swing action that opens the about dialog for the inspector given at construction; the event
 * itself is never read.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for showing an about dialog
 */
public final class AboutAction extends AbstractAction {
    
    private SystemInspector inspector;
        
    public AboutAction(SystemInspector i) {
        super();
        this.inspector = i;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        SystemInspector.showAboutDialog(inspector);
    }
}
