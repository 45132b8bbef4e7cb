package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Always asks the editor for the branching point tool, ignoring the event.
 */
public final class SelectBranchingPointToolAction extends AbstractAction {

    private Editor editor;

    public SelectBranchingPointToolAction(Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        editor.invokeAction("select-branching-point-tool", true);
    }
}
