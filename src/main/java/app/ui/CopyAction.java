/*
 * Copy action for an edit action group that copies the selection of the group's current component,
 * whether a Swing text component or a jEdit text area.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

final class CopyAction extends AbstractAction {

    private CopyAction(EditActionGroup editor, byte unused) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The component is checked at each invocation; any other component type makes the action
        // do nothing.
        if (editor.component instanceof JTextComponent) {
            JTextComponent owner = (JTextComponent) editor.component;
            owner.copy();
        } else if (editor.component instanceof JEditTextArea) {
            JEditTextArea owner = (JEditTextArea) editor.component;
            owner.copy();
        }
    }

    /**
     * Delegates to the private constructor; the byte argument is ignored.
     */
    CopyAction(EditActionGroup x0) {
        this(x0, (byte) 0);
    }

    private EditActionGroup editor;
}
