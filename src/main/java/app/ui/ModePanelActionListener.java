package app.ui;

import com.talvitec.gui.ModePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ModePanelActionListener
    implements ActionListener {
    public ModePanelActionListener(ModePanel modepanel1)
    {
        super();
        panel = modepanel1;
    }

    /**
     * Undocks the panel on any action event.
     */
    public final void actionPerformed(ActionEvent actionevent)
    {
        ModePanel.undock(panel);
    }

    private ModePanel panel;
}
