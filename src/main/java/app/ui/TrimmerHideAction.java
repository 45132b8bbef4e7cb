package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class TrimmerHideAction extends AbstractAction
{
    private PTEditorTrimmer trimmer;

    public TrimmerHideAction(PTEditorTrimmer trimmer)
    {
        this.trimmer = trimmer;
    }

    /**
     * Hiding pauses the trimmer's control. The refresh action starts it again.
     */
    public final void actionPerformed(ActionEvent e)
    {
        trimmer.pauseControl();
    }
}
