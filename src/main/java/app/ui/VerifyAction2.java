package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class VerifyAction2 extends AbstractAction {
	private Verifier verifier;

	public VerifyAction2(Verifier verifier) {
		super();
		this.verifier = verifier;
	}

	/**
	 * Delegates to the verifier's save; the event itself is ignored.
	 */
	public final void actionPerformed(ActionEvent e) {
		this.verifier.save();
	}
}
