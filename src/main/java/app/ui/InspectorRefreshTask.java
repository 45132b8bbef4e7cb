/*
 * Refreshes the engine system of the inspector held by the given OpenSystemAction, read at the
 * moment it runs.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

/**
 * Refresh task for the inspector.
 */
final class InspectorRefreshTask implements Runnable {
	private OpenSystemAction action;

	InspectorRefreshTask(OpenSystemAction action) {
		this.action = action;
	}

	@Override
	public final void run() {
		SystemInspector.refreshEngineSystemOf(action.inspector);
	}
}
