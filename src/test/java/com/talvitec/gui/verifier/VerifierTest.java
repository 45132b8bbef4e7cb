/*
 * Drives the program's verifier tab end to end. A shared start launches the program through Main
 * on copies of a two-process model and its queries file in a temporary folder, and every test then
 * acts on the same inspector window, verifier and query model. Swing work runs on the event thread
 * through onEdt, while the test thread polls with waitFor and finds dialogs by title to answer
 * them. The tests with @Order 1 and 2 see the queries file as first read and then as saved, and
 * the cancel test has the largest order because it loads a larger model over the shared one.
 */
package com.talvitec.gui.verifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;
import com.talvitec.gui.simulator.Simulator;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import app.ui.Query;
import app.ui.QueryListModel;

/**
 * The verifier tab as the program starts it with a model of two processes and the queries file
 * beside it, checking against the verification stand-in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VerifierTest {
	/**
	 * Set once in start and shared by every test, so each test leaves the later ones whatever
	 * queries, options and files it changed.
	 */
	static SystemInspector inspector;
	static Verifier verifier;
	static QueryListModel queries;
	/**
	 * Static, so the one folder made for the class holds the model, the queries file and every
	 * file the tests write.
	 */
	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		// The queries file is copied under the model's name with .q, which is the file the first
		// test expects the program to read beside the model.
		for (String name : new String[] { "two.xml", "two.q" })
			Files.copy(VerifierTest.class.getResourceAsStream(name), dir.resolve(name));
		// started as from the command line, with the stand-in's launcher that the build puts beside
		// the classes
		File classes = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// Frames open before the launch are recorded so the poll below picks only the inspector
		// that this launch creates.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		// The engine path is the bin-Linux folder next to the location holding Main's classes, and
		// the model path is the last argument.
		Main.main(new String[] { "--enginePath", new File(classes.getParentFile(), "bin-Linux").getPath(),
				dir.resolve("two.xml").toString() });
		// The poll lets the inspector and its verifier appear after main has returned.
		waitFor(() -> {
			for (Frame frame : Frame.getFrames())
				if (frame instanceof SystemInspector && !before.contains(frame))
					inspector = (SystemInspector) frame;
			return inspector != null && inspector.getVerifier() != null;
		});
		verifier = inspector.getVerifier();
		queries = Verifier.getQueryModel(verifier);
		// The options list is filled from the engine once it is connected, and later tests click
		// items built from it.
		waitFor(() -> !verifier.options.getOptions().isEmpty());
	}

	@AfterAll
	static void stop() throws Exception {
		// Disconnecting before dispose ends the engine connection that the launch opened.
		onEdt(() -> {
			inspector.getEngine().disconnect();
			inspector.dispose();
		});
	}

	static URL toUrl(Path path) throws Exception {
		return path.toUri().toURL();
	}

	/** Runs the job on the event thread and waits for it; a check returns when its dialog closes. */
	interface Job {
		void run() throws Exception;
	}

	/**
	 * Posts the job with invokeLater and polls for its end. A Throwable thrown on the event thread
	 * is carried back in the one-slot array and rethrown here as an AssertionError, so the test
	 * fails on its own thread. Jobs that block on a dialog the test must answer are posted with
	 * plain invokeLater instead, since this poll gives up at the waitFor limit.
	 */
	static void onEdt(Job job) throws Exception {
		boolean[] done = { false };
		Throwable[] failure = { null };
		EventQueue.invokeLater(() -> {
			try {
				job.run();
			} catch (Throwable e) {
				failure[0] = e;
			}
			done[0] = true;
		});
		waitFor(() -> done[0]);
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}

	/**
	 * Polls at most 300 times, 100 ms apart, which is about 30 seconds. Each round also runs an
	 * empty invokeAndWait, so events already queued are handled before the condition is tested
	 * again, and the final assertTrue fails the test when the limit is reached.
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			EventQueue.invokeAndWait(() -> {});
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The cast holds for the entries these tests put in the model.
	 */
	static Query query(int i) {
		return (Query) queries.elementAt(i);
	}

	/** Puts queries with their comments in the list, replacing what was there. */
	static void setQueries(String... queryAndComment) throws Exception {
		// Arguments come in pairs of formula then comment, so six strings give three queries at 0,
		// 1 and 2. The first pair goes into the entry that clearQueries leaves and each later pair
		// into one made by addQuery. The editors write into whichever entry the list has selected.
		onEdt(() -> {
			verifier.clearQueries();
			for (int i = 0; i < queryAndComment.length; i += 2) {
				if (i > 0)
					queries.addQuery();
				Verifier.getQueryList(verifier).setSelectedIndex(i / 2);
				Verifier.getPropertyEditor(verifier).setText(queryAndComment[i]);
				Verifier.getCommentEditor(verifier).setText(queryAndComment[i + 1]);
			}
		});
	}

	/**
	 * Reads every JList in the verifier except the query list, in component order, and each list's
	 * elements in model order.
	 */
	static List<Object> statusLines() {
		List<Object> lines = new ArrayList<>();
		for (Component c : all(verifier))
			if (c instanceof JList && c != Verifier.getQueryList(verifier)) {
				ListModel model = ((JList) c).getModel();
				for (int i = 0; i < model.getSize(); i++)
					lines.add(model.getElementAt(i));
			}
		return lines;
	}

	/**
	 * Walks depth first with the root first. A JMenu's items sit in its popup menu, so
	 * getMenuComponents reaches them where getComponents would not.
	 */
	static List<Component> all(Component root) {
		List<Component> found = new ArrayList<>(List.of(root));
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: root instanceof Container ? ((Container) root).getComponents() : new Component[0];
		for (Component c : children)
			found.addAll(all(c));
		return found;
	}

	/**
	 * Runs before any test rewrites the list or the file. The first comment comes back with its
	 * slash, backslash, é and line break intact, a formula split over two lines keeps its line
	 * break, and an entry without a formula reads as the empty string.
	 */
	@Test
	@Order(1)
	void readsTheQueriesFileBesideTheModel() {
		assertEquals(4, queries.size());
		assertEquals("Both processes finish/ at \\ once: caf\u00e9\nsecond line", query(0).getComment());
		assertEquals("E<> P1.done && P2.done", query(0).getFormula());
		assertEquals("", query(1).getComment());
		assertEquals("A[] !P1.done ||\n !P2.done", query(1).getFormula());
		assertEquals("not checked by the stand-in", query(2).getComment());
		assertEquals("", query(2).getFormula());
		assertEquals("E<> P2.done", query(3).getFormula());
	}

	@Test
	@Order(2)
	void savesTheQueriesFileWithTheModel() throws Exception {
		// Saving the system after editing the last query writes the queries file beside the model
		// as well. The file is read as ISO-8859-1 and must end with the close of the last comment
		// followed by the new formula.
		onEdt(() -> {
			Verifier.getQueryList(verifier).setSelectedIndex(3);
			Verifier.getPropertyEditor(verifier).setText("E<> P1.done");
			inspector.saveSystemAction.actionPerformed(null);
		});
		assertTrue(Files.readString(dir.resolve("two.q"), StandardCharsets.ISO_8859_1).endsWith("\n*/\nE<> P1.done\n"));
	}

	@Test
	void insertsEditsAndDeletesQueries() throws Exception {
		// The new query takes the selected place at 0, and the old one moves to 1 keeping status
		// 1. Changing that query's comment sets status 4 and clears its label, and deleting the
		// selected query leaves the one above it selected.
		setQueries("E<> P1.done", "first");
		onEdt(() -> {
			JList list = Verifier.getQueryList(verifier);
			queries.setStatus(0, 1);
			queries.setMessage(0, "done");
			verifier.newQueryAction.actionPerformed(null);
			Verifier.getPropertyEditor(verifier).setText("E<> P2.done");
			assertEquals(0, list.getSelectedIndex());
			assertEquals("E<> P2.done", query(0).getFormula());
			assertEquals("E<> P1.done", query(1).getFormula());
			assertEquals(1, query(1).status);

			list.setSelectedIndex(1);
			Verifier.getCommentEditor(verifier).setText("changed");
			assertEquals(4, query(1).status);
			assertEquals(null, query(1).label);

			verifier.deleteQueryAction.actionPerformed(null);
			assertEquals(1, queries.size());
			assertEquals(0, list.getSelectedIndex());
			assertEquals("E<> P2.done", query(0).getFormula());
		});
	}

	@Test
	void checksAllQueriesAndShowsEachStatus() throws Exception {
		// The first formula holds and gets status 1, the second fails and gets 2, and the A<>
		// query ends at 4 with the abort message, each leaving its message in the status list.
		setQueries("E<> P1.done && P2.done", "holds", "A[] !P2.done", "does not hold", "A<> P1.done", "not checked");
		onEdt(() -> {
			// With all three selected the check covers each of them, and onEdt returns only once
			// the check is over.
			Verifier.getQueryList(verifier).setSelectionInterval(0, 2);
			verifier.checkQueryAction.actionPerformed(null);
		});
		assertEquals(1, query(0).status);
		assertEquals(2, query(1).status);
		assertEquals(4, query(2).status);
		List<Object> lines = statusLines();
		for (String key : new String[] { "v_propertySatisfied", "v_propertyNotSatisfied", "v_abortMessage" })
			assertTrue(lines.contains(Verifier.getResourceBundle().getString(key)), key);
	}

	@Test
	void optionsFromTheEngineGoWithTheQueryAndTheTraceToTheSimulator() throws Exception {
		setQueries("E<> P1.done && P2.done", "holds");
		// The dfs item adds order=dfs and the trace item trace=1, and with trace on, the query
		// list takes single selection.
		onEdt(() -> option("dfs").doClick());
		assertTrue(verifier.options.getOptions().contains("order=dfs"));
		AbstractButton traceItem = option("trace");
		onEdt(() -> traceItem.doClick());
		assertTrue(verifier.options.getOptions().contains("trace=1"));
		assertEquals(ListSelectionModel.SINGLE_SELECTION, Verifier.getQueryList(verifier).getSelectionMode());

		// Posted rather than run through onEdt, because the check stops at a modal question about
		// loading the trace, which the test thread answers with Yes.
		EventQueue.invokeLater(() -> verifier.checkQueryAction.actionPerformed(null));
		String title = Verifier.getResourceBundle().getString("v_loadWarningTitle");
		waitFor(() -> dialog(title) != null);
		onEdt(() -> click(dialog(title), UIManager.getString("OptionPane.yesButtonText")));
		Simulator simulator = inspector.getSimulator();
		// Status 1 together with more than one simulator entry shows that the found trace was
		// loaded into the simulator.
		waitFor(() -> query(0).status == 1 && Simulator.getTrace(simulator).getSize() > 1);
		// the check ends when its dialog closes, before the next test starts another
		waitFor(() -> dialog(Verifier.getResourceBundle().getString("vd_title")) == null);
		// Turning trace off again leaves trace=0 for the tests that follow.
		onEdt(() -> traceItem.doClick());
		assertTrue(verifier.options.getOptions().contains("trace=0"));
	}

	/** The item of the Options menu with that name. */
	static AbstractButton option(String name) {
		// Matches by action command, not by shown text, and returns null when no item has that
		// command.
		for (Component c : all(inspector.getJMenuBar()))
			if (c instanceof AbstractButton && name.equals(((AbstractButton) c).getActionCommand()))
				return (AbstractButton) c;
		return null;
	}

	/**
	 * Clicks every matching button in the content pane, not only the first.
	 */
	static void click(JDialog dialog, String text) {
		for (Component c : all(dialog.getContentPane()))
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				((AbstractButton) c).doClick();
	}

	/**
	 * Only visible dialogs count, so null also means the dialog has closed.
	 */
	static JDialog dialog(String title) {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle()))
				return (JDialog) w;
		return null;
	}

	@Test
	void savesQueriesAndOpensThemAgain() throws Exception {
		// The second pair has an empty formula, which the saved file writes as //NO_QUERY under
		// its comment.
		setQueries("A[] !P1.done ||\n !P2.done", "two\nlines / \\ \u00e9", "", "no query");
		Path file = dir.resolve("saved.q");
		Files.createFile(file);
		onEdt(() -> {
			Verifier.getQueryFile(verifier).setFile(file.toString());
			verifier.saveQueriesAction.actionPerformed(null);
		});
		String text = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
		assertTrue(text.endsWith("\n/*\ntwo\nlines \\/ \\\\ \\u00e9\n*/\nA[] !P1.done ||\\\n !P2.done\n\n/*\nno query\n*/\n//NO_QUERY\n"), text);

		// Loading the saved file undoes these escapes and gives back both queries.
		onEdt(() -> verifier.loadQueries(toUrl(file)));
		assertEquals(2, queries.size());
		assertEquals("two\nlines / \\ \u00e9", query(0).getComment());
		assertEquals("A[] !P1.done ||\n !P2.done", query(0).getFormula());
		assertEquals("", query(1).getFormula());
	}

	@Test
	void closingStaysOpenWhenTheQueriesCannotBeSaved() throws Exception {
		setQueries("E<> P1.done", "");
		// The query file is set to the folder itself, so writing it fails.
		onEdt(() -> Verifier.getQueryFile(verifier).setFile(dir.toString()));
		Boolean[] closes = { null };
		// confirmClose asks through a modal dialog, so it is posted, and its answer is kept in the
		// array for the test thread.
		EventQueue.invokeLater(() -> closes[0] = verifier.confirmClose());
		String title = Verifier.getResourceBundle().getString("v_saveQueries");
		waitFor(() -> dialog(title) != null);
		onEdt(() -> click(dialog(title), Verifier.getResourceBundle().getString("v_save")));
		// the write error is shown in a message of its own
		String error = ResourceBundle.getBundle("locale.Main").getString("m_error");
		waitFor(() -> dialog(error) != null);
		onEdt(() -> click(dialog(error), UIManager.getString("OptionPane.okButtonText")));
		waitFor(() -> closes[0] != null);
		// After a failed save confirmClose answers false, so the window stays open.
		assertFalse(closes[0]);
	}

	@Test
	void statusListShowsTheConnectionAndTheEngineVersion() throws Exception {
		// The connection line and the engine version line may arrive after start, hence the wait.
		waitFor(() -> statusLines().size() >= 2);
		List<Object> lines = statusLines();
		assertEquals(SystemInspector.getResourceBundle().getString("si_connectLocal"), lines.get(0));
		assertEquals(inspector.getEngine().getVersion(), lines.get(1));
	}

	@Test
	void resultLettersGiveStatuses() throws Exception {
		onEdt(() -> {
			Verification verification = new Verification(inspector, new Vector(), null);
			Query property = new Query();
			// Each result letter is applied to status 0: T gives 1, F gives 2, M gives 3, N gives
			// 5, and both E and X give 4.
			char[] letters = { 'T', 'F', 'M', 'N', 'E', 'X' };
			int[] statuses = { 1, 2, 3, 5, 4, 4 };
			for (int i = 0; i < letters.length; i++) {
				property.status = 0;
				Verification.finishProperty(verification, property, letters[i]);
				assertEquals(statuses[i], property.status, "letter " + letters[i]);
			}
		});
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void cancelsACheckFromItsDialog() throws Exception {
		// eighteen processes of two locations, and a query that explores all their states
		StringBuilder system = new StringBuilder();
		// The loop builds "P1 = P(); ... P18 = P(); ". The replacements below turn a copy of it
		// into "P1, ..., P18;" for the system line, as each "Pi = P(); " becomes "Pi, " and the
		// trailing ", " becomes ";". No state has P1 in both of its locations, so the A[] property
		// holds everywhere and a search must cover all 2^18 = 262144 states.
		for (int i = 1; i <= 18; i++)
			system.append("P" + i + " = P(); ");
		Path model = dir.resolve("big.xml");
		Files.writeString(model, "<talvitec><template><name>P</name><location id=\"a\" init=\"true\"><name>idle</name>"
				+ "</location><location id=\"b\"><name>done</name></location><edge source=\"a\" target=\"b\"/>"
				+ "<edge source=\"b\" target=\"a\"/></template><system>" + system + "system "
				+ system.toString().replaceAll(" = P\\(\\);", ",").replaceAll(", $", ";") + "</system></talvitec>");
		onEdt(() -> inspector.loadSystem(toUrl(model)));
		setQueries("A[] !(P1.done && P1.idle)", "");
		EventQueue.invokeLater(() -> verifier.checkQueryAction.actionPerformed(null));
		String title = Verifier.getResourceBundle().getString("vd_title");
		// Waiting until the query text is listed and then 300 ms more lets the check get under way
		// before it is cancelled.
		waitFor(() -> dialog(title) != null && statusLines().contains("A[] !(P1.done && P1.idle)"));
		Thread.sleep(300);
		onEdt(() -> click(dialog(title), Verifier.getResourceBundle().getString("v_cancel")));
		// After cancel the dialog closes, the abort message and the killing message with its
		// trailing newline are listed, and the query ends at status 4.
		waitFor(() -> dialog(title) == null && statusLines().contains(Verifier.getResourceBundle().getString("v_abortMessage")));
		assertTrue(statusLines().contains(Verifier.getResourceBundle().getString("v_killing") + "\n"));
		assertEquals(4, query(0).status);
	}
}
