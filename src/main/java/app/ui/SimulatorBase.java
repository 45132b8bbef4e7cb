package app.ui;

import javax.swing.JPanel;

/**
 * The zoom hooks do nothing by default for subclasses to override. Listeners bind to the "canZoom"
 * and "canZoomToFit" property names, and an unchanged value fires no event.
 */
public class SimulatorBase extends JPanel
{
	public int getZoomLevel() { return 0; }
	public void zoomTo(double level) { }
	public void zoomIn() { }
	public void zoomOut() { }
	public void zoomToFit() { }
	public void onModelChanged() { }
	public void onDocumentClosed() { }

	public final void setCanZoom(boolean value) {
		boolean oldvalue = canZoom;
		canZoom = value;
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
