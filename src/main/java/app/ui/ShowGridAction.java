package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

/**
 * Shows the grid as the checkbox state says; only checkbox menu items may fire it.
 */
final public class ShowGridAction extends AbstractAction {

     private Editor editor;

    public ShowGridAction(Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The menu item has already toggled when the action fires, so getState gives the new
        // value.
        editor.setGridVisible(((JCheckBoxMenuItem) event.getSource()).getState());
    }

}
