package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class AlignToGridAction extends AbstractAction
{
    private Editor trimmer;

    public AlignToGridAction(Editor trimmer)
    {
        this.trimmer = trimmer;
    }

    /**
     * Aligns every element of the shown template to the grid.
     */
    public final void actionPerformed(ActionEvent e)
    {
        trimmer.alignToGrid();
    }
}
