/*
 * Zooms the inspector's current view to a factor of 0.63 when that view allows zooming; otherwise
 * the action does nothing.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SetZoomFactor63Action extends AbstractAction {
	private SystemInspector inspector;

	public SetZoomFactor63Action(SystemInspector inspector) {
		super();
		this.inspector = inspector;
	}

	public final void actionPerformed(ActionEvent evt) {
		if (SystemInspector.currentOf(inspector).getCanZoom()) {
			SystemInspector.currentOf(inspector).zoomTo(0.63D);
		}
	}
}
