package app.ui;

import com.talvitec.gui.SystemInspector;

/**
 * Refresh task for the inspector.
 */
final class InspectorRefreshTask implements Runnable {
	private InspectorHolder inspector;

	InspectorRefreshTask(InspectorHolder inspector) {
		this.inspector = inspector;
	}

	@Override
	public final void run() {
		// Meant to run later, for example via the event queue, on the held inspector.
		SystemInspector.refreshEngineSystemOf(inspector.inspector);
	}
}
