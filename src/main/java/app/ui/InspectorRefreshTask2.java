package app.ui;

import com.talvitec.gui.SystemInspector;

final class InspectorRefreshTask2
    implements Runnable
{

    InspectorRefreshTask2(InspectorTabChangeListener inspectortabchangelistener1)
    {
        super();
        tabChangeListener = inspectortabchangelistener1;
    }

    /**
     * Refreshes the listener's inspector only if it needs it.
     */
    public final void run()
    {
        SystemInspector.refreshIfNeeded(tabChangeListener.inspector);
    }

    private InspectorTabChangeListener tabChangeListener;
}
