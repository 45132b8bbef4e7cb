package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class AlignToGridAction extends AbstractAction
{
    private PTEditorTrimmer trimmer;

    public AlignToGridAction(PTEditorTrimmer trimmer)
    {
        this.trimmer = trimmer;
    }

    /**
     * Aligns every element of the shown template to the grid.
     */
    public final void actionPerformed(ActionEvent e)
    {
        trimmer.pauseControl();
    }
}
