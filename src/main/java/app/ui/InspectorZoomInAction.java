package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Zooms in the inspector's current view. The view is looked up on each action and never cached.
 */
public final class InspectorZoomInAction extends AbstractAction {
    private SystemInspector inspector;

    public InspectorZoomInAction(SystemInspector inspector) {
        super();
        this.inspector = inspector;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        // The current view zooms in only if it is enabled; otherwise the action does nothing.
        if (SystemInspector.currentOf(inspector).isEnabled()) {
            SystemInspector.currentOf(inspector).zoomIn();
        }
    }

}
