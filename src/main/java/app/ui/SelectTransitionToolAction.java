package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Always asks the editor for the transition tool, ignoring the event.
 */
public final class SelectTransitionToolAction extends AbstractAction {

    private Editor editor;

    public SelectTransitionToolAction(Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        editor.invokeAction("select-transition-tool", true);
    }
}
