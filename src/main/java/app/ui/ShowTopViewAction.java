/*
 * Opens the inspector's help viewer at the help ID "top"; the ID is set before the viewer is shown
 * so it opens on that page.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ShowTopViewAction extends AbstractAction
{

    public ShowTopViewAction(SystemInspector sysinspector)
    {
        super();
        inspector = sysinspector;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        SystemInspector.helpBrokerOf(inspector).setCurrentID("top");
        SystemInspector.helpBrokerOf(inspector).setDisplayed(true);
    }

    private SystemInspector inspector;
}
