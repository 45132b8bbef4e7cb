package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Always asks the editor for the nail tool, ignoring the event.
 */
public final class SelectNailToolAction extends AbstractAction {

    private Editor editor;

    public SelectNailToolAction(Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        editor.invokeAction("select-nail-tool", true);
    }
}
