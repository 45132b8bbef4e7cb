/*
 * Delete action for an edit action group. Selected text in a Swing or jEdit text component is
 * replaced with an empty string, and for an ActionHost canvas the event is forwarded to the host's
 * listener.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

final class DeleteAction extends AbstractAction {

    private DeleteAction(EditActionGroup editor, byte unused) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (editor.component instanceof JTextComponent) {
            JTextComponent owner = (JTextComponent) editor.component;
            owner.replaceSelection("");
        } else if (editor.component instanceof JEditTextArea) {
            JEditTextArea owner = (JEditTextArea) editor.component;
            owner.setSelectedText("");
        } else if (editor.component instanceof ActionHost) {
            ActionHost owner = (ActionHost) editor.component;
            owner.listener.actionPerformed(e);
        }
    }

    DeleteAction(EditActionGroup x0) {
        this(x0, (byte) 0);
    }

    private EditActionGroup editor;
}
