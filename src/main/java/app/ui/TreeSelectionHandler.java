package app.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class TreeSelectionHandler implements TreeSelectionListener {
    private SystemHolder handler;
    private DocumentTree tree;

    /**
     * A listener for the tree selection.
     * @param tree The tree.
     * @param sys Receives the last selected node.
     */
    TreeSelectionHandler(DocumentTree tree, SystemHolder sys) {
        this.tree = tree;
        this.handler = sys;
    }
    
    /**
     * Every selection change replaces the holder's value with the tree's last selected component.
     */
    public final void valueChanged(TreeSelectionEvent e) {
        handler.setValue(tree.getLastSelectedPathComponent());
    }
}
