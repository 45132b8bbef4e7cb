/*
 * Action listener that undocks its mode panel through the static ModePanel.undock each time it
 * fires; ModePanelWindowListener docks it again.
 */
package app.ui;

import com.talvitec.gui.ModePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ModePanelActionListener
    implements ActionListener {
    public ModePanelActionListener(ModePanel modePanel)
    {
        super();
        panel = modePanel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ModePanel.undock(panel);
    }

    private ModePanel panel;
}
