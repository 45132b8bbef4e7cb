/*
 * Zoom-out action for the inspector. It asks the inspector's current view to zoom out, and does
 * nothing while that view is disabled.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class InspectorZoomOutAction extends AbstractAction {
    private SystemInspector inspector;

    public InspectorZoomOutAction(SystemInspector inspector) {
        super();
        this.inspector = inspector;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        if (SystemInspector.currentOf(inspector).isEnabled()) {
            SystemInspector.currentOf(inspector).zoomOut();
        }
    }

}
