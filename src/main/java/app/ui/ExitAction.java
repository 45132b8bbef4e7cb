/*
 * Swing action that delegates to the inspector's static exit routine each time it fires, passing
 * the inspector it was built with.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Exits the application, asking first about unsaved changes.
 */
public final class ExitAction extends  AbstractAction {
 private SystemInspector inspector;

 public ExitAction(SystemInspector inspector) {
   this.inspector = inspector;
   
 }

 @Override
 public final void actionPerformed(ActionEvent e) {
   SystemInspector.exitApplication(inspector);
 }
}
