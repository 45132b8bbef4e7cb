package app.ui;

import com.talvitec.engine.Engine;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;

/**
 * EngineTask that compiles the inspector document in the engine, for the simulator and the verifier.
 */
public final class EngineInspectorTask extends EngineTask {
	private Document document;
	private SystemInspector inspector;
	
	/**
	 * The document reference is fixed here, so evaluate loads exactly this one, whatever the
	 * inspector holds when the task runs.
	 */
	public EngineInspectorTask(SystemInspector owner, Document document) {
		this.inspector = owner;
		this.document = document;
	}

	@Override
	public final void evaluate(Engine engine) {
		// Runs in the engine context with the captured document.
		this.inspector.loadEngineSystem(this.document);
	}
}
