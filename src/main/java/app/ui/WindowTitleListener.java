package app.ui;

import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

/**
 * Shows the name of the current system in the title of the main window.
 */
public final class WindowTitleListener extends AbstractEventListener {
	private SystemInspector inspector;

	public WindowTitleListener(SystemInspector inspector) {
		this.inspector = inspector;
	}

	/**
	 * A removed name (new value null) shows the prototype's default name again.
	 */
	@Override
	public final void propertyChanged(Property property, String name, Object oldValue, Object newValue) {
		// Any property change reaching this listener retitles the window, because the name is not
		// checked. A new value "train" gives "train - TALVITEC".
		Object title = newValue != null ? newValue : property.getPrototype();
		inspector.setTitle(title + " - TALVITEC");
	}
}
