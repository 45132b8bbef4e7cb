/*
 * Recomputes the owning TemplateView's layout and widens the view's stored extent (fMinX, fMinY,
 * fMaxX, fMaxY) wherever the content bounds reach past it. The extent only ever grows; it never
 * shrinks.
 */
package app.ui;

import java.awt.geom.Rectangle2D;

final class BoundsUpdater implements Runnable {
	private TemplateView owner;

	BoundsUpdater(TemplateView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.updateLayout(false);
		Rectangle2D bounds = this.owner.getContentBounds();

		boolean dimensionsChanged = false;

		if (bounds.getMinX() < this.owner.fMinX) {
			this.owner.fMinX = bounds.getMinX();
			dimensionsChanged = true;
		}
		if (bounds.getMinY() < this.owner.fMinY) {
			this.owner.fMinY = bounds.getMinY();
			dimensionsChanged = true;
		}
		if (bounds.getMaxX() > this.owner.fMaxX) {
			this.owner.fMaxX = bounds.getMaxX();
			dimensionsChanged = true;
		}
		if (bounds.getMaxY() > this.owner.fMaxY) {
			this.owner.fMaxY = bounds.getMaxY();
			dimensionsChanged = true;
		}

		// Revalidating, updating the view transform and repainting happen only when at least one
		// edge grew, so content that stays inside the extent causes no extra work.
		if (dimensionsChanged) {
			this.owner.revalidate();
			this.owner.updateViewTransform();
			this.owner.repaint();
		}
	}
}
