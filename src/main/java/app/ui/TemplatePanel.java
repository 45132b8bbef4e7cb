package app.ui;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.Translator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * The TemplatePanel is responsible for the display of Automaton objects in the
 * Simulator window.
 */

public final class TemplatePanel extends JPanel implements MouseListener {

	/**
	 * The panel title, i.e. name of automaton.
	 */

	String title;

	/**
	 * Diagram view of automaton.
	 */

	public TemplateView diagramView;

	/**
	 * The graphical template representation.
	 */

	public Template template;

	/**
	 * Value translator.
	 */

	Translator translator;

	/**
	 * The simulator using this panel.
	 */

	Simulator simulator;

	/**
	 * Painter used to draw locations.
	 */

	private LocationHighlightPainter locationPainter;

	/**
	 * Highlight set used to highlight edges.
	 */

	private HighlightSet edgeHighlights;

	/**
	 * Painter used to draw branch points.
	 */

	private BranchPointPainter branchPointPainter;

	/**
	 * Tool tip builder of this panel.
	 */

	ToolTipBuilder toolTips;

	/**
	 * Actions of the popup menu: zoom in, zoom out, hide this process, export its picture.
	 */

	public AbstractAction zoomInAction, zoomOutAction, hideProcessAction, exportAction;

	/**
	 * Creates a panel that draws a given Automaton.
	 * 
	 * @param simulator
	 *            the simulator.
	 * @param title
	 *            the title string.
	 * @param translator
	 *            the translator.
	 */

	public TemplatePanel(Simulator simulator, String title, Translator translator) {
		super(new BorderLayout());

		// The panel's actions are kept in fields, so its popup menu can bind them.
		zoomInAction = new ZoomInAction(this);
		zoomOutAction = new ZoomOutAction(this);
		hideProcessAction = new HideProcessAction(this);
		exportAction = new ExportProcessAction(this);
		toolTips = new ToolTipBuilder();
		setBorder(new LineBorder(Color.black));
		this.simulator = simulator;
		this.title = title;
		this.translator = translator;

		// The location, edge and branch point painters are kept in fields so highlight calls can
		// reach them later.
		locationPainter = new LocationHighlightPainter(10);
		edgeHighlights = new HighlightSet(8);
		branchPointPainter = new BranchPointPainter(12);

		// Keys are ElementKind values; each maps to what draws that kind of object, and text
		// columns share this panel's translator.
		Map painterMap = new HashMap();
		painterMap.put(ElementKind.STATENAME, new PropertyColumnRenderer(10, "#location", "name", this.translator));
		painterMap.put(ElementKind.INVARIANT, new PropertyColumnRenderer(10, "#location", "invariant", this.translator));
		painterMap.put(ElementKind.SELECT, new PropertyColumnRenderer(10, "#edge", "select", this.translator));
		painterMap.put(ElementKind.GUARD, new PropertyColumnRenderer(10, "#edge", "guard", this.translator));
		painterMap.put(ElementKind.ASSIGNMENT, new PropertyColumnRenderer(10, "#edge", "assignment", this.translator));
		painterMap.put(ElementKind.SYNC, new PropertyColumnRenderer(10, "#edge", "synchronisation", this.translator));
		painterMap.put(ElementKind.PROBABILITY, new PropertyColumnRenderer(10, "#edge", "probability", this.translator));
		painterMap.put(ElementKind.TRANSITION, edgeHighlights);
		painterMap.put(ElementKind.LOCATION, locationPainter);
		painterMap.put(ElementKind.BRANCH_POINT, branchPointPainter);

		diagramView = new TemplateGraphView(this, painterMap);
		diagramView.addMouseListener(this);
		// The grid is hidden because this panel only displays the automaton.
		diagramView.setGridVisible(false);
		// Registration is needed for the view's tooltips to appear.
		ToolTipManager.sharedInstance().registerComponent(diagramView);
		JPanel center = new JPanel();
		center.add(diagramView);
		center.setBorder(new EmptyBorder(5, 5, 5, 5));
		center.setBackground(java.awt.Color.white);

		JLabel label = new JLabel(this.title);
		label.setBorder(new EmptyBorder(1, 3, 1, 3));
		label.setOpaque(true);
		// The fourth value is alpha, giving a slightly translucent grey title bar.
		label.setBackground(new Color(230, 230, 230, 230));
		label.setForeground(new Color(49, 101, 255));
		label.setFont(new Font("SansSerif", Font.BOLD, 12));

		add(label, BorderLayout.NORTH);
		add(center, BorderLayout.CENTER);
	}

	/**
	 * Highlight the given location in the current automaton.
	 * 
	 * @param location
	 *            the location to highlight.
	 */

	public final void highlightLocation(Location location) {
		locationPainter.setHighlighted(location);
	}

	/**
	 * Method to control drawing of edges in current automaton. The given edge
	 * is added to the highlighted edges; all highlights are cleared if element
	 * is null.
	 * 
	 * @param element
	 *            the edge to highlight.
	 */

	public final void highlightEdge(Edge element) {
		if (element == null) {
			// A null edge clears every edge highlight instead of adding one.
			edgeHighlights.flushElements();
		} else {
			edgeHighlights.addElement(element);
		}
	}

	/**
	 * Zoom in by a factor of 1.2, keeping the scale at least 0.25.
	 */

	public final void zoomIn() {
		// Max keeps the scale from dropping below 0.25 but sets no upper bound; from 1.0 this
		// gives 1.2.
		setZoom(Math.max(1.2 * diagramView.getScale(), 0.25));
	}

	/**
	 * Zoom out by a factor of 1.2, keeping the scale at least 0.25.
	 */

	public final void zoomOut() {
		// Repeated zoom out stops at 0.25: from 0.28, 0.28 / 1.2 is about 0.233, which becomes
		// 0.25.
		setZoom(Math.max(diagramView.getScale() / 1.2, 0.25));
	}

	/**
	 * Set current zoom value.
	 * 
	 * @param i
	 *            the new zoom value.
	 */

	public final void setZoom(double i) {
		diagramView.setScale(i);
	}

	/**
	 * Get minimum dimension.
	 * 
	 * @return minimum dimension.
	 */

	public final Dimension getMinimumSize() {
		// A fixed floor of 160 by 120 pixels, whatever the diagram size.
		return new Dimension(160, 120);
	}

	/**
	 * Handle mouse press events by launching the pop-up menu when Alt or Meta
	 * is held down.
	 * 
	 * @param e
	 *            the triggering mouse event.
	 */

	public final void mousePressed(MouseEvent e) {
		// Only Alt or Meta presses open the menu; plain presses are ignored.
		if (!e.isAltDown() && !e.isMetaDown()) {
			return;
		}

		try {
			LayoutEngine builder = new LayoutEngine(this);
			JPopupMenu popup = (JPopupMenu) builder.render("xml/PTDisplayPanelPopupMenu.xml");
			popup.show(diagramView, e.getX(), e.getY());
		} catch (Exception ex) {
			// Any failure loading or building the menu is rethrown unchecked, so it reaches the
			// event thread rather than being silent.
			throw new RuntimeException(ex);
		}

	}

	/**
	 * Required by MouseListener.
	 * 
	 * @param mouseEvent
	 *            the mouse event.
	 */

	public final void mouseReleased(MouseEvent mouseEvent) {
	}

	/**
	 * Required by MouseListener.
	 * 
	 * @param mouseEvent
	 *            the mouse event.
	 */

	public final void mouseEntered(MouseEvent mouseEvent) {
	}

	/**
	 * Clear the view's selection when the mouse leaves.
	 * 
	 * @param mouseEvent
	 *            the mouse event.
	 */

	public final void mouseExited(MouseEvent mouseEvent) {
		// Index -1 clears the view's selection when the pointer leaves.
		diagramView.setSelected(-1);
	}

	/**
	 * Required by MouseListener.
	 * 
	 * @param mouseEvent
	 *            the mouse event.
	 */

	public final void mouseClicked(MouseEvent mouseEvent) {
	}

}
