/*
 * Observable holder of one public value whose setter notifies observers only when the reference
 * changes.
 */
package app.ui;

import java.util.Observable;

//------------------------------------------------------------------------------
public final class SystemHolder extends Observable
{
	//--------------------------------------------------------------------------
	public Object value = null;

	//--------------------------------------------------------------------------
	public final void setValue(Object newval)
	{
		Object temp = value;
		// The comparison is by reference: an equal but distinct object still notifies, while
		// setting the same object again does not.
		if (newval != value)
		{
			setChanged();
			value = newval;
			notifyObservers(temp); // observers receive the previous value
		}
	}
}
