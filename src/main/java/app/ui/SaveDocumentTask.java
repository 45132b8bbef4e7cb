/*
 * Captures an inspector, a target path and a document. When the engine evaluates the task, that
 * document is saved to that path through SystemInspector.saveDocumentOf.
 */
package app.ui;

import com.talvitec.engine.Engine;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;

/**
 * EngineTask that saves the inspector document to the given file.
 */
public final class SaveDocumentTask extends EngineTask {
	private Document document;
	private SystemInspector inspector;
	private String path;

	public SaveDocumentTask(SystemInspector owner, String path, Document document) {
		this.inspector = owner;
		this.path = path;
		this.document = document;
	}

	@Override
	public final void evaluate(Engine engine) {
		SystemInspector.saveDocumentOf(this.inspector, this.path, this.document);
	}
}
