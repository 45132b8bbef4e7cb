package app.ui;

/**
 * Helper class designed to centralize a couple of common methods used to
 * control selection state of an entire View object, indicated by the generic
 * term "object".
 */

final class SelectionHelper {

	/**
	 * A reference to the current editor model/main controller.
	 */

	ActionHost editor;

	/**
	 * Create a new SelectionHelper.
	 * 
	 * @param model
	 *            the controlling editor model.
	 */
	
	SelectionHelper(ActionHost model) {
		editor = model;
	}

	/**
	 * Deselect the object with the given index. The state of the object is
	 * informed to the editor model, i.e. will be represented graphically.
	 * 
	 * @param index
	 *            the index of the object.
	 */

	public final void deselect(int index) {
		setSelected(index, false);
	}

	/**
	 * Select the object with the given index. The state of the object is
	 * informed to the editor model, i.e. will be represented graphically.
	 * 
	 * @param index
	 *            the index of the object.
	 */

	public final void select(int index) {
		setSelected(index, true);
	}

	/**
	 * Toggle the selection state of the object with the given index. The state
	 * of the object is informed to the editor model, i.e. will be represented
	 * graphically.
	 * 
	 * @param index
	 *            the index of the object.
	 */
	
	public final void toggle(int index) {
		// Toggling reads the current mark from the view, so selection state lives only in the
		// view.
		setSelected(index, !editor.view.isMarked(index));
	}

	/**
	 * Check if the object with the given index is currently selected.
	 * 
	 * @param index
	 *            the index of the object.
	 * @return true if selected, i.e. the underlying object is marked.
	 */

	public final boolean isSelected(int index) {
		// Negative indices, such as -1 for no object, are never selected and are not passed to the
		// view.
		return (index > -1) ? editor.view.isMarked(index) : false;
	}

	/**
	 * Inform editor model of state change.
	 * 
	 * @param index
	 *            the index of the object.
	 * @param state
	 *            the new state of the object.
	 */

	final void setSelected(int index, boolean state) {
		editor.view.setMarked(index, state);
	}

	/**
	 * Deselect all objects of the view.
	 */

	final void deselectAll() {
		// The count is read once, so objects added during the loop are not deselected.
		for (int n = 0, count = editor.view.getObjectCount(); n < count; n++) {
			setSelected(n, false);
		}
	}

}
