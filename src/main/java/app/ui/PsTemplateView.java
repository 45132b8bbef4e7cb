/*
 * Template view whose getGraphics returns the vector graphics passed in at construction, so
 * drawing goes to that target.
 */
package app.ui;

import java.awt.Graphics;
import java.util.Map;

import org.freehep.graphics2d.VectorGraphics;

final class PsTemplateView extends TemplateView { // Template view drawing onto a given VectorGraphics
	private VectorGraphics graphics;

	PsTemplateView(Map pool, VectorGraphics graphics) {
		super(pool);
		this.graphics = graphics;
	}

	public final Graphics getGraphics() {
		return graphics;
	}
}
