/*
 * Adds one to the owning TemplateView's counter field for each edge visited, so the total
 * accumulates in the view.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;

/**
 * Visitor used for counting the visited edges.
 */
final class EdgeCounter extends AbstractVisitor {
	private TemplateView editor;

	EdgeCounter(TemplateView editor) {
		this.editor = editor;
	}

	@Override
	public final void visitEdge(Edge element) {
		this.editor.counter++;
	}
}
