package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.Action;

/**
 * This is the popup menu of a location: edit, delete, its flags and its
 * colour.
 */
public class LocationPopupMenu extends PopupMenuBase {
	public LocationPopupMenu(Element location, Action editAction, Action deleteAction) {
		// Edit and delete use the actions passed in; the other items come from the layout
		// resource.
		super("xml/LocationPopupMenu.xml", location, editAction, deleteAction);
	}
}
