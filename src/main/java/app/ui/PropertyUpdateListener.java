/*
 * Forwards property changes to a property column. A change from null counts as an addition, a
 * change to null as a removal, and anything else as an update.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

final class PropertyUpdateListener extends AbstractEventListener {

    private PropertyColumn owner;

    PropertyUpdateListener(PropertyColumn owner) {
        this.owner = owner;
    }

    @Override
    public final void propertyChanged(Property prop, String name,
                                      Object oldvalue, Object newvalue) {
        if (oldvalue == null) {
            owner.addElement(prop);
        } else if (newvalue == null) {
            owner.removeElement(prop);
        } else {
            owner.updateElement(prop);
        }
    }
}
