package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

/**
 * Passes the menu checkbox state as the option value; other sources fail the cast.
 */
public final class ToggleOptionAction extends AbstractAction {

    private PTEditorTrimmer trimmer;

    public ToggleOptionAction(PTEditorTrimmer trimmer) {
        this.trimmer = trimmer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        trimmer.setOption(((JCheckBoxMenuItem) event.getSource()).getState());
    }
}
