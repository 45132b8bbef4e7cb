package app.ui;

import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.InsertElementCommand;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * Tool inserting branch points. A single click creates a branch point at the
 * (optionally snapped) mouse position and selects it, dragging moves it, and
 * releasing the mouse commits the insertion and clears the selection.
 */

final class BranchPointTool extends EditTool {

	/**
	 * Insert branch point command.
	 */

	private InsertElementCommand insertCommand;

	/**
	 * The current editor model.
	 */

	private ActionHost editor;

	/**
	 * Creates new BranchPointTool.
	 * 
	 * @param model
	 *            the current editor model.
	 */

	BranchPointTool(ActionHost model) {
		super();
		editor = model;
	}

	/**
	 * @see EditTool#getLabel()
	 */

	@Override
	public final String getLabel() {
		return "select-branching-point-tool";
	}

	/**
	 * Reset.
	 * 
	 * @see EditTool#onActivate()
	 */

	@Override
	public final void onActivate() {
		editor.selection.deselectAll();
	}

	/**
	 * Press.
	 * 
	 * @param e
	 *            triggering mouse event.
	 * @param location
	 *            mouse location.
	 * @see EditTool#onPress(MouseEvent,Point2D)
	 */

	@Override
	public final void onPress(MouseEvent e, Point2D location) {
		// Only single clicks insert; double clicks and further clicks are ignored.
		if (e.getClickCount() != 1) {
			return;
		}

		double x = location.getX(), y = location.getY();
		// Snapping applies to both axes before the coordinates are truncated to int.
		if (editor.isSnapping()) {
			x = ActionHost.snapToGrid(editor, x);
			y = ActionHost.snapToGrid(editor, y);
		}

		editor.template.getDocument();
		BranchPoint branchPoint = editor.template.createBranchPoint();
		branchPoint.setProperty("x", (int) x);
		branchPoint.setProperty("y", (int) y);
		// The command is built but not committed here; it is committed on release, so the branch
		// point is only inserted into the document then.
		insertCommand = new InsertElementCommand(editor.template, null, branchPoint);
		// The new branch point is selected so it shows as marked while it is dragged.
		editor.selection.select(editor.view.indexOf(branchPoint, ElementKind.BRANCH_POINT));
	}

	/**
	 * Drag.
	 * 
	 * @see EditTool#onDrag(MouseEvent,Point2D)
	 * @param e
	 *            the triggering mouse event.
	 * @param l
	 *            the location in the underlying coordinate system.
	 */

	@Override
	public final void onDrag(MouseEvent e, Point2D l) {
		// Drags without a preceding single-click press do nothing because no command exists.
		if (insertCommand != null) {
			double x = l.getX(), y = l.getY();
			if (editor.isSnapping()) {
				x = ActionHost.snapToGrid(editor, x);
				y = ActionHost.snapToGrid(editor, y);
			}
			// Coordinates are snapped like in press so the point stays on the grid while moving.
			insertCommand.move((int) x, (int) y);
		}
	}

	/**
	 * Release.
	 * 
	 * @see EditTool#onRelease(MouseEvent,Point2D)
	 * @param e
	 *            the triggering mouse event.
	 * @param l
	 *            the location in the underlying coordinate system.
	 */

	@Override
	public final void onRelease(MouseEvent e, Point2D l) {
		if (insertCommand != null) {
			insertCommand.commit();
			// Clearing the command makes the tool idle again and stops later drags from moving a
			// committed point.
			insertCommand = null;
			editor.selection.deselectAll();
			editor.refresh();
		}
	}

	/**
	 * @see EditTool#isEnabled()
	 */

	@Override
	public final boolean isEnabled() {
		// The tool is busy between a press that created a command and the matching release.
		return (insertCommand == null);
	}

}
