package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;

/**
 * Runs on the event thread after a save: the saved file becomes the system's name and the saved
 * version the baseline for unsaved changes. When the engine found errors in the saved system, the
 * message is shown.
 */
public final class SaveResultTask implements Runnable {
	private SystemInspector inspector;
	private String path;
	private Document document;
	private boolean valid;
	private String message;

	public SaveResultTask(SystemInspector inspector, String path, Document document, boolean valid, String message) {
		this.inspector = inspector;
		this.path = path;
		this.document = document;
		this.valid = valid;
		this.message = message;
	}

	@Override
	public final void run() {
		SystemInspector.setSystemNameOf(inspector, path);
		// The version is read when this task runs, so it is the document's version at that moment,
		// not when the save began.
		SystemInspector.setFileVersion(inspector, document.getVersion());
		if (!valid)
			Main.infoError.accepts(message);
	}
}
