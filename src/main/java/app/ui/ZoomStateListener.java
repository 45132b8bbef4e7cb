/*
 * Mirrors zoom state into the inspector. A canZoom event enables or disables the zoom actions, and
 * a canZoomToFit event does the same for zoom-to-fit, each taken from the Boolean new value. Other
 * property names are ignored.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class ZoomStateListener implements PropertyChangeListener {

    private SystemInspector inspector;

    private ZoomStateListener(SystemInspector inspector, byte marker) {
        this.inspector = inspector;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        var property = event.getPropertyName();
        if (property.equals("canZoom")) {
            inspector.setZoomActionsEnabled(((Boolean) event.getNewValue()));
        } else if (property.equals("canZoomToFit")) {
            inspector.setZoomToFitEnabled(((Boolean) event.getNewValue()));
        }
    }

    public ZoomStateListener(SystemInspector inspector) {
        this(inspector, (byte) 0);
    }
}
