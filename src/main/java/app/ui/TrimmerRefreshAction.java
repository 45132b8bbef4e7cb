package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class TrimmerRefreshAction extends AbstractAction
{
    private PTEditorTrimmer trimmer;

    public TrimmerRefreshAction(PTEditorTrimmer trimmer)
    {
        this.trimmer = trimmer;
    }

    /**
     * Refreshing starts the trimmer's control again after the hide action paused it.
     */
    public final void actionPerformed(ActionEvent e)
    {
        trimmer.startControl();
    }
}
