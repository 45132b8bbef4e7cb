package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.Action;

/**
 * This is the popup menu of an edge: edit, delete, whether it is controllable and its
 * colour.
 */
public class EdgePopupMenu extends PopupMenuBase {
	public EdgePopupMenu(Element edge, Action editAction, Action deleteAction) {
		// The items come from the swixml file; only the edit and delete actions are passed in.
		super("xml/EdgePopupMenu.xml", edge, editAction, deleteAction);
	}
}
