/*
 * Action listener for a radio group menu. It stores the chosen item's action command as the value
 * of the option named after the menu, then notifies the owning options menu's listeners.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RadioOptionListener implements ActionListener {

    RadioOptionListener(RadioGroupMenu groupMenu) {
        owner = groupMenu;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.owner.setOption(owner.getName(), e.getActionCommand());
        owner.owner.fireChange(new OptionsMenuHolder(owner.owner));
    }

    private RadioGroupMenu owner;
}
