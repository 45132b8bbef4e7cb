package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Always asks the trimmer for the select tool, ignoring the event.
 */
public final class SelectSelectToolAction extends AbstractAction {

    private Editor trimmer;

    public SelectSelectToolAction(Editor trimmer) {
        this.trimmer = trimmer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        trimmer.invokeAction("select-select-tool", true);
    }
}
