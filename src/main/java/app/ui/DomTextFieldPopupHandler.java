/*
 * Shows the field's popup menu at the mouse position when a mouse press or release is the
 * platform's popup trigger. Both events are checked because platforms differ in which of them is
 * the trigger.
 */
package app.ui;

import com.talvitec.gui.editor.DomTextField;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class DomTextFieldPopupHandler extends MouseAdapter {

    private DomTextField field;
    
    public DomTextFieldPopupHandler(DomTextField field) {
        this.field = field;
    }
    
    public final void mouseReleased(MouseEvent event) {
        showPopup(event);
    }
    
    public final void mousePressed(MouseEvent event) {
        showPopup(event);
    }
    
    private void showPopup(MouseEvent event) {
        if (event.isPopupTrigger()) {
            field.popupMenu.show(event.getComponent(), event.getX(), event.getY());
        }
    }
}
