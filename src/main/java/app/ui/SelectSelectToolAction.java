package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Always asks the editor for the select tool, ignoring the event.
 */
public final class SelectSelectToolAction extends AbstractAction {

    private Editor editor;

    public SelectSelectToolAction(Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        editor.invokeAction("select-select-tool", true);
    }
}
