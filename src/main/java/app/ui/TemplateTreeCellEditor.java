/*
 * Tree cell editor that opens only for Template nodes and starts from the current value of the
 * property that the node names under "#tree.label".
 */
package app.ui;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Template;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

final class TemplateTreeCellEditor extends DefaultTreeCellEditor {
  public TemplateTreeCellEditor(DocumentTree documentTree, JTree jtree, DefaultTreeCellRenderer renderer) {
    super(jtree, renderer);
  }

  public final Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row) {
    if (value instanceof Template) {
      Element element = (Element)value;
      // the "#tree.label" property names the property that is edited
      String labelProperty = element.getPropertyValue("#tree.label").toString();
      // For example, if "#tree.label" holds "name", editing starts from the "name" property's
      // value as text; toString fails on either value if it is null.
      return super.getTreeCellEditorComponent(tree, element.getPropertyValue(labelProperty).toString(), selected, expanded, leaf, row);
    } else {
      // Nodes that are not templates get no editor component.
      return null;
    }
  }
}
