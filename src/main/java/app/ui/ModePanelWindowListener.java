package app.ui;

import com.talvitec.gui.ModePanel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class ModePanelWindowListener extends WindowAdapter{

	public ModePanelWindowListener(ModePanel modepanel1)
	{
	    super();
	    panel = modepanel1;
	}

	/**
	 * Docks the panel again when its window is closing.
	 */
	public final void windowClosing(WindowEvent windowevent)
	{
	    ModePanel.dock(panel);
	}

	private ModePanel panel;
}
