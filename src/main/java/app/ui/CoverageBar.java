package app.ui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.JComponent;

/** Renderer for coverage bar. */
public final class CoverageBar extends JComponent implements ComponentListener {
	
	/** Right aligned text */
	private String rightLabel = null;
	
	/** Left aligned text */
	private String leftLabel = null;
	
	/** Sorted step numbers at which coverage items were reached. */
	private Vector values;
	
	/** Number of steps spanned by the horizontal axis. */
	private int maxValue = 0;

	/** Total number of coverage items. */
	private int limit = 100;
	
	/** Polygon for this bar */
	private Polygon polygon = new Polygon();
	
	public final void componentHidden(ComponentEvent e) {}

	public final void componentMoved(ComponentEvent e) {}

	public final void componentResized(ComponentEvent e) {
		updatePolygon();		
	}

	public final void componentShown(ComponentEvent e) {}
	
	/** 
	 * Creates new coverage bar.
	 * @param up Right aligned label text.
	 * @param dn Left aligned label text.
	 */
	private CoverageBar(String up, String dn) {
		rightLabel = up;
		leftLabel = dn;
    	addComponentListener(this);
	}

	/** 
	 * Creates new coverage bar for a single coverage test. The labels are not shown.
	 * @param up Label text (unused).
	 * @param dn Label text (unused).
	 * @param values Sorted step numbers at which coverage items were reached.
	 * @param maxValue Number of steps spanned by the horizontal axis.
	 * @param limit Total number of coverage items.
	 */
	public CoverageBar(String up, String dn, Vector values, int maxValue, int limit) {
		this(null, null);
		this.values = values;
		this.maxValue = maxValue;
		this.limit = limit;
		if (limit > 0) {
			// The percentage uses integer division, for example 7 of 9 shows 77%.
			setToolTipText("" + values.size() + "/" + limit + " (" + (100 * values.size() / limit) + "%)");
		} else {
			setToolTipText("0/0 (N/A%)");
		}
    	updatePolygon();
	}
	
	/** Updates polygon points. */
	private void updatePolygon() {
		if (values != null && !values.isEmpty() && limit > 0) {
			int i = 0;
			polygon = new Polygon();
			int w = getWidth()-1;
			int h = getHeight()-1;
			// The polygon starts at the bottom right, steps one item upward at each value
			// position, then closes along the right edge.
			polygon.addPoint(w+1, h);
			for (Integer value : (Vector<Integer>)values) {
				// x scales the step number to the width, and y rises by h/limit per item; a
				// maxValue of 0 would divide by zero.
				polygon.addPoint(w * value.intValue() / maxValue + 1, h - h * i   / limit);
				polygon.addPoint(w * value.intValue() / maxValue + 1, h - h * ++i / limit);
			}
			polygon.addPoint(w+1, h - h * i / limit);
		} else {
			// With a null polygon, paint draws only the axes and the labels.
			polygon = null;
		}
		repaint();
	}
	
	public final void paint(Graphics g) {
		if (polygon != null) {
			g.setColor(Color.lightGray);
			g.fillPolygon(polygon);
			g.setColor(Color.blue);
			g.drawPolygon(polygon);
		}
		g.setColor(Color.black);
		g.drawLine(0, 0, 0, getHeight()-1);
		g.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1);
		FontMetrics metrics = g.getFontMetrics(g.getFont());
		int dy = metrics.getHeight() / 2;
		// Each label is drawn only when the other is non-null. The public constructor passes
		// nulls, so no label is drawn.
		if (rightLabel != null) {
			g.drawString(leftLabel, 2, dy+3);
		}
		if (leftLabel != null) {
			int dx = metrics.stringWidth(rightLabel) + 1;
			g.drawString(rightLabel,  getWidth()-dx, getHeight()-dy+3);
		}
	}
}
