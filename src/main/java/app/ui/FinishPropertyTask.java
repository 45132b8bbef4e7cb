package app.ui;

import com.talvitec.gui.verifier.Verification;

/**
 * Runnable that finishes a property of the verification.
 */
public final class FinishPropertyTask implements Runnable {

    /**
     * No field is final, but nothing here reassigns them after construction.
     */
    private Query property;
    private char mode;
    private Verification verificationRef;

    /**
     * Constructor.
     *
     * @param v Verification
     * @param t Property
     * @param c Mode
     */
    public FinishPropertyTask(Verification v, Query t, char c) {
        verificationRef = v;
        property = t;
        // The mode char passes through unchanged. Its meaning belongs to
        // Verification.finishProperty.
        mode = c;
    }
    
    /**
     * Finish the property.
     */
    @Override
    public final void run() {
        // Property and mode are fixed at construction, so the values passed are those of scheduling
        // time.
        Verification.finishProperty(verificationRef, property, mode);
    }
}
