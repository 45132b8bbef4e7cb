/*
 * Sets the color property of the popup's element from the action command, running the change as a
 * command through the element's document.
 */
package app.ui;

import com.talvitec.gui.editor.PopupMenuBase;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SetColorAction extends AbstractAction {
	private PopupMenuBase popup;

	public SetColorAction(PopupMenuBase popup) {
		super();
		this.popup = popup;
	}

	public final void actionPerformed(ActionEvent e) {
		// The command must be a decodable color number such as #FF8000; otherwise Color.decode
		// throws NumberFormatException.
		Color color = Color.decode(e.getActionCommand());
		Document doc = this.popup.element.getDocument();
		doc.execute(new SetPropertyCommand(this.popup.element, "color", color));
	}
}
