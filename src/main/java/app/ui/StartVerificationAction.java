/*
 * Swing action that starts verification on the verifier it was built with, each time it fires.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class StartVerificationAction extends AbstractAction {
    private Verifier verifier;

    public StartVerificationAction(Verifier verifier) {
        super();
        this.verifier = verifier;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.verifier.startVerification();
    }
}
