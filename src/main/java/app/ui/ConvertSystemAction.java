package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.ConvertSyntaxVisitor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ConvertSystemAction extends AbstractAction
{

    public ConvertSystemAction(SystemInspector sysinspector)
    {
        super();
        inspector = sysinspector;
    }

    /**
     * Converts the document only after the user confirms the warning, then refreshes the
     * inspector. Any exception is shown to the user.
     */
    public final void actionPerformed(ActionEvent actionevent)
    {
        try {
            String s = Main.getResourceString("convertAction.Warning");
            if (Main.choiceError.accepts(s)) {
                SystemInspector.currentDocumentOf(inspector).accept(new ConvertSyntaxVisitor());
                SystemInspector.checkSystemOf(inspector);
            }
        } catch (Exception _ex)
        {
            Main.infoError.accepts(_ex.toString());
        }
    }

    private SystemInspector inspector;
}
