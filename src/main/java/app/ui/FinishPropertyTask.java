package app.ui;

import com.talvitec.gui.verifier.Verification;

/**
 * Runnable that finishes a property of the verification.
 */
public final class FinishPropertyTask implements Runnable {

    private EditorDocuments task;
    private char mode;
    private Verification verificationRef;

    /**
     * Constructor.
     *
     * @param v Verification
     * @param t Verification task
     * @param c Mode
     */
    public FinishPropertyTask(Verification v, EditorDocuments t, char c) {
        verificationRef = v;
        task = t;
        mode = c;
    }
    
    /**
     * Finish the property.
     */
    @Override
    public final void run() {
        // Task and mode are fixed at construction, so the values passed are those of scheduling
        // time.
        Verification.finishProperty(verificationRef, task, mode);
    }
}
