package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Always asks the trimmer for the nail tool, ignoring the event.
 */
public final class SelectNailToolAction extends AbstractAction {

    private Editor trimmer;

    public SelectNailToolAction(Editor trimmer) {
        this.trimmer = trimmer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        trimmer.invokeAction("select-nail-tool", true);
    }
}
