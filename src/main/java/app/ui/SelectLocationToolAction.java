package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Always asks the trimmer for the location tool, ignoring the event.
 */
public final class SelectLocationToolAction extends AbstractAction {

    private PTEditorTrimmer trimmer;

    public SelectLocationToolAction(PTEditorTrimmer trimmer) {
        this.trimmer = trimmer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        trimmer.invokeAction("select-location-tool", true);
    }
}
