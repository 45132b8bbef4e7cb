package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RadioOptionListener implements ActionListener {

    RadioOptionListener(RadioGroupMenu groupMenu) {
        owner = groupMenu;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String command;
        command = e.getActionCommand();
        // Selection is recorded before listeners are notified, so they already see the new choice.
        owner.owner.setOption(owner.getName(), command);
        OptionsMenuHolder holder;
        holder = new OptionsMenuHolder(owner.owner);
        owner.owner.fireChange(holder);
    }

    private RadioGroupMenu owner;
}
