/*
 * Runnable that calls SystemInspector.refreshIfNeeded on the inspector held by the tab change
 * listener it was built with.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

final class InspectorRefreshIfNeededTask
    implements Runnable
{

    InspectorRefreshIfNeededTask(InspectorTabChangeListener listener)
    {
        super();
        tabChangeListener = listener;
    }

    public final void run()
    {
        // The inspector is read from the listener when the task runs, not when it is built.
        SystemInspector.refreshIfNeeded(tabChangeListener.inspector);
    }

    private InspectorTabChangeListener tabChangeListener;
}
