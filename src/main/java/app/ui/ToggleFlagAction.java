/*
 * Toggles a flag property on the popup menu's element by running commands on its document. The
 * action command is a comma-separated list of names, and its first name is the flag.
 */
package app.ui;

import com.talvitec.gui.editor.PopupMenuBase;
import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ToggleFlagAction extends AbstractAction {
    private PopupMenuBase popup;

    public ToggleFlagAction(PopupMenuBase popup) {
        super();
        this.popup = popup;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Document document = popup.element.getDocument();
        String[] configs = e.getActionCommand().split(",");

        boolean hasFlag = popup.element.hasFlag(configs[0]);
        if (hasFlag) {
            document.execute(new SetPropertyCommand(popup.element, configs[0], Boolean.valueOf(false)));
        } else {
            // Setting the flag is one batch: it sets the first name to true and clears every
            // further name to null. Clearing the flag sets only the first name to false and leaves
            // the rest as they are. For example, with "a,b,c" and a unset, a becomes true and b
            // and c become null.
            Command[] commands = new Command[configs.length];

            commands[0] = new SetPropertyCommand(popup.element, configs[0], Boolean.valueOf(true));
            for (int i = 1; i < configs.length; i++) {
                commands[i] = new SetPropertyCommand(popup.element, configs[i], null);
            }
            document.execute(commands);
        }
    }
}
