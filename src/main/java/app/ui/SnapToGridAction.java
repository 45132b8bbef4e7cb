package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

/**
 * Passes the menu checkbox state as the snapping state; other sources fail the cast.
 */
public final class SnapToGridAction extends AbstractAction {

    private Editor editor;

    public SnapToGridAction(Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The checkbox has already toggled when this fires, so its state is the new snapping
        // value.
        editor.setSnapping(((JCheckBoxMenuItem) event.getSource()).getState());
    }
}
