package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Always asks the trimmer for the location tool, ignoring the event.
 */
public final class SelectLocationToolAction extends AbstractAction {

    private Editor trimmer;

    public SelectLocationToolAction(Editor trimmer) {
        this.trimmer = trimmer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        trimmer.invokeAction("select-location-tool", true);
    }
}
