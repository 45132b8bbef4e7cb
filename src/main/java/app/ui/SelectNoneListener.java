/*
 * Clears every entry of the check-list dialog's list model through deselectAll each time it fires.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectNoneListener
    implements ActionListener
{
    SelectNoneListener(CheckListDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        dialog.listModel.deselectAll();
    }

    private CheckListDialog dialog;
}
