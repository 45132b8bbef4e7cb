package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stops the running trace in the template view; no system is reloaded here.
 */
public final class ReloadAction extends  AbstractAction {
 private SystemInspector inspector;
 public ReloadAction(SystemInspector inspector) {
   super();
   this.inspector = inspector;
 }

 @Override
 public final void actionPerformed(ActionEvent e) {
    SystemInspector.getTemplateView(inspector).stopTrace();    
 }
}
