/*
 * Pastes into the owner's current component when it is a Swing text component or a jEdit text
 * area. For any other component, including null, the action does nothing.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

final class PasteAction extends AbstractAction {
    private EditActionGroup owner;
    
    PasteAction(EditActionGroup owner) {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent action) {
        if (owner.component instanceof JTextComponent) {
            ((JTextComponent)owner.component).paste();
        }
        else if (owner.component instanceof JEditTextArea) {
            ((JEditTextArea)owner.component).paste();
        }
    }
}
