package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Checks the syntax of the system in the editor and shows its problems there.
 */
public final class CheckSyntaxAction extends AbstractAction {
 private SystemInspector inspector;

 public CheckSyntaxAction(SystemInspector inspector) {
   this.inspector = inspector;
 }

 @Override
 public final void actionPerformed(ActionEvent e) {
   // Starts the check through the inspector given at construction; the event is ignored.
   SystemInspector.checkSystemOf(inspector);
 }
}
