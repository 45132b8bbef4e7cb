package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

/**
 * Passes the menu checkbox state as the snapping state; other sources fail the cast.
 */
public final class SnapToGridAction extends AbstractAction {

    private Editor trimmer;

    public SnapToGridAction(Editor trimmer) {
        this.trimmer = trimmer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        trimmer.setSnapping(((JCheckBoxMenuItem) event.getSource()).getState());
    }
}
