/*
 * Swing action, labelled with the name it is given, that disposes the given editor whenever it is
 * triggered from a menu or button.
 */
package app.ui;

import com.talvitec.gui.editor.EditorBase;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class CloseEditorAction extends AbstractAction {
  private EditorBase editor;

  public CloseEditorAction(EditorBase editor, String name) {
    super(name);
    this.editor = editor;
  }

  public final void actionPerformed(ActionEvent event) {
    this.editor.dispose();
  }
}
