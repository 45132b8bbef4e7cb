package app.ui;

import com.talvitec.engine.Engine;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;

/**
 * An engine task that checks the given document and shows its problems in the editor.
 */
public final class CheckSystemTask extends EngineTask {
	/**
	 * Fixed at construction, so the task checks this document even if the editor shows another by
	 * then.
	 */
	private Document document;

	private SystemInspector inspector;
	
	public CheckSystemTask(SystemInspector inspector, Document document) {
		this.inspector = inspector;
		this.document = document;
	}

	@Override
	public final void evaluate(Engine engine) {
		// Runs on the engine task, with the document captured at creation.
		SystemInspector.checkEngineSystemOf(this.inspector, this.document);
	}
}
