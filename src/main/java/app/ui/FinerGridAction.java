/*
 * Swing action that makes the editor's grid finer each time it fires. The editor is given once, at
 * construction.
 */
package app.ui;

import com.talvitec.gui.editor.Editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class FinerGridAction extends AbstractAction
{
    private Editor editor;

    public FinerGridAction(Editor editor)
    {
        this.editor = editor;
    }

    /**
     * Makes the grid finer.
     */
    public final void actionPerformed(ActionEvent e)
    {
        editor.makeGridFiner();
    }
}
