/*
 * Docks the mode panel again when its window is closing, the counterpart of the undock done by
 * ModePanelActionListener.
 */
package app.ui;

import com.talvitec.gui.ModePanel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class ModePanelWindowListener extends WindowAdapter{

	public ModePanelWindowListener(ModePanel modePanel)
	{
	    super();
	    panel = modePanel;
	}

	public final void windowClosing(WindowEvent windowevent)
	{
	    ModePanel.dock(panel);
	}

	private ModePanel panel;
}
