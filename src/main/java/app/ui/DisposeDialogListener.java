/*
 * Closes the check-list dialog by disposing it, leaving its confirmed field untouched, unlike
 * AcceptAndCloseListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeDialogListener
    implements ActionListener {
    DisposeDialogListener(CheckListDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        dialog.dispose();
    }

    private CheckListDialog dialog;
}
