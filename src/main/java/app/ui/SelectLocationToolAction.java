package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Always asks the editor for the location tool, ignoring the event.
 */
public final class SelectLocationToolAction extends AbstractAction {

    private Editor editor;

    public SelectLocationToolAction(Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        editor.invokeAction("select-location-tool", true);
    }
}
