package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Loads the system from the editor into the engine, for the simulator and the verifier.
 */
public final class LoadFromEditorAction extends  AbstractAction {
 private SystemInspector inspector;

 public LoadFromEditorAction(SystemInspector inspector) {
   
   this.inspector = inspector;
 }

 @Override
 public final void actionPerformed(ActionEvent e) {
   // Reloads through the static helper on each action. The action keeps no state besides the
   // inspector.
   SystemInspector.refreshEngineSystemOf(inspector);
 }
}
