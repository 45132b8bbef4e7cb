package app.ui;

import com.talvitec.gui.verifier.Verification;

/**
 * Runnable that closes the verification dialog.
 */
public final class CloseDialogTask implements Runnable {

    /**
     * Set only by the constructor, so running the task twice calls closeDialog twice on the same
     * verification.
     */
    private Verification verification;
    
    /**
     * Constructor.
     *
     * @param v Verification
     */
    public CloseDialogTask(Verification v) {
        this.verification = v;
    }
 
    /**
     * Close the verification dialog.
     */
    @Override
    public final void run() {
        // Closes the dialog of the verification given at construction.
        verification.closeDialog();
    }
}
