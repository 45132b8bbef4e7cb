package app.ui;

import com.talvitec.engine.Engine;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;

/**
 * EngineTask that refreshes the inspector document.
 */
public final class InspectorDocumentTask extends EngineTask {
	private Document document;
	private SystemInspector inspector;
	
	public InspectorDocumentTask(SystemInspector owner, Document document) {
		this.inspector = owner;
		this.document = document;
	}

	@Override
	public final void execute(Engine engine) {
		// Runs in the engine context with the captured document.
		this.inspector.refreshDocument(this.document);
	}
}
