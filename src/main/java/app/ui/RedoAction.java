/*
 * Redoes the last undone change of the inspector's current document; when nothing can be redone
 * the CannotRedoException is swallowed and the action does nothing.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.CannotRedoException;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class RedoAction extends AbstractAction
{

    public RedoAction(SystemInspector sysinspector)
    {
        super();
        inspector = sysinspector;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        try {
            // The document is looked up on each action, so it follows whichever document is
            // current.
            SystemInspector.currentDocumentOf(inspector).redo();
        } catch (CannotRedoException _ex)
        {
        }
    }

    private SystemInspector inspector;
}
