package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Disconnects the simulator first, then lets the inspector react to the closed link.
 */
public final class DisconnectAction extends  AbstractAction {
 private SystemInspector inspector;

 public DisconnectAction(SystemInspector inspector) {
   
   this.inspector = inspector;
 }

 @Override
 public final void actionPerformed(ActionEvent e) {
   SystemInspector.getSimulator(inspector).disconnect();
   SystemInspector.onDisconnected(inspector);
 }
}
