/*
 * Undoes the last change of the inspector's current document; when nothing can be undone the
 * CannotUndoException is swallowed and the action does nothing.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.CannotUndoException;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class UndoAction extends AbstractAction
{

    public UndoAction(SystemInspector sysinspector)
    {
        super();
        inspector = sysinspector;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        try {
            // The document is looked up on each action, so it follows whichever document is
            // current.
            SystemInspector.currentDocumentOf(inspector).undo();
        } catch (CannotUndoException _ex)
        {
        }
    }

    private SystemInspector inspector;
}
