/*
 * Turns a request to close the inspector's window into a call that exits the application through
 * the inspector.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class InspectorWindowCloseAdapter extends WindowAdapter {
	private SystemInspector inspector;

	public InspectorWindowCloseAdapter(SystemInspector inspector) {
		super();
		this.inspector = inspector;
	}

	public final void windowClosing(WindowEvent evt) {
		SystemInspector.exitApplication(inspector);
	}
}
