/*
 * Observer that ignores which observable changed and what argument it passed. Every notification
 * simply calls refresh on the owning MscPanel.
 */
package app.ui;

import java.util.Observable;
import java.util.Observer;

//------------------------------------------------------------------------------
final class ModelRefreshObserver implements Observer
{
	//--------------------------------------------------------------------------
    ModelRefreshObserver(MscPanel owner)
    {
    	this.owner = owner;
    }

	//--------------------------------------------------------------------------
    public final void update(Observable o, Object arg)
    {
	    owner.refresh();
    }

	//--------------------------------------------------------------------------
    private MscPanel owner;
}
