package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class AlignToGridAction extends AbstractAction
{
    private Editor editor;

    public AlignToGridAction(Editor editor)
    {
        this.editor = editor;
    }

    /**
     * Aligns every element of the shown template to the grid.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // Any action event aligns; the event and its command are ignored.
        editor.alignToGrid();
    }
}
