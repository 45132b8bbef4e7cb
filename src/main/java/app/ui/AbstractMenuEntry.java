package app.ui;

import javax.swing.JMenuItem;

/**
 * MenuEntry base class with an option value; subclasses refresh when it changes. 
 */
abstract class AbstractMenuEntry extends MenuEntry {
	protected String value;

	public AbstractMenuEntry(OptionsMenu parent, String name, String text, String value) {
		super(parent, name, text);
		this.value = value;
	}

	@Override
	public String toString() {
		return text;
	}

	@Override
	public final String getName() {
		return name;
	}

	public final String getValue() {
		return this.value;
	}

	/**
	 * Every value change refreshes the menu item immediately.
	 */
	public final void setValue(String value) {
		this.value = value;
		this.refresh();
	}

	@Override
	public final void setMenuItem(JMenuItem menuItem) {
		// Refreshes after the item is attached so it shows the current value.
		super.setMenuItem(menuItem);
		this.refresh();
	}

	protected abstract void refresh();
}
