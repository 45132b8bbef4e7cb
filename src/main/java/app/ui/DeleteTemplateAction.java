/*
 * Swing action that, on each event, fetches the inspector's editor through a static accessor and
 * tells it to remove its current template.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Removes the current template from the editor.
 */
public final class DeleteTemplateAction extends  AbstractAction {
 private SystemInspector inspector;
 public DeleteTemplateAction(SystemInspector inspector) {
   super();
   this.inspector = inspector;
 }

 @Override
 public final void actionPerformed(ActionEvent e) {
    SystemInspector.editorOf(inspector).removeTemplate();
 }
}
