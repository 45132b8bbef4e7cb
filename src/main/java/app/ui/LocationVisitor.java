package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Location;

final class LocationVisitor extends AbstractVisitor
{
	LocationVisitor(LocationPainter locationpainter2)
	{
	    super();
	    owner = locationpainter2;
	}

	/**
	 * Hands each visited location to the painter to update.
	 */
	public final void visitLocation(Location location)
	{
	    owner.updateElement(location);
	}

	private LocationPainter owner;
}
