/*
 * Applies a finished system check to the inspector. The error list is always shown in the editor
 * first.
 */
package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;
import com.talvitec.model.system.TalvitecSystem;

import java.util.Vector;

/**
 * Runnable that passes the error list and the new system to the inspector. 
 */
public final class SystemUpdateTask implements Runnable {
	private SystemInspector inspector;
	
	private Vector vector;
	private TalvitecSystem system;
	private Document document;

	public SystemUpdateTask(SystemInspector owner, Vector errors, TalvitecSystem system, Document document) {
		this.inspector = owner;
		this.vector = errors;
		this.system = system;
		this.document = document;
	}

	@Override
	public final void run() {
		SystemInspector.editorOf(this.inspector).showProblems(this.vector);
		// A null system reports the localized syntax-error message and leaves the inspector's
		// current system in place.
		if (this.system == null)
			Main.infoError.accepts(SystemInspector.getResourceBundle().getString("si_syntaxErrorsMessage"));
		else {
			// A built system is installed, the document's version is recorded as the engine
			// version, and all verifier states are reset.
			SystemInspector.systemOf(this.inspector).setValue(this.system);
			
			SystemInspector.setEngineVersion(this.inspector, this.document.getVersion());
			SystemInspector.verifierOf(this.inspector).resetAllStates();
		}
	}
}
