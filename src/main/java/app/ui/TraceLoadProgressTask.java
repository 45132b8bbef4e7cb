/*
 * Runnable that sets the verification progress bar's maximum to the value given at construction
 * and shows the loading-trace note from the resource bundle.
 */
package app.ui;

import com.talvitec.gui.verifier.Verification;

public final class TraceLoadProgressTask
    implements Runnable
{

    public TraceLoadProgressTask(Verification verification1, int i)
    {
        super();
        verification = verification1;
        maximum = i;
    }

    public final void run()
    {
        Verification.getProgress(verification).setMaximum(maximum);
        Verification.getNote(verification).setText(Verification.getResourceBundle().getString("v_loadingTrace"));
    }

    private Verification verification;
    private int maximum;
}
