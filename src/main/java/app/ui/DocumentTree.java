/*
 * Tree view of a document that keeps its selection in step with a shared selection holder. A
 * selection listener is given the holder, and changes to the holder come back through update,
 * which rebuilds the tree path from the selected element up to the root. Only one node can be
 * selected at a time, and only template nodes can be edited in place.
 */
package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Template;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class DocumentTree extends JTree implements Observer {
  private SystemHolder selection;

  public DocumentTree(SystemHolder model, SystemHolder selection) {
    super(new DocumentModel(model, selection));
    TemplateTreeCellRenderer renderer = new TemplateTreeCellRenderer(this);
    this.setCellRenderer(renderer);
    this.setCellEditor(new TemplateTreeCellEditor(this, this, renderer));
    this.setEditable(true);
    this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    this.setRootVisible(true);
    this.setInvokesStopCellEditing(true);
    this.expandRow(0);
    this.putClientProperty("JTree.lineStyle", "Angled");
    this.addTreeSelectionListener(new TreeSelectionHandler(this, selection));
    selection.addObserver(this);
    this.selection = selection;
    // The transfer handler is only set up when Main.EXTRA_FEATURES is true.
    if (Main.EXTRA_FEATURES) {
      new TemplateTransferHandler(this);
    }

  }

  public final void update(Observable observable, Object arg) {
    Element selected;
    if ((selected = (Element)this.selection.value) != null) {
      int pathlen = 0;

      Element k;
      // Count the element and all its ancestors to size the path; an element whose parent is null
      // gives a path of length one.
      for(k = selected; k != null; k = k.getParent()) {
        ++pathlen;
      }

      // fill the path from the selected element up to the root
      Object[] path = new Object[pathlen];
      // Fill from the last slot backward so the root lands at index 0, as TreePath expects; for a
      // grandchild of the root the path becomes root, parent, element.
      --pathlen;

      for(k = selected; pathlen >= 0; --pathlen) {
        path[pathlen] = k;
        k = k.getParent();
      }

      this.setSelectionPath(new TreePath(path));
    } else {
      this.clearSelection();
    }

  }

  /**
   * Only Template nodes may be edited, even though the tree as a whole is set editable.
   */
  public final boolean isPathEditable(TreePath path) {
    return path.getLastPathComponent() instanceof Template;
  }
}
