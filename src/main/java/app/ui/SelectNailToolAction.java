package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Always asks the trimmer for the nail tool, ignoring the event.
 */
public final class SelectNailToolAction extends AbstractAction {

    private PTEditorTrimmer trimmer;

    public SelectNailToolAction(PTEditorTrimmer trimmer) {
        this.trimmer = trimmer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        trimmer.invokeAction("select-nail-tool", true);
    }
}
