/*
 * Cancels a running verification when a property change named value or inputValue arrives. It then
 * appends the localized v_killing message to the verifier status and reports the statistics.
 */
package app.ui;

import com.talvitec.gui.verifier.Verification;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Property change listener for canceling the verification.
 */
public final class CancelVerificationListener implements PropertyChangeListener {
    
    private Verification verification;

    /**
     * Constructor.
     */
    public CancelVerificationListener(Verification v) {
        verification = v;
    }

    /**
     * Kill the verification.
     */ 
    @Override
    public final void propertyChange(PropertyChangeEvent e) {
        // Both property names lead to the same cancellation, and any other property change is
        // ignored.
        if (e.getPropertyName().equals("value") || e.getPropertyName().equals("inputValue")) {
            verification.inspector.getEngine().cancel();
            // The trailing newline makes the message end its own status line.
            verification.verifier.appendStatus((new StringBuilder()).append(Verification.getResourceBundle().getString("v_killing")).append('\n').toString());
            Verification.reportStats(verification);
        } 
    }
}
