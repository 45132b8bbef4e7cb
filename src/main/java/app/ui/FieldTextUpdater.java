/*
 * Model listener that copies a changed property's value into a text field.
 */
package app.ui;

import com.talvitec.gui.editor.DomTextField;
import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

public final class FieldTextUpdater extends AbstractEventListener {
    private DomTextField field;

    public FieldTextUpdater(DomTextField txtfield) {
        field = txtfield;
    }

    public final void propertyChanged(Property p, String s, Object o1, Object o2) {
        // The fourth argument's string form replaces the field's whole text.
        field.setText(o2.toString());
    }
}
