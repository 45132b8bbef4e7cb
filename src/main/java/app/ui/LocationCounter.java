/*
 * Adds one to the editor's counter for each location visited; the count keeps growing across walks
 * unless counter is reset first.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Location;

/**
 * Visitor used for counting the visited locations.
 */
final class LocationCounter extends AbstractVisitor {
	private TemplateView editor;

	LocationCounter(TemplateView editor) {
		this.editor = editor;
	}

	@Override
	public final void visitLocation(Location element) {
		this.editor.counter++;
	}
}
