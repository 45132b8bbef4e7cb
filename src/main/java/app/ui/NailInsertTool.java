/*
 * Edit tool that inserts a nail into a transition edge where the user presses on it. The press
 * builds an InsertElementCommand that places a new nail after the right existing node, a drag
 * moves it, and the release commits it. insertCommand is shared by those three steps and is
 * non-null only between press and release, which is also when isEnabled returns true. Nail
 * positions are snapped to the grid when the host has snapping on.
 */
package app.ui;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;

import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

//------------------------------------------------------------------------------
final class NailInsertTool extends EditTool
{
	//--------------------------------------------------------------------------
	public NailInsertTool(ActionHost owner)
	{
		this.owner = owner;
		owner.selection.deselectAll();
	}

	//--------------------------------------------------------------------------
	public final void onActivate()
	{
		owner.selection.deselectAll();
	}
	//--------------------------------------------------------------------------
	public final String getLabel()
	{
		return "select-nail-tool";
	}

	//--------------------------------------------------------------------------
	public final void onMove(Point2D loc)
	{
		// Marks the transition under the cursor as the view's selected element; a miss passes -1.
		owner.view.setSelected(owner.view.hitTestKind(loc.getX(), loc.getY(), ElementKind.TRANSITION));
	}

	//--------------------------------------------------------------------------
	public final void onPress(MouseEvent event, Point2D loc)
	{
		int eindex = owner.view.hitTestKind(loc.getX(), loc.getY(), ElementKind.TRANSITION);
		// A press off any transition, or the repeated press of a double click, starts no
		// insertion.
		if (eindex == -1 || event.getClickCount() > 1) return;

		double x = loc.getX();
		double y = loc.getY();
		if(owner.isSnapping())
		{
			x = ActionHost.snapToGrid(owner, x);
			y = ActionHost.snapToGrid(owner, y);
		}

		Edge edge = (Edge)owner.view.getObject(eindex);
		pathIterator.init(edge);
		Node insertAfter = null;
		// The hit test uses the unsnapped pointer and compares squared distances, so the limit is
		// 9 against ptSegDistSq. Only the nail's position uses the snapped values.
		double tolerance = 3;
		Point2D prev;

		prev = pathIterator.nextPoint();

		while(true)
		{
			if (!pathIterator.hasPoint())
			{
				// If the points run out without a hit, the assert fires when assertions are on;
				// otherwise the nail goes in with a null insertAfter.
				assert false : "Point touches no segment";
				insertAfter = null;
				break;
			}

			Point2D current = pathIterator.nextPoint();

			double distSq = Line2D.ptSegDistSq
			(	prev.getX()
			,	prev.getY()
			,	current.getX()
			,	current.getY()
			,	loc.getX()
			,	loc.getY());

			if (distSq <= tolerance * tolerance)
				break; // hit

			prev = current;
			// insertAfter trails the segment being tested. It is null for the first segment, then
			// edge.getFirst(), then each getNext(). Example: a hit on the third segment stops at
			// edge.getFirst().getNext(), while a hit on the first segment keeps null.
			if (insertAfter == null) insertAfter = edge.getFirst();
			else insertAfter = insertAfter.getNext();
		}

		Nail nail = edge.createNail();
		nail.setProperty("x", (int)x);
		nail.setProperty("y", (int)y);

		insertCommand = new InsertElementCommand(edge, insertAfter, nail);

		owner.selection.select(owner.view.indexOf(nail, ElementKind.NAIL));
	}

	//--------------------------------------------------------------------------
	public final void onDrag(MouseEvent event, Point2D loc)
	{
		if (insertCommand == null) return;

		double x = loc.getX();
		double y = loc.getY();
		if(owner.isSnapping())
		{
			x = ActionHost.snapToGrid(owner, x);
			y = ActionHost.snapToGrid(owner, y);
		}

		insertCommand.move((int)x, (int)y);
	}

	//--------------------------------------------------------------------------
	public final void onRelease(MouseEvent event, Point2D loc)
	{
		if (insertCommand == null) return;

		// Clearing the command ends the gesture. The nail under the release point, if any, then
		// becomes the view's selected element.
		insertCommand.commit();
		insertCommand = null;

		owner.selection.deselectAll();

		int index = owner.view.hitTestKind(loc.getX(), loc.getY(), ElementKind.NAIL);
		owner.view.setSelected(index);

		owner.refresh();
	}

	//--------------------------------------------------------------------------
	public final boolean isEnabled()
	{
		return insertCommand != null;
	}

	//--------------------------------------------------------------------------
	private InsertElementCommand insertCommand;
	private EdgePointIterator pathIterator = new EdgePointIterator();
	private ActionHost owner;
}
