package app.ui;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Template;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer labelling elements by the property named in their
 * "#tree.label" property. It is a supplement to the default tree cell
 * renderer, adding an icon to templates.
 */

final class TemplateTreeCellRenderer extends DefaultTreeCellRenderer {

	/**
	 * The icon shown on all templates.
	 */

	private ImageIcon templateIcon;

	/**
	 * Create TemplateTreeCellRenderer.
	 * 
	 * @param model
	 *            the tree model; not used.
	 */
	
	public TemplateTreeCellRenderer(DocumentTree model) {
		// Looked up through the system class loader; if the image is absent the icon stays null
		// and templates render without one.
		URL url = ClassLoader.getSystemResource("com/talvitec/resource/images/templateicon.gif");
		templateIcon = (url == null) ? null : new ImageIcon(url);
	}

	/**
	 * Get tree cell renderer component.
	 * 
	 * @param t
	 *            the tree.
	 * @param value
	 *            the item value.
	 * @param selected
	 *            indicates if the item is selected.
	 * @param expanded
	 *            indicates if the item is currently expanded.
	 * @param leaf
	 *            indicates if the item is a leaf.
	 * @param row
	 *            the current row.
	 * @param focused
	 *            indicates if the item is focused.
	 * @return self reference.
	 */
	
	public final Component getTreeCellRendererComponent(JTree t, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focused) {
		Element e = ((Element) value);
		// The "#tree.label" property names another property, whose value is the label shown; both
		// values must be non-null or toString throws.
		String label = e.getPropertyValue("#tree.label").toString();
		label = e.getPropertyValue(label).toString();
		// The label string, not the element, is passed on so the default renderer displays it as
		// text.
		super.getTreeCellRendererComponent(t, label, selected, expanded, leaf, row, focused);
		if (value instanceof Template) {
			// Set after the superclass call, which would otherwise overwrite the icon.
			setIcon(templateIcon);
		}
		return this;
	}

}
