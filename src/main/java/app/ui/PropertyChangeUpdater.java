/*
 * Reloads the owner text area's text whenever an observed property changes, whatever its name or
 * values.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

final class PropertyChangeUpdater extends AbstractEventListener
{
	private ErrorTextArea owner;

	PropertyChangeUpdater(ErrorTextArea owner)
	{
		this.owner = owner;
	}

	public final void propertyChanged(Property prop, String name, Object old, Object nue)
	{
		owner.refreshText();
	}
}
