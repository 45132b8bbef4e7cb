package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This is the popup menu of a label or a nail: edit and delete, with the
 * texts found in the bundle under the given key prefix.
 */
public class GenericPopupMenu extends JPopupMenu {
	/**
	 * The bundle must hold the keys prefix + "edit" and prefix + "delete"; getString throws
	 * MissingResourceException for a missing key.
	 */
	public GenericPopupMenu(Element element, ResourceBundle bundle, String prefix, Action editAction, Action deleteAction) {
		JMenuItem item = add(editAction);
		item.setText(bundle.getString(prefix + "edit"));
		item = add(deleteAction);
		item.setText(bundle.getString(prefix + "delete"));
	}
}
