package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class FinerGridAction extends AbstractAction
{
    private Editor trimmer;

    public FinerGridAction(Editor trimmer)
    {
        this.trimmer = trimmer;
    }

    /**
     * Makes the grid finer.
     */
    public final void actionPerformed(ActionEvent e)
    {
        trimmer.makeGridFiner();
    }
}
