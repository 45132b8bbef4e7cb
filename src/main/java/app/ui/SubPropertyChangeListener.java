/*
 * On any change to a sub-property, refreshes its parent in the owning column, which means the
 * parent must be a Property.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

final class SubPropertyChangeListener extends AbstractEventListener {

    private PropertyColumn owner;

    SubPropertyChangeListener(PropertyColumn owner) {
        this.owner = owner;
    }

    @Override
    public final void propertyChanged(Property prop, String name,
                                      Object oldvalue, Object newvalue) {
        owner.updateElement((Property)prop.getParent());
    }
}
