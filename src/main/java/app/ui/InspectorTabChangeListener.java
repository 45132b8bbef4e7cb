/*
 * Reacts to a tab switch in the inspector. The old current view loses the zoom listener and is
 * closed, then the selected tab becomes current. The new view gets the listener, refreshes, and
 * decides which zoom actions are enabled.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Switches the inspector's current view to the selected tab and moves the zoom listener along with it.
 */
public final class InspectorTabChangeListener implements ChangeListener {

	final SystemInspector inspector;

	public InspectorTabChangeListener(SystemInspector inspector) {
		this.inspector = inspector;
	}

	public final void stateChanged(ChangeEvent event) {
		// Detaching must happen before setCurrent, since currentOf returns the new view
		// afterwards.
		SystemInspector.currentOf(this.inspector).removePropertyChangeListener(SystemInspector.zoomListenerOf(this.inspector));
		SystemInspector.currentOf(this.inspector).onDocumentClosed();
		int index = SystemInspector.tabsOf(this.inspector).getSelectedIndex();
		Component selection = SystemInspector.tabsOf(this.inspector).getSelectedComponent();

		if (selection == SystemInspector.editorOf(this.inspector)) {
			SystemInspector.setCurrent(this.inspector, SystemInspector.editorOf(this.inspector));
		} else if (selection == SystemInspector.simulatorOf(this.inspector)) {
			// The refresh check is queued, so it runs after this handler and the switch to the
			// simulator have finished.
			EventQueue.invokeLater(new InspectorRefreshIfNeededTask(this));
			SystemInspector.setCurrent(this.inspector, SystemInspector.simulatorOf(this.inspector));
		} else if (selection == SystemInspector.verifierOf(this.inspector)) {
			SystemInspector.setCurrent(this.inspector, SystemInspector.verifierOf(this.inspector));
		} else {
			// Any other tab component is taken to be an InspectorTab; a component of another type
			// throws ClassCastException here.
			SystemInspector.setCurrent(this.inspector, (InspectorTab) selection);
		}

		// Mirrors the earlier removal so that the zoom listener moves with the current view.
		SystemInspector.currentOf(this.inspector).addPropertyChangeListener(SystemInspector.zoomListenerOf(this.inspector));
		SystemInspector.currentOf(this.inspector).onModelChanged();
		this.inspector.setZoomActionsEnabled(SystemInspector.currentOf(this.inspector).getCanZoom());
		this.inspector.setZoomToFitEnabled(SystemInspector.currentOf(this.inspector).getCanZoomToFit());
	}
}
