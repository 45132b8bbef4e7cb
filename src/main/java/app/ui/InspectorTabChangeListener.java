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
		// The zoom listener is detached and the old view notified first, so only the view that
		// becomes current drives zoom.
		SystemInspector.getCurrentView(this.inspector).removePropertyChangeListener(SystemInspector.getZoomListener(this.inspector));
		SystemInspector.getCurrentView(this.inspector).onDocumentClosed();
		int index = SystemInspector.getTabs(this.inspector).getSelectedIndex();
		Component selection = SystemInspector.getTabs(this.inspector).getSelectedComponent();

		if (selection == SystemInspector.getEditor(this.inspector)) {
			SystemInspector.setCurrentView(this.inspector, SystemInspector.getEditor(this.inspector));
		} else if (selection == SystemInspector.getSimulator(this.inspector)) {
			// The queued refresh runs after this handler returns, by which point the simulator is
			// already the current view.
			EventQueue.invokeLater(new InspectorRefreshTask2(this));
			SystemInspector.setCurrentView(this.inspector, SystemInspector.getSimulator(this.inspector));
		} else if (selection == SystemInspector.getVerifier(this.inspector)) {
			SystemInspector.setCurrentView(this.inspector, SystemInspector.getVerifier(this.inspector));
		} else {
			// Any other tab component is taken to be a SimulatorBase; a component of another type
			// throws ClassCastException here.
			SystemInspector.setCurrentView(this.inspector, (SimulatorBase) selection);
		}

		// The listener is reattached to the new view, and the zoom actions are enabled to match
		// its capabilities.
		SystemInspector.getCurrentView(this.inspector).addPropertyChangeListener(SystemInspector.getZoomListener(this.inspector));
		SystemInspector.getCurrentView(this.inspector).onModelChanged();
		this.inspector.setZoomActionsEnabled(SystemInspector.getCurrentView(this.inspector).getCanZoom());
		this.inspector.setZoomToFitEnabled(SystemInspector.getCurrentView(this.inspector).getCanZoomToFit());
	}
}
