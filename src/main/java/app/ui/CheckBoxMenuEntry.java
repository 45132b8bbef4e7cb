/*
 * Menu option shown as a checkbox; the item is built lazily, and its checked state mirrors the
 * option's string value.
 */
package app.ui;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

final class CheckBoxMenuEntry extends AbstractMenuEntry {
    final OptionsMenu owner;

    public CheckBoxMenuEntry(OptionsMenu manager, String name, String text, String value) {
        super(manager, name, text, value);
        owner = manager;
    }

    @Override
    public final JMenuItem getMenuItem() {
        // Built once on first request and cached, so the action listener is attached only once.
        if (menuItem == null) {
            JCheckBoxMenuItem check = new JCheckBoxMenuItem(text);
            check.setActionCommand(name);
            check.addActionListener(new CheckBoxOptionListener(this));
            setMenuItem(check);
        }
        return menuItem;
    }

    @Override
    protected final void refresh() {
        if (menuItem != null && value != null) {
            // Only the exact value "1" checks the box, and any other non-null value clears it. A
            // null value, or an item not yet built, leaves the item unchanged.
            menuItem.setSelected(value.equals("1"));
        }
    }
}
