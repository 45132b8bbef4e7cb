/*
 * Builds four empty states and four transitions that chain them, then checks how TraceListModel
 * turns a trace into rows, which row a transition belongs to, and how inserting at an earlier
 * state cuts off the rest. Every test starts from a fresh model.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.Transition;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The trace list: states at even rows, the transitions between them at odd rows. */
class TraceListModelTest {
	final SystemState[] s = new SystemState[4];
	final Transition[] t = new Transition[4];
	final TraceListModel trace = new TraceListModel();

	TraceListModelTest() {
		for (int i = 0; i < s.length; i++) {
			s[i] = new SystemState(null, null, null, null);
			// t[i] leads from s[i-1] to s[i]; t[0] has no source and no edges, like the first step
			// of a trace.
			t[i] = new Transition(i == 0 ? null : s[i - 1], i == 0 ? null : new SystemEdge[0], s[i]);
		}
		trace.setEdgeListener(new CoverageRegistry());
	}

	@Test
	void rowsAlternateStatesAndTransitions() {
		trace.setState(s[0]);
		// Inserting after state row 0 adds t[1] and s[1], giving 3 rows; inserting after row 2
		// adds t[2] and s[2], giving 5.
		trace.insertTransition(0, t[1]);
		trace.insertTransition(2, t[2]);
		assertEquals(5, trace.getSize());
		assertSame(s[0], trace.getElementAt(0));
		assertSame(t[1], trace.getElementAt(1));
		assertSame(s[2], trace.getElementAt(4));
		// A state row gives the transition into it, a transition row the transition itself.
		assertSame(t[2], trace.getTransitionAt(3));
		assertSame(t[2], trace.getTransitionAt(4));
		assertTrue(trace.isLastIndex(4));
		assertFalse(trace.isAfterCurrent(3));
		assertTrue(trace.isAfterCurrent(4));
	}

	@Test
	void insertingAfterAnEarlierStateDropsTheRest() {
		trace.setState(s[0]);
		trace.insertTransition(0, t[1]);
		trace.insertTransition(2, t[2]);
		// Inserting after row 0 again drops t[1], s[1], t[2] and s[2], leaving s[0], t[3] and
		// s[3].
		trace.insertTransition(0, t[3]);
		assertEquals(3, trace.getSize());
		assertSame(t[3], trace.getElementAt(1));
		assertSame(s[3], trace.getElementAt(2));
	}

	@Test
	void stepsBackFromTheEndAreBeyondTheCurrentState() {
		Vector v = new Vector();
		for (Transition x : t)
			v.add(x);
		trace.setTransitions(v, 1);
		// t[0] contributes only its target s[0] at row 0; each of the other three adds a
		// transition row and a state row: 1 + 3 × 2 = 7. With a backstep of 1 the current index is
		// 5.
		assertEquals(7, trace.getSize());
		assertEquals(5, trace.getCurrentIndex());
		assertFalse(trace.isAfterCurrent(4));
		assertTrue(trace.isAfterCurrent(5));
	}
}
