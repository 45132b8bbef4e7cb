/*
 * Swing action, labelled with the name it is given, that calls the given editor's close method
 * whenever it is triggered.
 */
package app.ui;

import com.talvitec.gui.editor.EditorBase;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class EditorCommandAction extends AbstractAction {
  private EditorBase editor;

  public EditorCommandAction(EditorBase editor, String name) {
    super(name);
    this.editor = editor;
  }

  public final void actionPerformed(ActionEvent event) {
    this.editor.close();
  }
}
