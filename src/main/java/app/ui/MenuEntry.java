/*
 * Menu entry pairing an internal name with display text and, once set, its menu item; toString
 * returns the text.
 */
package app.ui;

import java.util.MissingResourceException;

import javax.swing.JMenuItem;

class MenuEntry {

	protected String name;
	protected String text;
	protected JMenuItem menuItem;

	public MenuEntry(OptionsMenu main, String name, String text) {
		this.name = name;
		try {
		    // The text argument is tried as a bundle key; a missing key falls back to the argument
		    // itself.
		    this.text = OptionsMenu.bundle.getString(text);
		} catch (MissingResourceException e) {
			this.text = text;
		}
	}
	
	@Override
	public String toString() {
		return text;
	}
	
	public String getName() {
		return name;
	}
	
	public void setMenuItem(JMenuItem menuItem) {
		this.menuItem = menuItem;
	}
	
	public JMenuItem getMenuItem() {
		return menuItem;
	}
}
