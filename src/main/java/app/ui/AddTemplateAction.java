/*
 * Swing action bound to one inspector; each time it fires it fetches that inspector's editor
 * through a static accessor and calls its template-adding method.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Adds a new template to the editor.
 */
public final class AddTemplateAction extends  AbstractAction {
  private SystemInspector inspector;
  public AddTemplateAction(SystemInspector inspector) {
   this.inspector = inspector;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    SystemInspector.editorOf(inspector).addTemplate();
  }
}
