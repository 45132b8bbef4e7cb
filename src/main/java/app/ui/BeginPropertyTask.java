package app.ui;

import com.talvitec.gui.verifier.Verification;

/**
 * Task for beginning a property of the verification.
 */
public final class BeginPropertyTask implements Runnable {
    
    /**
     * Both fields are set only in the constructor, so running the task twice begins the same
     * property again.
     */
    private int step;
    private Verification verificationRef;
    
    /**
     * Constructor.
     *
     * @param v Verification
     * @param st Verification step.
     */
    public BeginPropertyTask(Verification v, int st) {
        verificationRef = v;
        step = st;
    }
    
    /**
     * Begin the property.
     */
    @Override
    public final void run() {
        // The step passed is the one given at construction, not a current value.
        Verification.beginProperty(verificationRef, step);
    }
}
