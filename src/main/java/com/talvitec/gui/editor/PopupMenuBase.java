/*
 * Builds a popup menu for one element from a layout file, then syncs its items with that element.
 * In the color submenu, the first item is painted in the prototype's default color and the radio
 * item matching the element's color is selected. Top-level flag check items are ticked from the
 * element's flags.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import app.ui.ClearColorAction;
import app.ui.LayoutEngine;
import app.ui.SetColorAction;
import app.ui.ToggleFlagAction;

public class PopupMenuBase extends JPopupMenu {
	public Element element;
	public JMenuItem editItem;
	public JMenuItem deleteItem;
	public JMenu colorMenu;
	public Action editAction;
	public Action deleteAction;

	public AbstractAction setColorAction = new SetColorAction(this);
	public AbstractAction setDefaultColorAction = new ClearColorAction(this);
	public AbstractAction setPropertyAction = new ToggleFlagAction(this);
	
	public PopupMenuBase (String fileName, Element target, Action editAction, Action deleteAction) {
		
		element = target;
		this.editAction = editAction;
		this.deleteAction = deleteAction;

		// Add menu items to popup menu
		LayoutEngine menu = new LayoutEngine(this);
		try {
			menu.insert(fileName, this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		if(colorMenu != null) {
			Color currColor = target.getColor();
			Color defaultColor = target.getPrototype().getColor();
			try {
				Component[] menuItems;
				colorMenu.getItem(0).setForeground(defaultColor);

				menuItems = colorMenu.getMenuComponents();
				
				for(int i=0; i<menuItems.length; i++) {
					// Only items bound to setColorAction are treated as radio items; any cast or
					// decode failure is rethrown unchecked below.
					if(((JMenuItem)(menuItems[i])).getAction() == setColorAction) {
						// The action command is parsed by Color.decode, so 0xFF0000 gives red, and
						// the result is compared with equals against the element's current color.
						Color nextColor = Color.decode(((JRadioButtonMenuItem)(menuItems[i])).getActionCommand());
						if(nextColor.equals(currColor))
							((JRadioButtonMenuItem)(menuItems[i])).setSelected(true);
					}
				}
			} catch(Exception e) {
				throw new RuntimeException(e);
			}
		}

		Component[] menuItems;
		// getComponents covers only top-level items, so check items inside submenus keep the state
		// the layout gave them.
		menuItems = getComponents();
		
		for(int i=0; i<menuItems.length; i++) {
			if(menuItems[i] instanceof JCheckBoxMenuItem) {
				JCheckBoxMenuItem nextFlag = (JCheckBoxMenuItem)(menuItems[i]);
				if(nextFlag.getAction() == setPropertyAction) {
					// The first comma-separated field names the flag, so a command such as
					// urgent,x ticks the item when hasFlag("urgent") is true.
					String[] commands = nextFlag.getActionCommand().split(",");
					String commandType = commands[0];
					nextFlag.setState(target.hasFlag(commandType));
				}
			}
		}
	}
}
