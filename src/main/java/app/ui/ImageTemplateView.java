package app.ui;

import java.awt.Graphics;
import java.util.Map;

/**
 * Holds the Graphics passed at construction and hands it out unchanged.
 */
final class ImageTemplateView extends TemplateView { // Template view drawing onto a given Graphics
	private Graphics graphics;

	ImageTemplateView(Map pool, Graphics graphics) {
		super(pool);
		this.graphics = graphics;
	}

	/**
	 * Returns the Graphics given at construction; this class never replaces it.
	 */
	public final Graphics getGraphics() {
		return graphics;
	}
}
