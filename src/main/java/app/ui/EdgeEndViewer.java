package app.ui;

import com.talvitec.model.core2.AbstractLocation;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;

/**
 * EdgeViewer subtype that uses the edge's last node when it has no target,
 * and the source when it has no last node. 
 */
public final class EdgeEndViewer extends EdgeViewer {
	public EdgeEndViewer(int flags) {
		// The flags argument is ignored; the superclass always gets 4.
		super(4);
	}

	/**
	 * Source and target are swapped: the segment runs from the target end back to the last nail.
	 */
	@Override
	protected final Element getSource(Edge edge) {
		// A missing target falls back to the last node, which may itself be null.
		AbstractLocation target = edge.getTarget();
		if (target == null)
			return edge.getLast();
		return target;
	}

	@Override
	protected final Element getTarget(Edge edge) {
		Node last = edge.getLast();
		if (last == null)
			return edge.getSource();
		return last;
	}
}
