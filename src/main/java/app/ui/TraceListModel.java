package app.ui;

import com.talvitec.engine.Parser;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.Transition;
import com.talvitec.model.system.TalvitecSystem;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * Implementation of a trace list sequence. A trace alternates between states and transitions, while
 * this sequence only stores the transitions. The states represent destination states for
 * transitions and correspond to a sequence of all steps of an execution.
 */
public class TraceListModel extends AbstractListModel {
	
	/** Sequence of transitions */
	private Vector transitions;
	
	/** Index of current state */
	private int currentIndex;

	/** Trace coverage listener */
	private Coverage traceListener = null;

	/** Edge coverage listener */
	private CoverageRegistry edgeListener = null;
	
	/**
	 * Sets trace coverage listener for this trace list.
	 * @param listener Trace coverage listener.
	 */
	public final void setTraceListener(Coverage listener) {
		traceListener = listener;
	}
	
	/**
	 * Sets edge coverage listener for this trace list.
	 * @param listener Edge coverage listener.
	 */
	public final void setEdgeListener(CoverageRegistry listener) {
		edgeListener = listener;
		if (edgeListener != null) {
			for (Transition transition : (Vector<Transition>)transitions) {
		 		edgeListener.addTransition(transition);
			}
		}
	}

	/** 
	 * Creates an empty trace list.
	 */
	public TraceListModel() {
        transitions = new Vector();
        currentIndex = 0;
    }

	//***************************************************************************
	// Local methods
	//***************************************************************************

	/**
	 * Resets the trace list with a root node. This must be called before adding 
	 * any other elements.
	 * @param initial State representing initial root node.
     */
    public final void setState(SystemState initial) {
		int size;
		// The removal event covers the old indices 0 to size-1 and is fired before the vector is
		// swapped.
		if ((size = getSize()) > 0) {
			fireIntervalRemoved(this, 0, size - 1);
			edgeListener.clear();
		}
		transitions = new Vector();
		currentIndex = 0;
		if (initial != null) {
			// The root is a transition with no source or edges whose target is the initial state,
			// so index 0 is a state.
			transitions.add(new Transition(null, null, initial));
			fireIntervalAdded(this, 0, 0);
		}
		for (Transition transition : (Vector<Transition>)transitions) {
			edgeListener.addTransition(transition);
		}
		if (traceListener != null) {
			traceListener.recordTrace(transitions);
		}
    }

	/**
	 * Insert transition after the given state, dropping all later elements, and
	 * update index to the new last position.
	 * @param index Position to insert at: must be a state index.
	 * @param transition Transition to add as a new last element of the trace.
	 */
	public final void insertTransition(int index, Transition transition) {
		// Only state indices (even) are accepted; a state at index 2k is the target of transition
		// k.
		assert index >= 0 && index < getSize() && isStateIndex(index);
		// A state index maps to its transition by halving, for example index 4 gives transition 2.
		int position = index / 2;
		int size = transitions.size();
		if (position < size-1) {
			// Later transitions are removed from the end so that remaining positions do not shift
			// during the loop.
			for (int n = size-1; n > position; n--) {
				edgeListener.removeTransition((Transition)transitions.elementAt(n));
				transitions.remove(n);
			}
			// Removed list indices run from 2*position up to the old last index 2*size-1, covering
			// both states and edges.
			fireIntervalRemoved(this, 2*position, 2*size-1);
			if (traceListener != null) {
				traceListener.recordTrace(transitions);
			}
		}
		transitions.add(transition);
		if (traceListener != null) {
			traceListener.recordTransition(transition);
		}
		// The current state becomes the new last state, for example 3 transitions give index 2*3-1
		// = 5.
		currentIndex = 2 * (transitions.size()) - 1;
		fireIntervalAdded(this, 2*position, 2*transitions.size() - 1);
		edgeListener.addTransition(transition);
	}

	/**
	 * Sets sequence of single transitions.
	 * @param _transitions Vector of transitions
	 * @param backstep Number of steps back.
	 * @see #getCurrentIndex()
	 */
	public final void setTransitions(Vector _transitions, int backstep) {
		int oldSize = transitions.size();
		int newSize = _transitions.size();
		edgeListener.clear();
		transitions = _transitions;
		if (traceListener != null) {
			traceListener.recordTrace(transitions);
		}
		// With 4 transitions and backstep 1, the current index is 2*(4-1)-1 = 5.
		currentIndex = 2 * (transitions.size() - backstep) - 1;
		// An old or new empty vector gives the interval 0 to -1.
		fireIntervalRemoved(this, 0, 2*oldSize - 1);
		fireIntervalAdded(this, 0, 2*newSize - 1);
		for (Transition transition : (Vector<Transition>)transitions) {
			edgeListener.addTransition(transition);
		}
	}
	
	/** Returns index of current state. */
	public final int getCurrentIndex() {
		return currentIndex;
	}
	
	/** Returns true if the given index represents a state. */
	public static boolean isStateIndex(int index) {
		return (index&1) == 0;
	}
	
	/** Returns true if the given index represents a transition. */
	public static boolean isEdgeIndex(int index) {
		return (index&1) == 1;
	}
	
	/** 
	 * Returns true if the index is at or after the current position, or is the
	 * last index in the trace.
	 */
	public final boolean isAfterCurrent(int index) {
		// The last index always counts as after current, even when currentIndex lies beyond it.
		return (index >= currentIndex || index == getSize()-1);
	}
	
	/** Returns true if the given index represents the last element in the trace. */
	public final boolean isLastIndex(int index) {
		return (index == getSize()-1);
	}
	
	/** Returns the last index in the trace. */
	public final int getLastIndex() {
		return getSize() - 1;
	}
	
	//***************************************************************************
	// Implements the ListModel interface
	//***************************************************************************
    
	public int getSize() {
		if (transitions.size() == 0) {
			return 0;
		}
		// n transitions give n states and n-1 edges, because the first transition only carries the
		// initial state, so the size is 2n-1.
		return (2*transitions.size()-1);
    }
    
	public Object getElementAt(int index) {
		if (isStateIndex(index)) {
			return ((Transition)transitions.get(index/2)).getTarget();
		} else {
			// Edge index 2k+1 is the transition k+1 that leads into state 2k+2.
			return transitions.get(index/2+1);
		}
    }

	/**
	 * Returns the transition corresponding to the given index. States
	 * return the transition ending in the state.
	 */
	public final Transition getTransitionAt(int index) {
		if (isStateIndex(index)) {
			return (Transition)transitions.get(index/2);
		} else {
			return (Transition)transitions.get(index/2+1);
		}
	}

	//***************************************************************************
	// IO methods
	//***************************************************************************

	/**
	 * Loads a trace from an XTR file.
	 * @param system System to insert the parsed configuration into.
	 * @param in Input stream containing the trace to load.
	 */
	public final void loadTrace(TalvitecSystem system, InputStream in) {
		Parser parser = new Parser(new BufferedInputStream(in));
		Vector vector = parser.parseXTRTrace(system);
		setTransitions(vector, 0);
	}

	/** 
	 * Saves the trace to output stream.
	 * @param out Output stream.
	 */
	public final void saveTrace(OutputStream out) {
		try {
			BufferedWriter output = new BufferedWriter(new OutputStreamWriter(out));
			// The first transition only carries the initial state, so its edges are not written.
			output.write(((Transition)transitions.get(0)).getTarget().toXTRFormat());
			for (int n = 1; n < transitions.size(); n++) {
				output.write(((Transition)transitions.get(n)).getTarget().toXTRFormat());
				SystemEdge[] edges = ((Transition)transitions.get(n)).getEdges();
				for (int i = 0; i < edges.length; i++) {
					output.write(String.valueOf(edges[i].getProcess().getIndex()));
					output.write(' ');
					// Edge indices are written one-based, while process indices stay as they are.
					output.write(String.valueOf(edges[i].getIndex()+1));
					output.write('\n');
				}
				output.write(".\n");
			}
			// A final dot ends the trace after the per-step dot terminators.
			output.write(".\n");
			output.close();
		} catch (Throwable e) {
			// Checked IO exceptions are rethrown unchanged without being declared.
			throw sneakyThrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
		// The unchecked cast is erased, so any Throwable escapes without being wrapped.
		throw (T)e;
	}
}
