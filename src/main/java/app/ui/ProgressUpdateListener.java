package app.ui;

import com.talvitec.gui.verifier.Verification;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class for updating the progress status of the verification.
 */
public final class ProgressUpdateListener implements ActionListener {
    
    private Verification verification;

    /**
     * Constuctor
     *
     * @param v Verification
     */
    public ProgressUpdateListener(Verification v) {
        verification = v;
    }
    
    /**
     * Update the progress status.
     *
     * @param e ActionEvent
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The event is ignored; each call copies the verification's current count into its
        // progress bar.
        Verification.getProgress(verification).setValue(Verification.getCurrent(verification));
    }
}
