package app.ui;

import com.talvitec.gui.SystemInspector;
import com.talvitec.gui.editor.Editor;
import com.talvitec.model.core2.Document;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * The program's window on the default system (one template, one initial location at the origin),
 * opened before each editor test and closed after it.
 */
public abstract class EditorWindowBase {
	protected SystemInspector inspector;
	protected Editor editor;
	protected Document document;

	public interface Task {
		void run() throws Exception;
	}

	/**
	 * Runs the task on the event dispatch thread and waits for it. A checked exception is wrapped
	 * in a RuntimeException, which invokeAndWait rethrows inside an InvocationTargetException, so
	 * the test fails.
	 */
	protected static void edt(Task task) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				task.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@BeforeEach
	public void openWindow() throws Exception {
		edt(() -> {
			inspector = new SystemInspector();
			inspector.loadSystem(ClassLoader.getSystemResource("com/talvitec/resource/default.xml"));
			inspector.setSize(1000, 750);
			inspector.setVisible(true);
		});
		// The first template is shown by tasks queued on the event queue.
		edt(() -> { });
		edt(() -> { });
		// Only valid after the queued tasks above have shown the first template.
		editor = SystemInspector.editorOf(inspector);
		document = Editor.getDocumentOf(editor);
	}

	@AfterEach
	public void closeWindow() throws Exception {
		// Disposing the window keeps the next test from finding this one's dialogs or focus.
		edt(() -> inspector.dispose());
	}

	/**
	 * The first match in depth-first order, or null when there is none.
	 */
	protected static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				return type.cast(k);
			if (k instanceof Container) {
				T found = find((Container) k, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
