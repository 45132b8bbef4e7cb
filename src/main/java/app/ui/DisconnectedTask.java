/*
 * Runnable that appends the localized disconnected message to the inspector's verifier status
 * without clearing earlier lines.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

final class DisconnectedTask implements Runnable {

    DisconnectedTask(InspectorEngine engine) {
        owner = engine;
    }

    @Override
    public final void run() {
        SystemInspector.verifierOf(owner.inspector).appendStatus(SystemInspector.getResourceBundle().getString("si_disconnected"));
    }

    private InspectorEngine owner;
}
