package app.ui;

import java.awt.event.MouseEvent;

/**
 * Handle selection of an edge or node on a click: all objects are deselected,
 * then the object is marked unless Shift is held down.
 */

final class SelectOnlyHandler extends PointerHandler {

	/**
	 * Object index.
	 */

	private int index;

	/**
	 * The editor model.
	 */

	private SelectTool owner;

	/**
	 * Create new handler upon construction.
	 * 
	 * @param model
	 *            the editor model.
	 * @param index
	 *            the current index.
	 */

	SelectOnlyHandler(SelectTool model, int index) {
		super(model);
		owner = model;
		// SelectTool creates this handler only for a hit, so the index is at least 0. On release
		// the object is always selected; Shift only skips its related elements.
		this.index = index;
	}

	/**
	 * Handle mouse event.
	 * 
	 * @param e
	 *            the triggering mouse event.
	 */

	@Override
	final void handleMouse(MouseEvent e) {
		// Everything is cleared first, so at most one object stays selected.
		owner.canvas.selection.deselectAll();
		// With Shift held the object is left unmarked, so a Shift click clears the whole
		// selection.
		owner.select(index, !e.isShiftDown());
	}

}
