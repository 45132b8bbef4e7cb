package app.ui;

import javax.swing.JMenuItem;

/**
 * MenuEntry base class with an additional text; subclasses refresh when it changes. 
 */
abstract class AbstractMenuEntry extends MenuEntry {
	protected String text2;

	public AbstractMenuEntry(OptionsMenu parent, String text, String name, String text2) {
		super(parent, text, name);
		this.text2 = text2;
	}

	@Override
	public String toString() {
		return text;
	}

	@Override
	public final String getName() {
		return name;
	}

	public final String getText() {
		return this.text2;
	}

	/**
	 * Every text change refreshes the menu item immediately.
	 */
	public final void setText(String label) {
		this.text2 = label;
		this.refresh();
	}

	@Override
	public final void setMenuItem(JMenuItem menuItem) {
		// Refreshes after the item is attached so it shows the current text.
		super.setMenuItem(menuItem);
		this.refresh();
	}

	protected abstract void refresh();
}
