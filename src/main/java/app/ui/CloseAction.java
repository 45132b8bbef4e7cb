package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Asks the inspector to close itself.
 */
public final class CloseAction extends AbstractAction {
 private SystemInspector inspector;

 public CloseAction(SystemInspector inspector) {
   this.inspector = inspector;
 }

 @Override
 public final void actionPerformed(ActionEvent e) {
   SystemInspector.close(inspector);
 }
}
