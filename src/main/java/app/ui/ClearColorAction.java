/*
 * Clears the color property of the element the popup menu belongs to, by running a set-property
 * command with a null value through that element's document.
 */
package app.ui;

import com.talvitec.gui.editor.PopupMenuBase;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ClearColorAction extends AbstractAction {
	private PopupMenuBase popup;

	public ClearColorAction(PopupMenuBase popup) {
		super();
		this.popup = popup;
	}

	public final void actionPerformed(ActionEvent e) {
		Document doc = this.popup.element.getDocument();
		doc.execute(new SetPropertyCommand(this.popup.element, "color", null));
	}
}
