/*
 * Drives the editor's template canvas the way a user would, through mouse events converted from
 * model coordinates, named tool actions, popup menus and modal dialogs, then checks the template's
 * child chain and the document's undo history. Every event is dispatched on the event thread
 * through edt, except double-clicks, which are posted with invokeLater so that the test thread can
 * go on to find and fill the dialog they open. count and last walk the template's sibling chain
 * from getFirst. The rendering tests paint the view into offscreen images and compare them pixel
 * by pixel.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.talvitec.engine.Problem;
import com.talvitec.gui.editor.Editor;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import javax.swing.text.JTextComponent;

import org.freehep.graphicsbase.util.export.ExportFileType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The editing jobs of the template canvas, driven by mouse events on the editor as the program
 * builds it, on the default system (one template, one initial location at the origin).
 */
class ActionHostTest extends EditorWindowBase {
	/**
	 * The editor's canvas controller; the tests read its view, selection and listener fields
	 * directly.
	 */
	private ActionHost host;
	private Template template;

	@BeforeEach
	void open() {
		host = Editor.getControl(editor);
		template = (Template) document.getFirst();
		assertSame(template, host.getTemplate());
	}

	/**
	 * Maps model (x, y) through the view transform and rounds to the nearest pixel before
	 * dispatching straight to the view. Press and drag carry BUTTON1_DOWN_MASK; release carries no
	 * modifier, as after a real release.
	 */
	private void mouse(int id, double x, double y, int clicks) throws Exception {
		edt(() -> {
			Point2D p = host.view.getViewTransform().transform(new Point2D.Double(x, y), null);
			host.view.dispatchEvent(new MouseEvent(host.view, id, 0, id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK,
					(int) Math.round(p.getX()), (int) Math.round(p.getY()), clicks, false, MouseEvent.BUTTON1));
		});
	}

	/**
	 * Sends no MOUSE_CLICKED event, so the tools under test must act on press and release alone.
	 */
	private void click(double x, double y) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, 1);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, 1);
	}

	/**
	 * Adds one drag at the midpoint before the end, e.g. drag(0, 0, 150, 90) drags through (75,
	 * 45) and then (150, 90).
	 */
	private void drag(double x0, double y0, double x1, double y1) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x0, y0, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, 1);
		mouse(MouseEvent.MOUSE_RELEASED, x1, y1, 1);
	}

	/**
	 * Counts subclasses of kind as well, since the check is isInstance.
	 */
	private int count(Class kind) {
		int n = 0;
		for (Node c = template.getFirst(); c != null; c = c.getNext())
			if (kind.isInstance(c))
				n++;
		return n;
	}

	/**
	 * Returns the last match in chain order, or null when none matches.
	 */
	private Node last(Class kind) {
		Node found = null;
		for (Node c = template.getFirst(); c != null; c = c.getNext())
			if (kind.isInstance(c))
				found = c;
		return found;
	}

	/** The location added by the test: locations are inserted first. */
	private Location added() {
		return (Location) template.getFirst();
	}

	private void tool(String label) throws Exception {
		edt(() -> editor.invokeAction(label, true));
	}

	/**
	 * The count goes from 1 to 2, and undo and redo each move it by exactly one, so adding a
	 * location is a single command.
	 */
	@Test
	void locationToolAddsALocationThatUndoRemoves() throws Exception {
		tool("select-location-tool");
		click(100, 60);
		assertEquals(2, count(Location.class));
		Location added = added();
		assertEquals(100, added.getX());
		assertEquals(60, added.getY());
		edt(() -> document.undo());
		assertEquals(1, count(Location.class));
		edt(() -> document.redo());
		assertEquals(2, count(Location.class));
	}

	/**
	 * The first click starts the edge on the initial location at the origin, the click in empty
	 * space at (100, 80) adds a nail, and the third ends it on the new location. The source is the
	 * last location in the chain because new locations go in front of it.
	 */
	@Test
	void edgeToolDrawsAnEdgeWithANailToAnotherLocation() throws Exception {
		tool("select-location-tool");
		click(200, 0);
		tool("select-transition-tool");
		click(0, 0);
		click(100, 80);
		click(200, 0);
		Edge edge = (Edge) last(Edge.class);
		assertSame(last(Location.class), edge.getSource());
		assertSame(added(), edge.getTarget());
		Nail nail = (Nail) edge.getFirst();
		assertEquals(100, nail.getX());
		assertNull(nail.getNext());
		assertTrue(host.getHandler().isEnabled());
	}

	/**
	 * Releasing on empty space leaves the target null; the end point becomes the edge's last
	 * child, at x 150.
	 */
	@Test
	void edgeDroppedOnEmptySpaceEndsThere() throws Exception {
		tool("select-transition-tool");
		drag(0, 0, 150, 90);
		Edge edge = (Edge) last(Edge.class);
		assertNull(edge.getTarget());
		assertEquals(150, edge.getLast().getX());
		// The edge is finished: the tool is idle and the edge is undone in one step.
		assertTrue(host.getHandler().isEnabled());
		edt(() -> document.undo());
		assertEquals(0, count(Edge.class));
	}

	/**
	 * The edge is started and given a nail but never ended; changing the tool removes it, and
	 * nothing is left to undo.
	 */
	@Test
	void unfinishedEdgeIsTakenOutWhenTheToolChanges() throws Exception {
		tool("select-transition-tool");
		click(0, 0);
		click(100, 80);
		assertEquals(1, count(Edge.class));
		tool("select-select-tool");
		assertEquals(0, count(Edge.class));
		assertFalse(document.canUndo());
	}

	/**
	 * The drag starts on the edge at (100, 0). On the grid of 32 units the release point snaps to
	 * the nearest multiples: 130 becomes 128 and 70 becomes 64.
	 */
	@Test
	void nailToolSplitsAnEdgeAndSnapsToTheGrid() throws Exception {
		tool("select-location-tool");
		click(256, 0);
		tool("select-transition-tool");
		click(0, 0);
		click(256, 0);
		edt(() -> editor.setSnapping(true));
		tool("select-nail-tool");
		drag(100, 0, 130, 70);
		Edge edge = (Edge) last(Edge.class);
		Nail nail = (Nail) edge.getFirst();
		assertEquals(128, nail.getX());
		assertEquals(64, nail.getY());
	}

	@Test
	void branchPointToolAddsABranchPoint() throws Exception {
		tool("select-branching-point-tool");
		click(64, 64);
		assertEquals(1, count(com.talvitec.model.core2.BranchPoint.class));
	}

	/**
	 * The default select tool moves the initial location; two drag events still undo as one step
	 * back to (0, 0).
	 */
	@Test
	void movingALocationIsOneUndoableStep() throws Exception {
		Location initial = (Location) template.getFirst();
		drag(0, 0, 40, 25);
		assertEquals(40, initial.getX());
		assertEquals(25, initial.getY());
		edt(() -> document.undo());
		assertEquals(0, initial.getX());
		assertEquals(0, initial.getY());
	}

	/**
	 * The band from (60, 60) to (140, 140) encloses the location at (100, 100) but not the initial
	 * one at the origin. Selection is checked by view item index, and Delete removes only the
	 * selected location.
	 */
	@Test
	void rubberBandSelectsAndDeleteRemoves() throws Exception {
		tool("select-location-tool");
		click(100, 100);
		tool("select-select-tool");
		drag(60, 60, 140, 140);
		Location added = added();
		assertTrue(host.selection.isSelected(host.view.indexOf(added, ElementKind.LOCATION)));
		assertFalse(host.selection.isSelected(host.view.indexOf(last(Location.class), ElementKind.LOCATION)));
		edt(() -> host.listener.actionPerformed(new ActionEvent(host, 0, "Delete")));
		assertEquals(1, count(Location.class));
	}

	/**
	 * The handle is found by scanning pixels, since its screen position depends on how the view
	 * draws it. Dragging it off the target clears the target and leaves an end point with y 120;
	 * undo restores the target and leaves no children.
	 */
	@Test
	void edgeEndDraggedOffALocationBecomesANail() throws Exception {
		tool("select-location-tool");
		click(200, 0);
		tool("select-transition-tool");
		click(0, 0);
		click(200, 0);
		Edge edge = (Edge) last(Edge.class);
		tool("select-select-tool");
		int end = host.view.indexOf(edge, ElementKind.END);
		Point2D handle = pointOn(end);
		drag(handle.getX(), handle.getY(), 180, 120);
		assertNull(edge.getTarget());
		assertEquals(120, edge.getLast().getY());
		edt(() -> document.undo());
		assertSame(added(), edge.getTarget());
		assertNull(edge.getFirst());
	}

	/** The model point of a pixel on the item. */
	private Point2D pointOn(int index) {
		// Scans row by row and returns the first pixel whose hit test gives the index, so the cost
		// is up to width times height hit tests.
		for (int y = 0; y < host.view.getHeight(); y++)
			for (int x = 0; x < host.view.getWidth(); x++) {
				Point2D p = host.viewToModel(new java.awt.Point(x, y));
				if (host.view.hitTest(p.getX(), p.getY()) == index)
					return p;
			}
		throw new AssertionError("no handle");
	}

	/** Double-clicks later on the event queue, since the editor it opens is modal. */
	private void doubleClick(double x, double y) throws Exception {
		// The view coordinates are computed on the test thread before posting. Press, release and
		// click are sent twice, with click counts 1 and then 2, as a real double click produces.
		Point2D p = host.view.getViewTransform().transform(new Point2D.Double(x, y), null);
		SwingUtilities.invokeLater(() -> {
			for (int clicks = 1; clicks <= 2; clicks++)
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
					host.view.dispatchEvent(new MouseEvent(host.view, id, 0, 0, (int) Math.round(p.getX()),
							(int) Math.round(p.getY()), clicks, false, MouseEvent.BUTTON1));
		});
	}

	private static JDialog awaitDialog() throws Exception {
		// Polls 100 times at 50 ms, about five seconds, and returns the first showing JDialog in
		// Window.getWindows order.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return (JDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	/** The dialog's text fields in layout order, and its buttons. */
	private static void collect(Container c, List<JTextComponent> texts, List<AbstractButton> buttons) {
		// Text components and buttons are not searched inside; any other container is searched
		// depth first, so the order follows the component order.
		for (Component k : c.getComponents())
			if (k instanceof JTextComponent)
				texts.add((JTextComponent) k);
			else if (k instanceof AbstractButton)
				buttons.add((AbstractButton) k);
			else if (k instanceof Container)
				collect((Container) k, texts, buttons);
	}

	/** Fills the open dialog's text fields from the first on, and presses OK. */
	private static void fill(String... values) throws Exception {
		JDialog dialog = awaitDialog();
		List<JTextComponent> texts = new ArrayList<>();
		List<AbstractButton> buttons = new ArrayList<>();
		edt(() -> {
			collect(dialog.getContentPane(), texts, buttons);
			// A null value leaves that field as it is. Values are matched to fields by position,
			// so more values than fields makes get throw.
			for (int i = 0; i < values.length; i++)
				if (values[i] != null)
					texts.get(i).setText(values[i]);
			// Clicks every button whose text is exactly "OK".
			for (AbstractButton b : buttons)
				if (b.getText().equals("OK"))
					b.doClick();
		});
		// Waits until the tasks queued by the OK click have run, so the assertions see the changed
		// model.
		edt(() -> { });
	}

	@Test
	void locationEditorSetsNameAndInvariantAsOneStep() throws Exception {
		Location initial = (Location) template.getFirst();
		doubleClick(0, 0);
		fill("idle", "x <= 5");
		assertEquals("idle", initial.getPropertyValue("name"));
		assertEquals("x <= 5", initial.getPropertyValue("invariant"));
		// The name label is expected at y -30 after the edit.
		assertEquals(-30, initial.getProperty("name").getY());
		// One undo clears both properties, so the dialog applies them as one step.
		edt(() -> document.undo());
		assertFalse(initial.isPropertyLocal("name"));
		assertFalse(initial.isPropertyLocal("invariant"));
	}

	@Test
	void edgeEditorSetsLabelsAndALabelEditorChangesOne() throws Exception {
		tool("select-location-tool");
		click(200, 0);
		tool("select-transition-tool");
		click(0, 0);
		click(200, 0);
		tool("select-select-tool");
		Edge edge = (Edge) last(Edge.class);
		// (60, 0) lies on the edge between its ends at the origin and (200, 0), which opens the
		// edge editor. The null skips the first field, so select stays unset.
		doubleClick(60, 0);
		fill(null, "v < 3", "c!");
		assertEquals("v < 3", edge.getPropertyValue("guard"));
		assertEquals("c!", edge.getPropertyValue("synchronisation"));
		assertFalse(edge.isPropertyLocal("select"));
		int x = edge.getProperty("guard").getX();
		int y = edge.getProperty("guard").getY();
		Point2D label = pointOn(host.view.indexOf(edge.getProperty("guard"), ElementKind.GUARD));
		// The guard label opens an editor with one field; changing its text leaves the label's
		// position as it was.
		doubleClick(label.getX(), label.getY());
		fill("v < 4");
		assertEquals("v < 4", edge.getPropertyValue("guard"));
		assertEquals(x, edge.getProperty("guard").getX());
		assertEquals(y, edge.getProperty("guard").getY());
	}

	@Test
	void popupMenuTogglesAFlagAndClearsTheOther() throws Exception {
		Location initial = (Location) template.getFirst();
		// committed is set first, so that the test can show that choosing Urgent clears it.
		edt(() -> document.execute(new com.talvitec.model.core2.SetPropertyCommand(initial, "committed", Boolean.TRUE)));
		Point2D p = host.view.getViewTransform().transform(new Point2D.Double(0, 0), null);
		// The canvas takes the focus on a press; it gets it first, so that no focus change closes
		// the menu.
		for (int i = 0; i < 100 && !host.isFocusOwner(); i++) {
			// Up to 100 tries, 50 ms apart.
			edt(() -> host.requestFocus());
			Thread.sleep(50);
		}
		// The press has the popup trigger flag set and uses button 3. The open menu is then taken
		// as the first element of the menu selection path.
		edt(() -> host.view.dispatchEvent(new MouseEvent(host.view, MouseEvent.MOUSE_PRESSED, 0, 0,
				(int) p.getX(), (int) p.getY(), 1, true, MouseEvent.BUTTON3)));
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		edt(() -> {
			for (Component item : menu.getComponents())
				if (item instanceof JCheckBoxMenuItem && ((JCheckBoxMenuItem) item).getText().equals("Urgent"))
					((JCheckBoxMenuItem) item).doClick();
		});
		assertTrue(initial.hasFlag("urgent"));
		assertFalse(initial.hasFlag("committed"));
	}

	@Test
	void popupTriggeredOnReleaseLeavesTheToolIdle() throws Exception {
		Point2D p = host.view.getViewTransform().transform(new Point2D.Double(0, 0), null);
		edt(() -> {
			// The press is not a popup trigger; only the release is. Afterwards the handler must
			// be back in its idle state.
			host.view.dispatchEvent(new MouseEvent(host.view, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
					(int) p.getX(), (int) p.getY(), 1, false, MouseEvent.BUTTON3));
			host.view.dispatchEvent(new MouseEvent(host.view, MouseEvent.MOUSE_RELEASED, 0, 0,
					(int) p.getX(), (int) p.getY(), 1, true, MouseEvent.BUTTON3));
		});
		assertTrue(host.getHandler().isEnabled());
		// Clears the open menu so that it does not outlive this test.
		edt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
	}

	@Test
	void escapeClosesAnEditorWithoutChanges() throws Exception {
		Location initial = (Location) template.getFirst();
		doubleClick(0, 0);
		JDialog dialog = awaitDialog();
		edt(() -> {
			List<JTextComponent> texts = new ArrayList<>();
			collect(dialog.getContentPane(), texts, new ArrayList<>());
			texts.get(0).setText("idle");
			// processKeyBindings sends Escape through the field's key bindings; the text typed
			// before it must not reach the location.
			SwingUtilities.processKeyBindings(new KeyEvent(texts.get(0), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE,
					KeyEvent.CHAR_UNDEFINED));
		});
		assertFalse(dialog.isShowing());
		assertFalse(initial.isPropertyLocal("name"));
	}

	@Test
	void problemAtTheStartOfALabelIsPainted() throws Exception {
		Location initial = (Location) template.getFirst();
		edt(() -> document.execute(new com.talvitec.model.core2.SetPropertyWithPositionCommand(initial, "invariant", "x <= 5", 10, 10)));
		Vector problems = new Vector();
		problems.add(new Problem("error", "/talvitec/template[1]/location[1]/invariant", 1, 1, 1, 1, "expected"));
		edt(() -> editor.showProblems(problems));
		paint();
	}

	@Test
	void zoomAndGrid() throws Exception {
		edt(() -> editor.zoomIn());
		// From the starting scale, one zoomIn gives 1.2.
		assertEquals(1.2, host.view.getScale(), 1e-9);
		edt(() -> editor.zoomTo(0.5));
		assertEquals(0.5, host.view.getScale(), 1e-9);
		edt(() -> editor.zoomToFit());
		assertTrue(host.view.getScale() > 0);
		edt(() -> editor.makeGridCoarser());
		// Coarser doubles the grid from 32 to 64; finer brings it back to 32.
		assertEquals(64, host.view.getGridSize());
		edt(() -> editor.makeGridFiner());
		assertEquals(32, host.view.getGridSize());
	}

	@Test
	void snapifyMovesEveryNodeOntoTheGrid() throws Exception {
		tool("select-location-tool");
		click(70, 20);
		edt(() -> editor.alignToGrid());
		Location added = added();
		// On the 32-unit grid, 70 snaps to 64 and 20 snaps to 32.
		assertEquals(64, added.getX());
		assertEquals(32, added.getY());
	}

	@Test
	void hiddenLabelKindIsNotPainted() throws Exception {
		edt(() -> document.execute(new com.talvitec.model.core2.SetPropertyWithPositionCommand(
				template.getFirst(), "invariant", "x <= 5", 10, 10)));
		// The label is shown at offset (10, 10) so that its pixels differ when it is hidden.
		// Showing it again must give an identical image.
		BufferedImage shown = paint();
		edt(() -> editor.setFilterVisible("invariant", false));
		BufferedImage hidden = paint();
		edt(() -> editor.setFilterVisible("invariant", true));
		assertFalse(same(shown, hidden));
		assertTrue(same(shown, paint()));
	}

	private BufferedImage paint() throws Exception {
		// The empty edt call first lets earlier queued events, such as pending repaints, finish
		// before the view paints into the 600 by 400 image.
		BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		edt(() -> { });
		edt(() -> host.view.paint(image.getGraphics()));
		return image;
	}

	private static boolean same(BufferedImage a, BufferedImage b) {
		// b must be at least as large as a, or getRGB throws.
		for (int x = 0; x < a.getWidth(); x++)
			for (int y = 0; y < a.getHeight(); y++)
				if (a.getRGB(x, y) != b.getRGB(x, y))
					return false;
		return true;
	}

	@Test
	void templateDraggedOutOfTheTreeAsXmlAndSvg() throws Exception {
		DocumentTree tree = find(editor, DocumentTree.class);
		TemplateTransferHandler handler = new TemplateTransferHandler(tree);
		// The selection path runs from the document root to the template, as the tree shows them.
		edt(() -> tree.setSelectionPath(new javax.swing.tree.TreePath(new Object[] { document, template })));
		java.awt.datatransfer.Transferable data = handler.createTransferable(tree);
		String xml = (String) data.getTransferData(handler.xmlFlavor);
		assertTrue(xml.contains("<template>"), xml);
		assertTrue(xml.contains(">Template</name>"), xml);
		// The SVG flavor carries the drawing as a byte array.
		byte[] svg = (byte[]) data.getTransferData(new java.awt.datatransfer.DataFlavor("image/svg+xml;class=\"[B\""));
		assertTrue(new String(svg).contains("<svg"));
	}

	@Test
	void exportWritesTheTemplateAsSvg() throws Exception {
		File file = File.createTempFile("template", ".svg");
		PsExporter exporter = new PsExporter(host.view, new com.talvitec.model.system.EmptyTranslator());
		// When several entries have svg as their first extension, the last one stays selected.
		for (int i = 0; i < exporter.formatCombo.getItemCount(); i++)
			if (((ExportFileType) exporter.formatCombo.getItemAt(i)).getExtensions()[0].equals("svg"))
				exporter.formatCombo.setSelectedIndex(i);
		exporter.exportChart(file);
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains("<svg"));
		file.delete();
	}
}
