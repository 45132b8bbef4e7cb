package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class FinerGridAction extends AbstractAction
{
    private PTEditorTrimmer trimmer;

    public FinerGridAction(PTEditorTrimmer trimmer)
    {
        this.trimmer = trimmer;
    }

    /**
     * Makes the grid finer.
     */
    public final void actionPerformed(ActionEvent e)
    {
        trimmer.startControl();
    }
}
