/*
 * Window listener that disposes the given editor as soon as its window starts closing, so closing
 * the window ends the editor.
 */
package app.ui;

import com.talvitec.gui.editor.EditorBase;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class CloseEditorListener extends WindowAdapter {
  private EditorBase editor;

  public CloseEditorListener(EditorBase editor) {
    this.editor = editor;
  }

  public final void windowClosing(WindowEvent event) {
    this.editor.dispose();
  }
}
