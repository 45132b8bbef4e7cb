package app.ui;

import com.talvitec.model.core2.Element;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * Rubber-band selection: a drag over empty space selects what lies inside the band, with the
 * labels of the locations and edges inside and the edges between them. The selection held when
 * the drag starts is kept.
 */
final class RubberBandHandler extends PointerHandler {
	final SelectTool host;
	/** The selection the drag computes. */
	boolean[] states;
	/** The selection when the drag started. */
	boolean[] defaults;
	private Point2D start;

	RubberBandHandler(SelectTool host, Point2D start) {
		super(host);
		this.host = host;
		this.start = start;
		// The count is fixed here, so both arrays assume the view keeps the same objects for the
		// whole drag.
		int n = host.canvas.view.getObjectCount();
		states = new boolean[n];
		defaults = new boolean[n];
		for (int i = 0; i < n; i++)
			defaults[i] = host.canvas.selection.isSelected(i);
	}

	boolean isChecked(int index) {
		return index > -1 && states[index];
	}

	void refreshRow(int index) {
		host.canvas.view.repaintObject(index);
	}

	@Override
	void handlePoint(Point2D p) {
		TemplateView view = host.canvas.view;
		// The band is normalised so either drag direction works: start (10, 20) and point (4, 30)
		// give x 4, y 20, w 6, h 10.
		double x = Math.min(start.getX(), p.getX());
		double y = Math.min(start.getY(), p.getY());
		double w = Math.abs(p.getX() - start.getX());
		double h = Math.abs(p.getY() - start.getY());
		view.setSelectionRect(x, y, w, h);
		// The marks go back to the start selection, so that the model reads that selection.
		for (int i = 0; i < states.length; i++) {
			host.canvas.selection.setSelected(i, defaults[i]);
			states[i] = defaults[i];
		}
		boolean[] inside = new boolean[states.length];
		view.selectInRect(x, y, w, h, inside);
		RubberBandVisitor model = new RubberBandVisitor(this);
		// All rows inside the band are checked before any relations are visited, so isIncluded
		// already sees the whole band.
		for (int i = 0; i < inside.length; i++)
			if (inside[i])
				model.visitIndex(i);
		for (int i = 0; i < inside.length; i++)
			if (inside[i])
				((Element) view.getObject(i)).acceptSafe(model);
		// The selection held the start state during the visits and takes the computed state only
		// here.
		for (int i = 0; i < states.length; i++)
			host.canvas.selection.setSelected(i, states[i]);
	}

	@Override
	void handleMouse(MouseEvent e) {
		host.canvas.view.clearSelectionRect();
	}
}
