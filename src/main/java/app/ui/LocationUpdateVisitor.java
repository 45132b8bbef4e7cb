/*
 * Visitor that hands each Location it visits to the owning painter's updateElement; other elements
 * get AbstractVisitor's handling.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Location;

final class LocationUpdateVisitor extends AbstractVisitor
{
	LocationUpdateVisitor(LocationPainter painter)
	{
	    super();
	    owner = painter;
	}

	public final void visitLocation(Location location)
	{
	    owner.updateElement(location);
	}

	private LocationPainter owner;
}
