/*
 * Base panel for inspector tabs. Its zoom, sizing, model, document and action hooks do nothing or
 * return zero until a subclass overrides them. Two flags, canZoom and canZoomToFit, are published
 * to listeners as bound property changes.
 */
package app.ui;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class InspectorTab extends JPanel
{
	public int getZoomLevel() { return 0; }
	public void zoomTo(double level) { }
	public void zoomIn() { }
	public void zoomOut() { }
	public void zoomToFit() { }
	public void onModelChanged() { }
	public void onDocumentClosed() { }

	/**
	 * A plug-in tab goes before the first tab with a higher index; a built-in tab counts by its
	 * place among the tabs.
	 */
	public int getDevelopmentIndex() {
		// Outside a JTabbedPane the index is 0, the same as for the first tab.
		return getParent() instanceof JTabbedPane ? ((JTabbedPane) getParent()).indexOfComponent(this) : 0;
	}
	/**
	 * Delegates to zoomTo, so a subclass that overrides zoomTo covers both calls.
	 */
	public void setZoom(double level) { zoomTo(level); }
	public int getPreferredHeight() { return 0; }
	public int getPreferredWidth() { return 0; }
	public void enableActions() { }
	public void disableActions() { }

	public final void setCanZoom(boolean value) {
		boolean oldvalue = canZoom;
		canZoom = value;
		// Component.firePropertyChange drops the event when the old and new values are equal, so
		// only real changes reach listeners.
		firePropertyChange("canZoom", oldvalue, canZoom);
	}

	public final void setCanZoomToFit(boolean value) {
		boolean oldvalue = canZoomToFit;
		canZoomToFit = value;
		firePropertyChange("canZoomToFit", oldvalue, canZoomToFit);
	}

	public boolean getCanZoom() {
		return canZoom;
	}

	public boolean getCanZoomToFit() {
		return canZoomToFit;
	}

	private boolean canZoom = false;
	private boolean canZoomToFit = false;
}
