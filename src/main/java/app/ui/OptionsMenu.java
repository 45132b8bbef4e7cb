package app.ui;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JMenu;

/**
 * The verifier's Options menu, built from the options description the engine sends when it
 * connects (Engine.getOptionsInfo), one option per line:
 * <pre>
 * check &lt;name&gt; &lt;0|1&gt; &lt;label&gt;
 * radio &lt;name&gt; &lt;selected item&gt; &lt;label&gt;
 * item  &lt;radio name&gt; &lt;name&gt; &lt;label&gt;      (after its radio line)
 * </pre>
 * A label is a key of locale.Verifier, or the text itself when there is no such key. The chosen
 * values go to the engine with each query as "name=value" pairs separated by spaces. While a
 * diagnostic trace is asked for (option "trace" other than "none" or "0"), only one query can be
 * selected, since the simulator shows one trace.
 */
public final class OptionsMenu {

	static ResourceBundle bundle = ResourceBundle.getBundle("locale.Verifier");

	private JMenu menu;
	private OptionsListener owner;
	private Vector entries = new Vector();

	public OptionsMenu(JMenu menu) {
		this.menu = menu;
	}

	public final void setOwner(OptionsListener owner) {
		this.owner = owner;
	}

	public final void setOptions(String info) {
		// Rebuilding starts from scratch, so options from an earlier description do not linger.
		entries.clear();
		menu.removeAll();
		RadioGroupMenu group = null;
		for (String line : info.split("\n")) {
			// Splits into at most three fields, and lines with fewer, such as blank ones, are
			// skipped. For "check diag 1 Diagnostic trace", f[1] is "diag" and rest is {"1",
			// "Diagnostic trace"}. When only a value is given, it also serves as the label.
			String[] f = line.trim().split("\\s+", 3);
			if (f.length < 3)
				continue;
			String[] rest = f[2].split("\\s+", 2);
			String label = rest[rest.length - 1];
			// An item line belongs to the most recent radio line. Items that come before any radio
			// line are dropped.
			if (f[0].equals("check"))
				entries.add(new CheckBoxMenuEntry(this, f[1], label, rest[0]));
			else if (f[0].equals("radio"))
				entries.add(group = new RadioGroupMenu(this, f[1], label, rest[0]));
			else if (f[0].equals("item") && group != null)
				group.items.add(new MenuEntry(this, rest[0], label));
		}
		// Menu items are added in the order their lines were read.
		for (Iterator i = entries.iterator(); i.hasNext();) {
			Object entry = i.next();
			if (entry instanceof RadioGroupMenu)
				menu.add(((RadioGroupMenu) entry).createMenuItem());
			else
				menu.add(((CheckBoxMenuEntry) entry).getMenuItem());
		}
		fireChange(new OptionsMenuHolder(this));
	}

	public final String getOptions() {
		StringBuffer options = new StringBuffer();
		for (Iterator i = entries.iterator(); i.hasNext();) {
			// Items are not in entries and count only through their group's value. For check "a"=1
			// and radio "trace"=none the result is "a=1 trace=none".
			AbstractMenuEntry entry = (AbstractMenuEntry) i.next();
			if (options.length() > 0)
				options.append(' ');
			options.append(entry.getName()).append('=').append(entry.getValue());
		}
		return options.toString();
	}

	/**
	 * Sets every entry with that name. An unknown name is ignored.
	 */
	public final void setOption(String name, String value) {
		for (Iterator i = entries.iterator(); i.hasNext();) {
			AbstractMenuEntry entry = (AbstractMenuEntry) i.next();
			if (entry.getName().equals(name))
				entry.setValue(value);
		}
	}

	public final void fireChange(OptionsMenuHolder holder) {
		if (owner != null)
			owner.onChange(holder);
	}

	public final boolean isSingleSelection() {
		for (Iterator i = entries.iterator(); i.hasNext();) {
			AbstractMenuEntry entry = (AbstractMenuEntry) i.next();
			if (entry.getName().equals("trace"))
				return !entry.getValue().equals("none") && !entry.getValue().equals("0");
		}
		// With no "trace" entry, several queries may be selected.
		return false;
	}
}
