/*
 * Runnable that passes a vector of problems to the inspector's editor with showProblems; the
 * vector is kept by reference, not copied.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.util.Vector;

public final class ShowProblemsTask implements Runnable {

    public ShowProblemsTask(SystemInspector inspector, Vector items) {
        this.inspector = inspector;
        this.items = items;
    }

    @Override
    public final void run() {
        SystemInspector.editorOf(inspector).showProblems(items);
    }

    private SystemInspector inspector;
    private Vector items;
}
