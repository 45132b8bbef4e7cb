/*
 * Marks the check-list dialog as confirmed and then disposes it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AcceptAndCloseListener
    implements ActionListener {
    AcceptAndCloseListener(CheckListDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        // Set before dispose so the flag already holds true once the dialog is gone.
        dialog.confirmed = true;
        dialog.dispose();
    }

    private CheckListDialog dialog;
}
