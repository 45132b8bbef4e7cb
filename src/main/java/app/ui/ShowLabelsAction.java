package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

/**
 * The action command names the label kind; the checkbox state tells whether it is shown.
 */
final public class ShowLabelsAction extends AbstractAction {

    private Editor editor;

    public ShowLabelsAction(Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Fails with a cast error unless fired by a JCheckBoxMenuItem.
        JCheckBoxMenuItem source = (JCheckBoxMenuItem) event.getSource();
        // The item's action command must be set to the filter name, or it defaults to the item's
        // text.
        editor.setFilterVisible(event.getActionCommand(), source.getState());
    }
}
