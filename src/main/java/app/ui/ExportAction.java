package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Delegates the export to the inspector.
 */
public final class ExportAction extends  AbstractAction {
 private SystemInspector inspector;

 public ExportAction(SystemInspector inspector) {
   this.inspector = inspector;
   
 }

 @Override
 public final void actionPerformed(ActionEvent e) {
   SystemInspector.exportSystem(inspector);
 }
}
