package app.ui;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.SetPropertyCommand;
import com.talvitec.model.core2.Template;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

/**
 * The template editor canvas: a scroll pane around the template view. It passes the mouse events,
 * in model coordinates, to the current tool, and holds the selection and the grid settings.
 */
public final class ActionHost extends JScrollPane implements MouseListener, MouseMotionListener {

	/**
	 * Loaded when the class initialises; a missing locale.Editor bundle makes that initialisation
	 * fail with MissingResourceException.
	 */
	static ResourceBundle bundle = ResourceBundle.getBundle("locale.Editor");

	final SelectionHelper selection = new SelectionHelper(this);
	final ToolTipBuilder toolTips = new ToolTipBuilder();
	/** The delete command of the Edit menu and the popup menus, handled by the current tool. */
	final Action listener = new DelegatingAction(this, "Delete");
	final TemplateView view;
	/** The template being edited, or null. */
	Template template;

	private final EditTool[] tools;
	private EditTool handler;
	private boolean snapping;
	private Point pressPoint;

	/** The label kinds by the names the menus use for them. */
	private static final Map kinds = new HashMap();
	static {
		kinds.put("name", ElementKind.STATENAME);
		kinds.put("invariant", ElementKind.INVARIANT);
		kinds.put("select", ElementKind.SELECT);
		kinds.put("guard", ElementKind.GUARD);
		kinds.put("sync", ElementKind.SYNC);
		kinds.put("assign", ElementKind.ASSIGNMENT);
		kinds.put("probability", ElementKind.PROBABILITY);
	}

	public ActionHost() {
		Map painters = new HashMap();
		// Each element kind gets its own painter, and the view looks the painters up by kind.
		painters.put(ElementKind.LOCATION, new LocationPainter(10, ElementKind.INVARIANT, ElementKind.STATENAME));
		painters.put(ElementKind.STATENAME, new PropertyColumn(10, "#location", "name", ElementKind.LOCATION));
		painters.put(ElementKind.INVARIANT, new PropertyColumn(10, "#location", "invariant", ElementKind.LOCATION));
		painters.put(ElementKind.BRANCH_POINT, new BranchPointPainter(12));
		painters.put(ElementKind.TRANSITION, new EdgeView(8, ElementKind.SYNC, ElementKind.SELECT, ElementKind.GUARD,
				ElementKind.ASSIGNMENT, ElementKind.PROBABILITY, null, null, ElementKind.NAIL));
		painters.put(ElementKind.SELECT, new PropertyColumn(10, "#edge", "select", ElementKind.TRANSITION));
		painters.put(ElementKind.GUARD, new PropertyColumn(10, "#edge", "guard", ElementKind.TRANSITION));
		painters.put(ElementKind.SYNC, new PropertyColumn(10, "#edge", "synchronisation", ElementKind.TRANSITION));
		painters.put(ElementKind.ASSIGNMENT, new PropertyColumn(10, "#edge", "assignment", ElementKind.TRANSITION));
		painters.put(ElementKind.PROBABILITY, new PropertyColumn(10, "#edge", "probability", ElementKind.TRANSITION));
		painters.put(ElementKind.NAIL, new NailPainter(4));
		painters.put(ElementKind.START, new EdgeStartViewer(4));
		painters.put(ElementKind.END, new EdgeEndViewer(4));
		view = new ElementToolTipView(this, painters);
		view.addMouseListener(this);
		view.addMouseMotionListener(this);
		// Registering with the shared ToolTipManager is what lets the view show tool tips at all.
		ToolTipManager.sharedInstance().registerComponent(view);
		setViewportView(view);
		setFocusable(true);
		// Gives the action the same command string it was created with, so the delete reaches the
		// current tool by that name.
		listener.putValue(Action.ACTION_COMMAND_KEY, "Delete");

		tools = new EditTool[] {
			new SelectTool(this), new EdgeCreationTool(this), new InsertLocationTool(this),
			new NailInsertTool(this), new BranchPointTool(this)
		};
		// The first tool is the selection tool. It is not activated here, because no template is
		// shown yet.
		handler = tools[0];
	}

	/** Rounds a model coordinate to the nearest grid line. */
	static double snapToGrid(ActionHost host, double x) {
		// Example with a grid of 10: 23 gives 20, 25 gives 30, and -25 gives -20, because
		// Math.round rounds halves up.
		double size = host.view.getGridSize();
		return Math.round(x / size) * size;
	}

	/** Tells whether the button was released away from where it was pressed, i.e. dropped. */
	static boolean wasDragged(ActionHost host, MouseEvent e) {
		// Uses view pixels, not model units. A release more than 3 pixels from the press counts as
		// a drop, and with no recorded press it never does.
		return host.pressPoint != null && host.pressPoint.distance(e.getPoint()) > 3;
	}

	boolean isSnapping() {
		return snapping;
	}

	EditTool getHandler() {
		return handler;
	}

	Point2D viewToModel(Point p) {
		try {
			// A view transform that cannot be inverted is a state error, so it is rethrown
			// unchecked and the mouse handlers need no checked exception.
			return view.getViewTransform().inverseTransform(p, null);
		} catch (NoninvertibleTransformException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lays the view out again after an insert, once the current event is done. */
	void refresh() {
		// invokeLater runs the update after the current event has been handled.
		EventQueue.invokeLater(new BoundsUpdater(view));
	}

	/** Ends the current edge: no element stays hovered. */
	void finish() {
		view.setSelected(-1);
		view.repaint();
	}

	/** Selects the tool with the given label. */
	public void selectTool(String label, boolean selected) {
		// Choosing the current tool or an unknown label does nothing. The old tool is always
		// deactivated, but the new one is activated only while a template is shown.
		for (int i = 0; i < tools.length; i++)
			if (tools[i].getLabel().equals(label) && tools[i] != handler) {
				handler.onDeactivate();
				handler = tools[i];
				if (template != null)
					handler.onActivate();
			}
	}

	public void setZoom(double zoom) {
		view.setScale(zoom);
	}

	public void zoomIn() {
		view.setScale(view.getScale() * 1.2);
	}

	public void zoomOut() {
		// Each step scales by 1.2. Zooming in has no limit here, but zooming out stops at 0.25:
		// 0.28 gives 0.25, not 0.233.
		view.setScale(Math.max(0.25, view.getScale() / 1.2));
	}

	public void zoomToFit() {
		Rectangle2D r = view.getContentBounds();
		// Passes the content's two corners, not its width and height.
		view.setViewBounds(r.getMinX(), r.getMinY(), r.getMaxX(), r.getMaxY());
	}

	/** Shows or hides the grid. */
	public void setGridVisible(boolean grid) {
		view.setGridVisible(grid);
	}

	/** Turns snapping to the grid on or off. */
	public void setSnapping(boolean snap) {
		snapping = snap;
	}

	/** Shows or hides the labels of one kind, named as in the View menu. */
	public void setLabelsVisible(String key, boolean visible) {
		// A key that is not in kinds makes kinds.get return null, which ends in a
		// NullPointerException.
		view.setVisibleKind(((ElementKind) kinds.get(key)).ordinal(), visible);
	}

	/** Makes the grid coarser. */
	public void makeGridCoarser() {
		view.setGridSize(view.getGridSize() * 2);
	}

	/** Makes the grid finer. */
	public void makeGridFiner() {
		view.setGridSize(view.getGridSize() / 2);
	}

	/** Moves every location, branch point and nail of the template onto the grid, as one command. */
	public void alignToGrid() {
		// Needs a shown template. Only coordinates that change produce commands, so an aligned
		// template executes an empty batch.
		Vector commands = new Vector();
		for (Node n = template.getFirst(); n != null; n = n.getNext()) {
			snapCommands(n, commands);
			// Also aligns the child nodes of each node, for example the nails.
			for (Node nail = n.getFirst(); nail != null; nail = nail.getNext())
				snapCommands(nail, commands);
		}
		template.getDocument().execute((Command[]) commands.toArray(new Command[commands.size()]));
	}

	private void snapCommands(Element e, Vector commands) {
		Object x = e.getPropertyValue("x");
		Object y = e.getPropertyValue("y");
		// Elements without both coordinates are skipped. Both coordinates must be Integer values.
		if (x == null || y == null)
			return;
		int sx = (int) snapToGrid(this, ((Integer) x).intValue());
		int sy = (int) snapToGrid(this, ((Integer) y).intValue());
		// Example with a grid of 10: x 23 and y 40 give a single command that sets x to 20.
		if (sx != ((Integer) x).intValue())
			commands.add(new SetPropertyCommand(e, "x", Integer.valueOf(sx)));
		if (sy != ((Integer) y).intValue())
			commands.add(new SetPropertyCommand(e, "y", Integer.valueOf(sy)));
	}

	/** Exports the shown template to a picture file through the export dialog. */
	public void exportPicture() {
		view.exportDefault();
	}

	public Template getTemplate() {
		return template;
	}

	public void setDocument(Document document) {
		// The template is dropped first, so the mouse handlers ignore events until a template is
		// set.
		template = null;
		view.setDocument(document);
	}

	public void setTemplate(Template t) {
		// The current tool is deactivated before the view changes, even when no template was
		// shown.
		handler.onDeactivate();
		view.setTemplate(t);
		template = t;
		if (t != null)
			handler.onActivate();
	}

	public void setValue(Template t) {
		setTemplate(t);
	}

	private Point2D toModel(MouseEvent e) {
		return viewToModel(e.getPoint());
	}

	public void mousePressed(MouseEvent e) {
		// Taking focus on a press makes the canvas the focus owner, so the Edit actions act on it.
		requestFocusInWindow();
		// Recorded even without a template, because wasDragged reads it.
		pressPoint = e.getPoint();
		if (template != null)
			handler.onPress(e, toModel(e));
	}

	public void mouseReleased(MouseEvent e) {
		if (template != null)
			handler.onRelease(e, toModel(e));
		// Cleared only after onRelease, so a tool can still call wasDragged while it handles the
		// release.
		pressPoint = null;
	}

	public void mouseClicked(MouseEvent e) {
		if (template != null)
			handler.onClick(e, toModel(e));
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
		// Leaving the canvas cancels whatever the current tool is doing.
		if (template != null)
			handler.onCancel();
	}

	public void mouseDragged(MouseEvent e) {
		if (template != null)
			handler.onDrag(e, toModel(e));
	}

	public void mouseMoved(MouseEvent e) {
		if (template != null)
			handler.onMove(toModel(e));
	}
}
