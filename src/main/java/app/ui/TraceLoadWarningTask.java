/*
 * Runnable that re-enables the inspector, warns the user about loading a trace, and on YES hands
 * the trace and its backstep to the verification's simulator.
 */
package app.ui;

import com.talvitec.gui.verifier.Verification;

import java.util.Vector;

import javax.swing.JOptionPane;

public final class TraceLoadWarningTask
    implements Runnable
{

    public TraceLoadWarningTask(Verification verification, Vector trace, int backstep)
    {
        super();
        this.verification = verification;
        this.trace = trace;
        this.backstep = backstep;
    }

    /**
     * Re-enables the inspector, then asks YES/NO. The trace is loaded, with its backstep, only
     * when the answer is YES.
     */
    public final void run()
    {
        // Enabled before the dialog, which is parented to the inspector, so it is enabled
        // whichever answer is given.
        verification.inspector.setEnabled(true);
        // Choosing NO or closing the dialog leaves the simulator's trace unchanged.
        if (JOptionPane.showConfirmDialog(verification.inspector, Verification.getResourceBundle().getString("v_loadWarning"),
            Verification.getResourceBundle().getString("v_loadWarningTitle"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            verification.simulator.setTrace(trace, backstep);
    }

    private Verification verification;
    private Vector trace;
    private int backstep;
}
