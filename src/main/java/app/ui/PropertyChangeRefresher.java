/*
 * Re-checks the owner text area's errors whenever an observed property changes, whatever its name
 * or values.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

final class PropertyChangeRefresher extends AbstractEventListener
{
	private ErrorTextArea owner;

	PropertyChangeRefresher(ErrorTextArea owner)
	{
		this.owner = owner;
	}

	public final void propertyChanged(Property prop, String name, Object old, Object nue)
	{
		owner.refreshErrors();
	}
}
