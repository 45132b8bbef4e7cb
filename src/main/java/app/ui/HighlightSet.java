package app.ui;

import com.talvitec.model.core2.Element;

import java.util.HashSet;
import java.util.Set;

/** Highlight set of elements. */
public final class HighlightSet extends EdgeView {
		
	/** Updated elements */
	private Set elements;
	
	/** 
	 * Create new highlight element updater. No additional highlighter listeners
	 * are attached. The order parameter is ignored; a fixed value is used.
	 */
	public HighlightSet(int order) {
		// The order argument is ignored; 8 is always passed along with no additional listeners.
		super(8, null, null, null, null, null, null, null, null);
		elements = new HashSet();
	}

	@Override
	public final boolean isHighlighted(Element elem) {
		return elements.contains(elem);
	}
	 
	/**  Refresh all highlights area of elements. */ 
	private void refreshHighlights() {
		for (Element e : (Set<Element>)elements) {
			DrawState drawState = getTable(e);
			if (drawState != null) {
				// The highlight area is repainted only for elements that have a draw state.
				canvas.repaintObject(drawState.indexOf(e, kind));
			}
		}
	}

	/** Adds a new element to the highlight set. */
	public final void addElement(Element elem) {
		elements.add(elem);
		refreshHighlights();
	}
	
	/** Removes all elements from the highlight set. */
	public final void flushElements() {
		// Repaints run before clearing, so the old highlight areas get erased.
		refreshHighlights();
		elements.clear();
	}
}
