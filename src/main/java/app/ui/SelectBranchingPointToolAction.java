package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Always asks the trimmer for the branching point tool, ignoring the event.
 */
public final class SelectBranchingPointToolAction extends AbstractAction {

    private Editor trimmer;

    public SelectBranchingPointToolAction(Editor trimmer) {
        this.trimmer = trimmer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        trimmer.invokeAction("select-branching-point-tool", true);
    }
}
