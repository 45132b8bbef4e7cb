/*
 * Starts the application in this JVM on a two-template model written to a temporary folder, then
 * drives the simulator tab through nine ordered tests that share one trace: stepping and moving
 * along it, random runs, replay, saving and loading traces, the variables view, process panels,
 * the message chart and visited-location marks. edt runs a Callable on the event thread and
 * returns its result; until polls a condition that way, and settled waits until the simulator
 * shows the choices of the state at the selected row. answer posts an action that opens a modal
 * dialog and closes that dialog with a callback run on the event thread. Each test builds on the
 * trace state the previous one leaves.
 */
package com.talvitec.gui.simulator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.CheckListDialog;
import app.ui.MscPanel;
import app.ui.SummaryFrame;
import app.ui.TemplatePanel;
import app.ui.TraceListModel;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.system.Transition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The simulator tab of the program as Main starts it, against the stand-in server, on a model of
 * two processes that synchronise on a channel. The tests run in order on one trace.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SimulatorTest {
	/**
	 * P sends on c from idle to sent and comes back resetting x; Q receives on c and comes back.
	 * Only the joint move on c is possible in the initial state, so each step adds one transition
	 * row and one state row.
	 */
	static final String MODEL = """
			<talvitec>
			  <declaration>chan c; int v; clock x;</declaration>
			  <template><name>P</name>
			    <location id="a0" init="true"><name>idle</name></location>
			    <location id="a1" x="150"><name>sent</name></location>
			    <edge source="a0" target="a1"><synchronisation>c!</synchronisation></edge>
			    <edge source="a1" target="a0"><assignment>x = 0</assignment></edge>
			  </template>
			  <template><name>Q</name>
			    <location id="b0" init="true"><name>wait</name></location>
			    <location id="b1" x="150"><name>got</name></location>
			    <edge source="b0" target="b1"><synchronisation>c?</synchronisation></edge>
			    <edge source="b1" target="b0"/>
			  </template>
			  <system>system P, Q;</system>
			</talvitec>
			""";

	/**
	 * Folder for the model and the saved trace run.xtr, which test 9 opens again.
	 */
	static File dir;
	static SystemInspector inspector;
	static Simulator sim;
	/**
	 * The simulator's trace list: states at even rows, transitions at odd rows.
	 */
	static TraceListModel trace;

	@BeforeAll
	static void start() throws Exception {
		dir = Files.createTempDirectory("simulator").toFile();
		File model = new File(dir, "sync.xml");
		Files.writeString(model.toPath(), MODEL);
		File classes = new File(SimulatorTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// The model path as the last argument makes Main open it at startup.
		Main.main(new String[] { "--enginePath", new File(classes.getParentFile(), "bin-Linux").getPath(), model.getPath() });
		until(() -> {
			for (Frame frame : Frame.getFrames())
				if (frame instanceof SystemInspector && frame.isVisible())
					inspector = (SystemInspector) frame;
			return inspector != null;
		});
		sim = SystemInspector.simulatorOf(inspector);
		trace = Simulator.getTrace(sim);
	}

	@AfterAll
	static void stop() {
		SystemInspector.engineOf(inspector).disconnect();
		inspector.dispose();
	}

	/**
	 * The one-element array carries the result out of the Runnable; checked exceptions become
	 * RuntimeException, and the cast back to T is unchecked.
	 */
	static <T> T edt(Callable<T> task) throws Exception {
		Object[] result = new Object[1];
		EventQueue.invokeAndWait(() -> {
			try {
				result[0] = task.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return (T) result[0];
	}

	/** Waits, for at most 20 seconds, until the condition holds on the event thread. */
	static void until(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			// Each check runs on the event thread, while the 50 ms sleeps between checks happen on
			// the test thread.
			if (SimulatorTest.<Boolean>edt(() -> condition.getAsBoolean()))
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	static void run(Action action) throws Exception {
		edt(() -> {
			// Waits only for actionPerformed to return, not for any work it starts later.
			action.actionPerformed(new ActionEvent(sim, ActionEvent.ACTION_PERFORMED, ""));
			return null;
		});
	}

	/** The simulator shows the choices of the selected state. */
	static void settled() throws Exception {
		until(() -> {
			int i = Simulator.getLeadSelectionIndex(sim);
			// Nothing is selected yet.
			if (i < 0)
				return false;
			// A transition row belongs to the state before it: lead 5 gives state row 4, lead 6
			// gives state row 6.
			Object state = trace.getElementAt(TraceListModel.isEdgeIndex(i) ? i - 1 : i);
			return Simulator.getCurrentState(sim) == state && Simulator.getChoices(sim).getSize() > 0;
		});
	}

	/** Runs the action, which opens a modal dialog, and lets the answer close it. */
	static void answer(Action action, java.util.function.Predicate<Window> answer) throws Exception {
		// Posted with invokeLater so the modal dialog's event loop does not block the test thread,
		// which has to find and answer it.
		EventQueue.invokeLater(() -> action.actionPerformed(new ActionEvent(sim, ActionEvent.ACTION_PERFORMED, "")));
		Window[] dialog = new Window[1];
		until(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w != inspector && !(w instanceof SummaryFrame))
					dialog[0] = w;
			return dialog[0] != null;
		});
		assertTrue(edt(() -> answer.test(dialog[0])));
		// The answer is only done when the dialog has closed.
		until(() -> !dialog[0].isShowing());
	}

	/**
	 * Counts the confirmation dialogs the main window has open.
	 */
	static List<Window> questions() {
		List<Window> open = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && w.getOwner() == inspector)
				open.add(w);
		return open;
	}

	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// text is compared through a JButton cast, so a non-null text only works for button
			// searches; other types pass null.
			if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Returns true so that answer's assertion holds once the file is approved.
	 */
	static boolean chooseFile(Window w, File file) {
		JFileChooser chooser = find(w, JFileChooser.class, null);
		chooser.setSelectedFile(file);
		chooser.approveSelection();
		return true;
	}

	static List<String> rows(ListModel model) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < model.getSize(); i++) {
			Object o = model.getElementAt(i);
			// Transitions show their edge description and strings themselves; anything else is
			// cast to SystemState and shown in trace format.
			rows.add(o instanceof Transition ? ((Transition) o).getEdgeDescription() : o instanceof String ? (String) o : ((com.talvitec.model.system.SystemState) o).traceFormat());
		}
		return rows;
	}

	@Test
	@Order(1)
	void loadsTheSystemFromTheEditor() throws Exception {
		edt(() -> {
			SystemInspector.tabsOf(inspector).setSelectedComponent(sim);
			return null;
		});
		settled();
		edt(() -> {
			// Before any step the trace is just the initial state.
			assertEquals(List.of("(idle, wait) v=0"), rows(trace));
			assertEquals(List.of("P: idle -> sent c!, Q: wait -> got c?"), rows(Simulator.getChoices(sim)));
			assertEquals(2, Simulator.getProcessDisplayPanels(sim).length);
			return null;
		});
	}

	@Test
	@Order(2)
	void stepsAndMovesAlongTheTrace() throws Exception {
		// Three steps give 1 + 3 × 2 = 7 rows, with the lead on the last state, row 6.
		for (int i = 0; i < 3; i++) {
			run(sim.stepAction);
			settled();
		}
		edt(() -> {
			assertEquals(7, trace.getSize());
			assertEquals(6, Simulator.getLeadSelectionIndex(sim));
			assertEquals("P: idle -> sent c!, Q: wait -> got c?", rows(trace).get(1));
			return null;
		});
		// Back one row from 6 lands on transition row 5, whose transition is chosen again from
		// state row 4.
		run(sim.prevAction);
		settled();
		edt(() -> {
			// On a transition row the transition taken there is chosen again.
			assertEquals(5, Simulator.getLeadSelectionIndex(sim));
			assertEquals(rows(trace).get(5), Simulator.getSelectedChoice(sim).getEdgeDescription());
			assertSame(trace.getElementAt(4), Simulator.getCurrentState(sim));
			return null;
		});
		run(sim.firstAction);
		settled();
		assertEquals(0, (int) edt(() -> Simulator.getLeadSelectionIndex(sim)));
		run(sim.lastAction);
		settled();
		assertEquals(6, (int) edt(() -> Simulator.getLeadSelectionIndex(sim)));
		// A transition without a successor state is refused with a notice.
		edt(() -> {
			// The only choice becomes a copy of the first transition with a null target, which the
			// step has to refuse.
			Transition t = Simulator.getChoices(sim).getTransition(0);
			Simulator.setChoices(sim, new java.util.Vector(List.of(new Transition(t.getSource(), t.getEdges(), null))));
			Simulator.getChoiceList(sim).setSelectedIndex(0);
			return null;
		});
		answer(sim.stepAction, w -> {
			find(w, JButton.class, "OK").doClick();
			return true;
		});
		// The refused step leaves the trace at 7 rows.
		assertEquals(7, (int) edt(() -> trace.getSize()));
		// Moving off the last row and back onto it makes the simulator show that state's own
		// choices again.
		run(sim.prevAction);
		settled();
		run(sim.nextAction);
		settled();
	}

	@Test
	@Order(3)
	void randomRunStepsUntilStopped() throws Exception {
		// From an earlier state the run asks once to overwrite the rest, however long the question waits.
		edt(() -> {
			// Row 2 is a state before the end of the trace, so a run from here would overwrite the
			// rows after it.
			Simulator.selectTrace(sim, 2);
			return null;
		});
		settled();
		EventQueue.invokeLater(() -> sim.randomAction.actionPerformed(new ActionEvent(sim, ActionEvent.ACTION_PERFORMED, "")));
		until(() -> questions().size() == 1);
		// Waiting two replay delays gives a repeated question time to show; only one may be open.
		Thread.sleep(2 * Simulator.getReplayDelay(sim));
		List<Window> open = edt(() -> questions());
		assertEquals(1, open.size());
		edt(() -> {
			find(open.get(0), JButton.class, "Yes").doClick();
			return null;
		});
		// During the run, stepping and saving the trace are disabled.
		assertFalse(edt(() -> sim.stepAction.isEnabled() || sim.saveTraceAction.isEnabled()));
		// The trace was cut back to row 2, so 9 rows means the run has made at least three more
		// steps.
		until(() -> trace.getSize() >= 9);
		// Firing the random action again stops the run: no caller remains, and save and replay are
		// enabled again.
		run(sim.randomAction);
		edt(() -> {
			assertNull(Simulator.getCaller(sim));
			assertTrue(sim.saveTraceAction.isEnabled() && sim.replayAction.isEnabled());
			return null;
		});
		settled();
	}

	@Test
	@Order(4)
	void replayWalksToTheEndAndStops() throws Exception {
		// The replay must walk to the last row without adding any.
		int size = edt(() -> trace.getSize());
		run(sim.firstAction);
		settled();
		run(sim.replayAction);
		// The speed slider changes the delay of the running replay: 2^(60/10) ms.
		assertEquals(64, (int) edt(() -> {
			((javax.swing.JSlider) find(sim, javax.swing.JSlider.class, null)).setValue(60);
			return Simulator.getCaller(sim).getDelay();
		}));
		// The replay is over once the simulator has no caller.
		until(() -> Simulator.getCaller(sim) == null);
		edt(() -> {
			assertEquals(size - 1, Simulator.getLeadSelectionIndex(sim));
			assertEquals(size, trace.getSize());
			return null;
		});
	}

	@Test
	@Order(5)
	void savedTraceOpensAgainWithTheSameSteps() throws Exception {
		settled();
		List<String> steps = edt(() -> rows(trace));
		File file = new File(dir, "run.xtr");
		// Saving the trace goes through a file chooser in a modal dialog.
		answer(sim.saveTraceAction, w -> chooseFile(w, file));
		assertTrue(file.length() > 0);
		// A new system resets the simulator to the initial state.
		edt(() -> {
			Simulator.rebuild(sim);
			return null;
		});
		settled();
		// After the rebuild only the initial state is left.
		assertEquals(1, (int) edt(() -> trace.getSize()));
		// The loaded trace must reproduce every row and start with row 0 selected.
		answer(sim.loadTraceAction, w -> chooseFile(w, file));
		settled();
		edt(() -> {
			assertEquals(steps, rows(trace));
			assertEquals(0, Simulator.getLeadSelectionIndex(sim));
			return null;
		});
	}

	@Test
	@Order(6)
	void variablesViewShowsChosenVariablesAndZone() throws Exception {
		// The variables list has no accessor, so it is read by reflection.
		java.lang.reflect.Field field = Simulator.class.getDeclaredField("variables");
		field.setAccessible(true);
		JList variables = (JList) field.get(sim);
		edt(() -> {
			// By default the view shows the integer and the clock's lower bound.
			assertEquals(List.of("v = 0", "x >= 0"), rows(variables.getModel()));
			return null;
		});
		// Turning the full zone view on must change the rows; the second call turns it off again.
		run(sim.viewFullDBMAction);
		List<String> full = edt(() -> rows(variables.getModel()));
		assertNotEquals(List.of("v = 0", "x >= 0"), full);
		run(sim.viewFullDBMAction);
		answer(sim.viewVariablesAction, w -> {
			// None unticks every variable, so only the clock constraint stays; the answer also
			// checks that the dialog is a CheckListDialog.
			find(w, JButton.class, "None").doClick();
			find(w, JButton.class, "OK").doClick();
			return w instanceof CheckListDialog;
		});
		assertEquals(List.of("x >= 0"), edt(() -> rows(variables.getModel())));
	}

	@Test
	@Order(7)
	void processPanelsZoomAndHide() throws Exception {
		edt(() -> {
			TemplatePanel q = Simulator.getProcessDisplayPanels(sim)[1];
			double scale = q.diagramView.getScale();
			q.zoomInAction.actionPerformed(null);
			// Zooming in multiplies the scale by 1.2.
			assertEquals(scale * 1.2, q.diagramView.getScale(), 1e-9);
			// Hidden here, and shown again through the processes dialog with All.
			q.hideProcessAction.actionPerformed(null);
			assertFalse(q.isVisible());
			return null;
		});
		answer(sim.viewProcessesAction, w -> {
			find(w, JButton.class, "All").doClick();
			find(w, JButton.class, "OK").doClick();
			return true;
		});
		assertTrue(edt(() -> Simulator.getProcessDisplayPanels(sim)[1].isVisible()));
	}

	@Test
	@Order(8)
	void chartDrawsTheSynchronisationUpToTheSelectedRow() throws Exception {
		BufferedImage image = edt(() -> {
			// Row 4 is selected so the chart draws only up to it.
			Simulator.selectTrace(sim, 4);
			MscPanel msc = Simulator.getMsc(sim);
			JComponent rows = (JComponent) msc.getViewport().getView();
			// The rows component gets its preferred size so it can be painted into an image of
			// that size.
			rows.setSize(rows.getPreferredSize());
			BufferedImage img = new BufferedImage(rows.getWidth(), rows.getHeight(), BufferedImage.TYPE_INT_RGB);
			rows.paint(img.getGraphics());
			return img;
		});
		// Row 1 is the synchronisation: a red arrow in the middle of its row; row 5 is not drawn.
		assertTrue(redPixels(image, MessageSequenceChart.rowTop(1) + MessageSequenceChart.logEventHeight / 2) > 10);
		assertEquals(0, redPixels(image, MessageSequenceChart.rowTop(5) + MessageSequenceChart.logEventHeight / 2));
	}

	/**
	 * Counts pixels in row y that equal Color.red exactly.
	 */
	static int redPixels(BufferedImage image, int y) {
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++)
			n += image.getRGB(x, y) == Color.red.getRGB() ? 1 : 0;
		return n;
	}

	@Test
	@Order(9)
	void markVisitedCountsVisitedLocationsInTheReport() throws Exception {
		edt(() -> {
			Simulator.selectTrace(sim, 2);
			// The checkbox must be on for the mark action to record visits.
			inspector.markVisited.setSelected(true);
			return null;
		});
		run(sim.markVisitedAction);
		edt(() -> {
			assertTrue(inspector.showCoverage.isEnabled());
			TemplatePanel p = Simulator.getProcessDisplayPanels(sim)[0];
			// idle is reached at step 0 and sent at step 1 of the whole trace.
			assertEquals(List.of(0, 1), p.diagramView.getLocationTrace());
			assertEquals(2, p.diagramView.countLocations());
			return null;
		});
		// idle of P is visited at the start and each time P comes back to it; up to row 2 only once.
		Object idle = edt(() -> Simulator.getSystem(sim).getProcess(0).getLocations().get(0));
		app.ui.TemplateView view = edt(() -> Simulator.getProcessDisplayPanels(sim)[0].diagramView);
		int node = edt(() -> view.indexOf(((com.talvitec.model.system.SystemLocation) idle).getLocation(), app.ui.ElementKind.LOCATION));
		// Starts at 1 for the initial state and adds 1 for each transition row that moves P into
		// idle from elsewhere; for example, transitions at rows 1 and 3 that go idle to sent and
		// back give 2.
		int visits = edt(() -> {
			int n = 1;
			for (int row = 1; row < trace.getSize(); row += 2) {
				Transition t = (Transition) trace.getElementAt(row);
				if (t.getTarget().getLocationVector()[0] == idle && t.getSource().getLocationVector()[0] != idle)
					n++;
			}
			return n;
		});
		// With row 2 selected, idle has been reached only once so far.
		assertEquals("Visited <b>" + visits + "</b> times by entire trace and <b>1</b> times until current position.", edt(() -> view.traceText(node)));
		run(sim.lastAction);
		settled();
		// At the last row both counts match.
		assertEquals("Visited <b>" + visits + "</b> times by entire trace and <b>" + visits + "</b> times until current position.", edt(() -> view.traceText(node)));
		// An opened trace is counted afresh, from its initial state.
		answer(sim.loadTraceAction, w -> chooseFile(w, new File(dir, "run.xtr")));
		settled();
		assertEquals("Visited <b>" + visits + "</b> times by entire trace and <b>1</b> times until current position.", edt(() -> view.traceText(node)));
		// The coverage window's title counts steps as rows divided by two, so 9 rows give 4-step
		// Coverage.
		run(sim.coverageAction);
		until(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof SummaryFrame && w.isShowing())
					return ((SummaryFrame) w).getTitle().equals((trace.getSize() / 2) + "-step Coverage");
			return false;
		});
		edt(() -> {
			inspector.markVisited.setSelected(false);
			return null;
		});
		// With the checkbox off, the mark action clears the recorded location trace.
		run(sim.markVisitedAction);
		assertTrue(edt(() -> Simulator.getProcessDisplayPanels(sim)[0].diagramView.getLocationTrace().isEmpty()));
	}
}
