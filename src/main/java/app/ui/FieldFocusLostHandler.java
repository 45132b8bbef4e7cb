/*
 * Each time the field loses focus, calls the field's updateElement, so edits are pushed to the
 * model when the user leaves it.
 */
package app.ui;

import com.talvitec.gui.editor.DomTextField;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public final class FieldFocusLostHandler extends FocusAdapter {
    private DomTextField field;

    public FieldFocusLostHandler(DomTextField txtfield) {
        field = txtfield;
    }

    @Override
    public final void focusLost(FocusEvent fe) {
        field.updateElement();
    }
}
