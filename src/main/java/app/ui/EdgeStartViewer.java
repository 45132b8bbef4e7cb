package app.ui;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;

/**
 * Treats an edge as its first segment only, from the source node to the first nail.
 */
public final class EdgeStartViewer extends EdgeViewer {
	/**
	 * The type argument is ignored; the superclass always gets 4.
	 */
	public EdgeStartViewer(int type) {
		super(4);
	}

	@Override
	protected final Element getSource(Edge edge) {
		return edge.getSource();
	}

	// The first nail of the edge, or its target when it has none.
	@Override
	protected final Element getTarget(Edge edge) {
		// With no nails the single segment runs from source to target.
		Node v = edge.getFirst();
		return v == null ? edge.getTarget() : v;
	}
}
