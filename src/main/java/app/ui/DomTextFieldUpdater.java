/*
 * Turns each action event into a call to the field's updateElement. The event itself is ignored.
 */
package app.ui;

import com.talvitec.gui.editor.DomTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class DomTextFieldUpdater implements ActionListener {

    private DomTextField field;
    
    public DomTextFieldUpdater(DomTextField field) {
        this.field = field;
    }
    
    public final void actionPerformed(ActionEvent event) {
        field.updateElement();
    }
}
