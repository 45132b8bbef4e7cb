package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Always asks the trimmer for the transition tool, ignoring the event.
 */
public final class SelectTransitionToolAction extends AbstractAction {

    private Editor trimmer;

    public SelectTransitionToolAction(Editor trimmer) {
        this.trimmer = trimmer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        trimmer.invokeAction("select-transition-tool", true);
    }
}
