/*
 * Engine subclass that hands its connection callbacks to the Swing event thread. connected gathers
 * the options info, the version and a localized connection text (remote, with host and port, or
 * local) and queues a ConnectedTask. disconnected queues a DisconnectedTask.
 */
package app.ui;

import com.talvitec.engine.Engine;
import com.talvitec.gui.SystemInspector;

import java.awt.EventQueue;
import java.text.MessageFormat;

public final class InspectorEngine extends Engine {
	final SystemInspector inspector;

	public InspectorEngine(SystemInspector inspector) {
		this.inspector = inspector;
	}

	public final void connected() {
		String optionsInfo = getOptionsInfo();
		String engineVersion = getVersion();
		String connectionType;

		if (this.stub.isRemoteConnection())
			connectionType = MessageFormat.format(
					SystemInspector.getResourceBundle().getString("si_connectRemote"), this.stub.getServerHost(), this.stub.getConnectedPort());
		else
			connectionType = SystemInspector.getResourceBundle().getString("si_connectLocal");
		
		EventQueue.invokeLater(new ConnectedTask(this, connectionType, engineVersion, optionsInfo));
	}

	public final void disconnected() {
		EventQueue.invokeLater(new DisconnectedTask(this));
	}
}
