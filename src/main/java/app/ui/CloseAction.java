package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Checks the syntax of the system in the editor and shows its problems there.
 */
public final class CloseAction extends AbstractAction {
 private SystemInspector inspector;

 public CloseAction(SystemInspector inspector) {
   this.inspector = inspector;
 }

 @Override
 public final void actionPerformed(ActionEvent e) {
   SystemInspector.refreshEditorDocumentOf(inspector);
 }
}
