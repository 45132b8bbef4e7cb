package app.ui;

import com.talvitec.gui.verifier.Verification;

import java.util.Vector;

import javax.swing.JOptionPane;

public final class TraceLoadWarningTask
    implements Runnable
{

    public TraceLoadWarningTask(Verification verification1, Vector vector, int i)
    {
        super();
        verification = verification1;
        traces = vector;
        traceIndex = i;
    }

    /**
     * Re-enables the inspector, then asks YES/NO (option type 0). The trace at traceIndex is
     * loaded only when the answer is YES (0).
     */
    public final void run()
    {
        verification.inspector.setEnabled(true);
        int choice;
        if ((choice = JOptionPane.showConfirmDialog(verification.inspector, Verification.getResourceBundle().getString("v_loadWarning"),
            Verification.getResourceBundle().getString("v_loadWarningTitle"), 0)) == 0)
            verification.simulator.setTrace(traces, traceIndex);
    }

    private Verification verification;
    private Vector traces;
    private int traceIndex;
}
