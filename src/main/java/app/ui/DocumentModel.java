/*
 * Presents the document to a Swing tree: children and leaf status come from each element's
 * "#tree.children" vector, and an edited label goes back as a SetPropertyCommand on the element's
 * document. setDocument keeps a fixed order of steps. It unhooks the listener visitor from the old
 * document, then fills the children vectors of the new one and hooks listeners into it. Last, it
 * tells every tree listener that the whole structure changed.
 */
package app.ui;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.SetPropertyCommand;

import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * The tree model of the document: the document, its declarations, its templates and their
 * declarations, as the "#tree.children" properties list them. It follows the document holder and
 * the document's changes.
 */
final class DocumentModel implements javax.swing.tree.TreeModel {
	SystemHolder documentHolder;
	/** The selection, kept across a reload. */
	SystemHolder systemHolder;
	EventListener listener = new DocumentSyncListener(this);
	EventListener propertyListener = new TreeChangeNotifier(this);
	EventListenerList listenerList = new EventListenerList();
	private Document document;

	DocumentModel(SystemHolder documentHolder, SystemHolder selectionHolder) {
		this.documentHolder = documentHolder;
		this.systemHolder = selectionHolder;
		documentHolder.addObserver(new DocumentObserver(this));
		setDocument((Document) documentHolder.value);
	}

	/** Shows the given document, or reloads the shown one. */
	void setDocument(Document d) {
		// Unregistering comes before the field is replaced, while the old document is still at
		// hand to be walked.
		if (document != null)
			document.acceptSafe(new ListenerUnregistrar(this));
		document = d;
		if (d != null) {
			// The children vectors are built before the tree listeners are told, so getChild and
			// getChildCount already answer from the new document when the tree reloads.
			d.acceptSafe(new TreeChildrenVisitor(this));
			d.acceptSafe(new ListenerRegistrar(this));
		}
		// A null document gives a null path, so the event then names no root.
		TreeModelEvent event = new TreeModelEvent(this, d == null ? null : new TreePath(d));
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class and listener pairs, so the loop steps by two and reads
		// the listener at i + 1, going from the last pair to the first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			((TreeModelListener) listeners[i + 1]).treeStructureChanged(event);
	}

	private static Vector children(Object parent) {
		return (Vector) ((Element) parent).getPropertyValue("#tree.children");
	}

	public Object getRoot() {
		return document;
	}

	public Object getChild(Object parent, int index) {
		return children(parent).get(index);
	}

	public int getChildCount(Object parent) {
		Vector v = children(parent);
		// An element without a children vector counts as having no children, so isLeaf reports it
		// as a leaf.
		return v == null ? 0 : v.size();
	}

	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}

	/** Renames: sets the property that "#tree.label" names. */
	public void valueForPathChanged(TreePath path, Object newValue) {
		Element e = (Element) path.getLastPathComponent();
		String label = (String) e.getPropertyValue("#tree.label");
		// The "#tree.label" value names the property to set; a label value of "name" makes the
		// edit set the element's "name" property to the typed text.
		e.getDocument().execute(new SetPropertyCommand(e, label, newValue.toString()));
	}

	public int getIndexOfChild(Object parent, Object child) {
		// A null parent or a parent with no children vector gives -1, the TreeModel answer for a
		// child that is not found.
		Vector v = parent == null ? null : children(parent);
		return v == null ? -1 : v.indexOf(child);
	}

	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}
}
