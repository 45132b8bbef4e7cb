/*
 * Turns model property changes into Swing tree events: when a property of an element changes,
 * every tree model listener registered on the document model is told that the element changed
 * under its parent.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

final class TreeChangeNotifier extends AbstractEventListener {
    private DocumentModel treeModel;

    TreeChangeNotifier(DocumentModel treeModel) {
        this.treeModel = treeModel;
    }

    public final void propertyChanged(Property p, String property, Object oldValue, Object newValue) {
        Element e = p.getParent();
        Element parent = e.getParent();
        Object[] child = new Object[1];
        child[0] = e;
        int[] indices = new int[1];
        // The event names a single child, the changed element, with its index under its parent.
        indices[0] = this.treeModel.getIndexOfChild(parent, e);
        TreeModelEvent event = new TreeModelEvent(this, new TreePath(parent), indices, child);
        if (this.treeModel.listenerList != null) {
            Object[] listeners = this.treeModel.listenerList.getListenerList();
            // The listener list holds class/listener pairs, so it is walked backwards two at a
            // time, last added first.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == TreeModelListener.class) {
                    ((TreeModelListener) listeners[i + 1]).treeNodesChanged(event);
                }
            }
        }
    }
}
