package app.ui;

import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.Transition;

/**
 * Marks the locations and edges of a trace as visited on the simulator's process views. Each
 * view keeps two counters per element: one for the whole trace (with the step at which the
 * element was first reached, for the coverage report) and one up to the selected position.
 * Nothing is marked unless the registry is enabled and has views.
 */
public final class CoverageRegistry {

	/** One view per process, in process order. */
	public TemplateView[] views;

	/** Whether visited elements are marked. */
	public boolean enabled;

	/** Number of transitions of the whole trace recorded so far. */
	public int depth;

	/** Counts the transition in the whole trace. */
	public final void addTransition(Transition t) {
		// Post-increment: the first transition is recorded at step 0, the next at step 1.
		if (sync())
			mark(t, 1, depth++, false);
	}

	/** Takes the last transition of the whole trace back. */
	public final void removeTransition(Transition t) {
		// Pre-decrement, so it reuses the step its add took. For example, after three adds the
		// removal uses step 2. Only the last added transition may be removed this way.
		if (sync())
			mark(t, -1, --depth, false);
	}

	/** Counts the transition up to the selected position. */
	public final void add(Transition t) {
		if (sync())
			mark(t, 1, 0, true);
	}

	/** Same as add. */
	public final void applyTransition(Transition t) {
		add(t);
	}

	/** Takes the transition back from the selected position. */
	public final void remove(Transition t) {
		if (sync())
			mark(t, -1, 0, true);
	}

	/** Forgets the whole trace. */
	public final void clear() {
		if (sync())
			for (TemplateView view : views)
				view.clearTrace();
		// Reset even when disabled, because sync guards only the views.
		depth = 0;
	}

	private boolean sync() {
		return enabled && views != null;
	}

	/**
	 * The root transition (no edges) marks every initial location; any other marks its edges and
	 * the locations that the processes taking them reach.
	 */
	private void mark(Transition t, int incr, int pos, boolean current) {
		SystemLocation[] target = t.getTarget().getLocationVector();
		SystemEdge[] edges = t.getEdges();
		// The root transition has null edges. The loop stops at whichever is shorter, the vector
		// or the views.
		if (edges == null) {
			for (int p = 0; p < target.length && p < views.length; p++)
				mark(views[p], target[p].getLocation(), incr, pos, current);
			return;
		}
		for (SystemEdge e : edges) {
			// The process index must be a valid index into views.
			int p = e.getProcess().getIndex();
			mark(views[p], e.getEdge(), incr, pos, current);
			mark(views[p], target[p].getLocation(), incr, pos, current);
		}
	}

	private static void mark(TemplateView view, com.talvitec.model.core2.Node node, int incr, int pos, boolean current) {
		if (current)
			view.updateTraceWeight(node, incr);
		else
			view.updateTrace(node, incr, pos);
	}
}
