/*
 * Checks every entry of the check-list dialog's list model through selectAll each time it fires.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener
    implements ActionListener
{
    SelectAllListener(CheckListDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        dialog.listModel.selectAll();
    }

    private CheckListDialog dialog;
}
