package app.ui;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

final class RadioGroupMenu extends AbstractMenuEntry {

    final OptionsMenu owner;
    Vector items = new Vector();

    public RadioGroupMenu(OptionsMenu owner, String name, String text, String value) {
        super(owner, name, text, value);
        this.owner = owner;
    }

    /**
     * value holds the selected option's name and must match one item's name. Only that item's
     * button is then selected.
     */
    protected final void refresh() {
        if ((menuItem != null) && (value != null)) {
            String option = value;
            MenuEntry menuentry = null;
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                MenuEntry entry = (MenuEntry)iterator.next();
                if (option.equals(entry.getName())) {
                    menuentry = entry;
                    break;
                }
            }
            (menuentry).getMenuItem().setSelected(true);
        }
    }

    /**
     * The menu is built once and cached, so items added after the first call never appear. The
     * ButtonGroup keeps a single item selected. Each item's action command is the entry name that
     * refresh compares with value.
     */
    public final JMenuItem createMenuItem() {
        if (menuItem == null) {
            JMenu jmenu = new JMenu(text);
            ButtonGroup buttongroup = new ButtonGroup();
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                MenuEntry menuentry = (MenuEntry)iterator.next();
                JMenuItem jmenuitem = new JRadioButtonMenuItem(menuentry.toString());
                jmenuitem.setActionCommand(menuentry.getName());
                jmenu.add(jmenuitem);
                buttongroup.add(jmenuitem);
                jmenuitem.addActionListener(new RadioOptionListener(this));
                menuentry.setMenuItem(jmenuitem);
            }
            setMenuItem(jmenu);
        }
        return menuItem;
    }
}
