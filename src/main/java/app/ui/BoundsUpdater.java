package app.ui;

import java.awt.geom.Rectangle2D;

final class BoundsUpdater implements Runnable {
	private TemplateView owner;

	BoundsUpdater(TemplateView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The layout is updated first so the bounds reflect it.
		this.owner.updateLayout(false);
		Rectangle2D bounds = this.owner.getModelBounds();

		// Bounds only ever grow; shrinking the model never reduces them.
		boolean dimensionsChanged = false;

		if (bounds.getMinX() < this.owner.minX) {
			this.owner.minX = bounds.getMinX();
			dimensionsChanged = true;
		}
		if (bounds.getMinY() < this.owner.minY) {
			this.owner.minY = bounds.getMinY();
			dimensionsChanged = true;
		}
		if (bounds.getMaxX() > this.owner.maxX) {
			this.owner.maxX = bounds.getMaxX();
			dimensionsChanged = true;
		}
		if (bounds.getMaxY() > this.owner.maxY) {
			this.owner.maxY = bounds.getMaxY();
			dimensionsChanged = true;
		}

		// Revalidate, transform and repaint only when some edge moved outward.
		if (dimensionsChanged) {
			this.owner.revalidate();
			this.owner.updateViewTransform();
			this.owner.repaint();
		}
	}
}
