package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

/**
 * Sets the trimmer flag to the checkbox state; only checkbox menu items may fire it.
 */
final public class ToggleFlagAction extends AbstractAction {

     private PTEditorTrimmer trimmer;

    public ToggleFlagAction(PTEditorTrimmer trimmer) {
        this.trimmer = trimmer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        trimmer.setFlag(((JCheckBoxMenuItem) event.getSource()).getState());
    }

}
