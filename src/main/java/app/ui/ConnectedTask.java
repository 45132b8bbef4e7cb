/*
 * Runnable that resets the inspector's verifier view: it clears it, appends the first two strings
 * as status lines, then applies the third through applyOption.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

final class ConnectedTask implements Runnable {

    ConnectedTask(InspectorEngine engine, String a, String b, String c) {
        owner = engine;
        value1 = a;
        value2 = b;
        value3 = c;
    }

    @Override
    public final void run() {
        // Clearing comes first, so the two status lines replace earlier output rather than add to
        // it.
        SystemInspector.verifierOf(owner.inspector).clear();
        SystemInspector.verifierOf(owner.inspector).appendStatus(value1);
        SystemInspector.verifierOf(owner.inspector).appendStatus(value2);
        SystemInspector.verifierOf(owner.inspector).applyOption(value3);
    }

    private String value1;
    private String value2;
    private String value3;
    private InspectorEngine owner;
}
