/*
 * Loads a query file into the verifier, after the close has been confirmed and a file has been
 * chosen through the verifier's query file.
 */
package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;

public final class OpenQueriesAction extends AbstractAction {
	private Verifier verifier;
	
	public OpenQueriesAction(Verifier owner) {
		this.verifier = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Stops here if the close is declined or openFile returns false.
		if (!this.verifier.confirmClose()
				|| !Verifier.getQueryFile(this.verifier).openFile(Verifier.getResourceBundle().getString("v_openQueries")))
			return;
		try {
			this.verifier.loadQueries(new URL("file:" + Verifier.getQueryFile(this.verifier).getPath()));
		} catch (Exception e) {
			// On any failure while loading, the query model is emptied and the localized error
			// text, followed by the exception message, is reported.
			Verifier.getQueryModel(this.verifier).removeAllElements();
			Main.infoError.accepts(Verifier.getResourceBundle().getString("v_errorLoadingQuery") + " " + e.getMessage());
		}
	}
}
