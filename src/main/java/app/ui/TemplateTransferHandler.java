/*
 * Handles drag and drop for the document tree: it drags out the selected Template and drops
 * templates into the document at a chosen position. The constructor builds the flavors and
 * installs itself on the tree. createTransferable records which component and list position a drag
 * started from, and canImport checks the drop and chooses copy or move. importData then turns the
 * data into templates and inserts them through commands run on the document. dragSource and
 * dragSourceIndex are shared between these calls, so a drag within the same tree can be told from
 * one coming from elsewhere.
 */
package app.ui;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.InsertTemplateCommand;
import com.talvitec.model.core2.MoveTemplateCommand;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.core2.Template;
import com.talvitec.model.io2.XMLReader;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;
import javax.xml.stream.XMLStreamException;

import org.freehep.graphicsbase.util.export.ExportFileType;

/**
 * Drag-and-drop handler for the template tree. Drags out a single Template and accepts templates,
 * TALVITEC or plain XML strings, URI lists and file lists.
 */
public final class TemplateTransferHandler extends TransferHandler {
    /**
     * Flavors accepted on drop, in order of preference. findSupportedFlavor returns the first one
     * the transferable offers, so a Template object wins over XML text, and plain strings come
     * last.
     */
    private DataFlavor[] flavors = null;

    /**
     * Flavors listed for export: the template and XML flavors, one byte-array flavor per export
     * MIME type, then image and string. The methods here read flavors, not this array.
     */
    public DataFlavor[] supportedFlavors = null;
    DataFlavor templateFlavor;
    DataFlavor xmlFlavor;
    DataFlavor textXmlFlavor;
    private DataFlavor uriListFlavor;
    /**
     * Maps each export MIME type to the first ExportFileType that declared it.
     */
    TreeMap exportTypes;
    /**
     * Component the current drag started from, or null while no drag from this handler runs. It is
     * compared with the drop component to detect an internal drag.
     */
    private Component dragSource = null;
    private int dragCount = 0;
    /**
     * 0-based position of the dragged template among all nodes of its document's template list, or
     * -1 when no drag is running.
     */
    private int dragSourceIndex = -1;
    
    public TemplateTransferHandler(DocumentTree tree) {

        // If a flavor cannot be built, the error is printed and the rest is skipped, including
        // installing the handler. The tree then has no drag and drop, and the fields after the
        // failure stay null.
        try {
        templateFlavor = new DataFlavor(Template.class, "TALVITEC Template");
        xmlFlavor = new DataFlavor("application/talvitec+xml;class=java.lang.String");
        textXmlFlavor = new DataFlavor("text/xml;class=java.lang.String");
        uriListFlavor = new DataFlavor("text/uri-list;class=java.lang.String");
        flavors = new DataFlavor[] {
            templateFlavor,
            xmlFlavor,
            textXmlFlavor,
            uriListFlavor,
            DataFlavor.javaFileListFlavor,
            DataFlavor.stringFlavor
        };

        // Makes each export flavor carry its data as a byte array. For example, image/png becomes
        // image/png;class="[B".
        String suffix = ";class=\"" + byte[].class.getName() + "\"";

        exportTypes = new TreeMap();

        ArrayList list = new ArrayList();

        list.add(templateFlavor);
        list.add(xmlFlavor);

        for (Iterator i = GraphicsFileExporter.fileTypes().iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof ExportFileType) {
                ExportFileType type = (ExportFileType)o;
                String[] mimes = type.getMIMETypes();
                for (int j = 0; j < mimes.length; j++) {
                    String mime = mimes[j];
                    // Only the first type seen for each MIME type is kept, and image/bmp is left
                    // out.
                    if (!exportTypes.containsKey(mime) && !"image/bmp".equals(mime)) {
                        exportTypes.put(mime, type);
                        list.add(new DataFlavor(mime + suffix));
                    }
                }
            }
        }

        list.add(DataFlavor.imageFlavor);
        list.add(DataFlavor.stringFlavor);

        supportedFlavors = (DataFlavor[]) list.toArray(new DataFlavor[list.size()]);

        // Installed only after all flavors exist. INSERT mode makes drops land between rows, so
        // they give a child index rather than a target node.
        tree.setTransferHandler(this);
        tree.setDragEnabled(true);
        tree.setDropMode(DropMode.INSERT);
        } catch (ClassNotFoundException e) {
            System.err.println("D&D is disabled due to: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            System.err.println("D&D is disabled due to: " + e.getMessage());
        }
    }
    
    
    /**
     * Returns all the 'copy' and 'move' actions.
     * @param c the source component
     * @return copy and move actions
     */
    public final int getSourceActions(JComponent c) {
    	// Any component other than the document tree offers no drag.
    	if (c instanceof DocumentTree)
    		return COPY_OR_MOVE;
        return NONE;
    }
    
    /**
     * Creates a transferable for the selected tree node.
     */
    protected final Transferable createTransferable(JComponent c) {
        if (c instanceof DocumentTree) {

            DocumentTree source = (DocumentTree)c;
            TreePath selPath = source.getSelectionPath();
            if (selPath == null)
                return null;

            Object comp = selPath.getLastPathComponent();
            if (comp == null)
                return null;

            if (comp instanceof Template) {

                Template template = (Template)comp;
                // Counts every node in the list, not only templates, so dragSourceIndex matches
                // the node walk in importData. For example, dragging the third node gives
                // dragSourceIndex 2.
                dragCount = 0;
                dragSourceIndex = -1;
                for (Node n = template.getDocument().getTemplates(); n != null; n = n.getNext()) {
                    if (template.equals(n))
                        dragSourceIndex = dragCount;
                    dragCount++;
                }
                // Remembered so that canImport and importData treat a drop back onto this tree as
                // an internal move or copy.
                dragSource = c;
                return new DiagramTransferable(this, template);
            }
        }
        return null;
    }
    
    /**
     * Clears the drag state once the export has finished.
     */
    protected final void exportDone(JComponent source, Transferable t, int action) {
        // Reset so that a later drop from elsewhere is not taken for an internal drag.
        dragSource = null;
        dragSourceIndex = -1;
    }
    
    private DataFlavor findSupportedFlavor(Transferable t) {
        for (int i = 0; i < flavors.length; i++) {
            DataFlavor flavor = flavors[i];
            if (t.isDataFlavorSupported(flavor))
                return flavor;
        }
        return null;
    }
    
    /**
     * Determines whether the specified component can import the data
     * 'dataFlavors'. One supported flavor is enough.
     * @param c the target component
     * @param dataFlavors the flavors that want to be imported.
     * @return true if any of the dataFlavors is supported
     */
    public final boolean canImport(JComponent c, DataFlavor[] dataFlavors) {
        // Older Swing entry point. It returns true as soon as any offered flavor equals one of
        // ours, without checking the component or the drop position.
        for (int i = 0; i < flavors.length; i++) {
            DataFlavor flavor = flavors[i];
            for (int j = 0; j < dataFlavors.length; j++) {
                if (flavor.equals(dataFlavors[j]))
                    return true;
            }
        }
        return false;
    }

    public final boolean canImport(TransferSupport support) {
        // Only real drops are accepted; a paste arrives with isDrop false and is refused.
        if (!support.isDrop())
            return false;

        // Link and other actions are refused; only copy, move or both pass.
        if (support.getUserDropAction() != DnDConstants.ACTION_COPY_OR_MOVE && support.getUserDropAction() != DnDConstants.ACTION_COPY && support.getUserDropAction() != DnDConstants.ACTION_MOVE)
            return false;

        Component comp = support.getComponent();
        if (!(comp instanceof DocumentTree))
            return false;

        DataFlavor flavor = findSupportedFlavor(support.getTransferable());
        if (flavor == null)
            return false;

        JTree.DropLocation dropLoc = (JTree.DropLocation)support.getDropLocation();
        TreePath dropPath = dropLoc.getPath();
        int idx = dropLoc.getChildIndex();
        // The drop must land between the children of a Document node.
        if (dropPath == null)
            return false;

        Object target = dropPath.getLastPathComponent();
        if (!(target instanceof Document))
            return false;
        
        Document document = (Document)target;
        int count = 0;
        // count holds only Template nodes, so the valid child indexes run from 1 to count + 1.
        for (Node n = document.getTemplates(); n != null; n = n.getNext()) {
            if (n instanceof Template)
                count++;
        }

        // A drop back onto the tree the drag came from keeps the user's choice of copy or move.
        if (comp == dragSource) {
            if (idx < 1 || idx > count + 1)
                return false;
            // A move right next to its source would leave the template where it is, so it is
            // refused. With dragSourceIndex 2, index 3 inserts after node 1 and index 4 after the
            // template itself, which is its current place in both cases.
            if (support.getUserDropAction() == DnDConstants.ACTION_MOVE 
                    && (idx == dragSourceIndex + 1 || idx == dragSourceIndex + 2)) {
                return false;
            }
            support.setDropAction(support.getUserDropAction());
        }
        else {
            // Data from any other component is always copied, whatever the user chose.
            if (idx < 1 || idx > count + 1)
                return false;
            support.setDropAction(DnDConstants.ACTION_COPY);
        }
        return true;
    }

    /**
     * Inserts a chain of templates into doc one after another, starting after pos, and returns the
     * last one inserted so the next call can continue after it. next is read before tp is
     * inserted, so the walk follows the source chain and not doc's list.
     */
    private static Node insertTemplates(Node doc, Template tlist, Node pos) {
        for (Template tp = tlist; tp != null;) {
            Template next = (Template)tp.getNext();
            doc.insert(tp, pos);
            pos = tp;
            tp = next;
        }
        return pos;
    }


    /**
     * Imports the transferred templates into the document at the drop location.
     * @param support the transfer to import.
     * @return true if the data was inserted into the component.
     */
    public final boolean importData(TransferSupport support) {
        Component comp = support.getComponent();
        if (!(comp instanceof DocumentTree))
            return false;

        DocumentTree tree = (DocumentTree)comp;
        // Templates always go into the document at the root of the tree model.
        Document doc = (Document)tree.getModel().getRoot();
        Transferable t = support.getTransferable();
        DataFlavor flavor = findSupportedFlavor(t);
        if (flavor == null)
            return false;

        Template option = null;

        try {
            Object data = t.getTransferData(flavor);
            if (data == null) {
                return false;
            }

            // A Template object is taken as it is; it is cloned below before insertion.
            if (flavor.equals(templateFlavor)) {
                if (!(data instanceof Template))
                    return false;
                
                option = (Template)data;
            }
            else if (flavor.equals(xmlFlavor) || flavor.equals(textXmlFlavor) || flavor.equals(DataFlavor.stringFlavor)) {
                // Data for the three text flavors must be a String. It is parsed into a fresh
                // PrototypeDocument, and that document's template chain is used.
                if (!(data instanceof String))
                    return false;

                String str = (String)data; 
                try {
                    // The string is turned into UTF-8 bytes, the encoding the written XML declares.
                    option = new XMLReader(new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8))).parse(new PrototypeDocument()).getTemplates();
                } catch (XMLStreamException e) {
                    System.err.println(e.getMessage());
                    return false;
                }

            }
            else if (flavor.equals(uriListFlavor)) {
                // head is a scratch node that collects the templates of every URI in order. tail
                // is the last template inserted; it starts as null so the first template goes to
                // the front.
                Node head = new Node(null), tail = null;
                String str = (String)data;
                String[] lines = str.split("\n");
                // Lines are split on newline and trimmed, so CRLF endings and blank lines do no
                // harm. A line that fails to parse or load is printed and skipped, and the other
                // lines still count.
                for (String line : lines) {
                    try {
                        if ((line = line.trim()) == null || line.length() == 0)
                            continue;
                        
                        URI uri = new URI(line);
                        Document ndoc = (new PrototypeDocument()).load(uri.toURL());
                        tail = insertTemplates(head, ndoc.getTemplates(), tail);
                    } catch (IllegalArgumentException e) {
                        System.err.println(e.getMessage());
                    } catch (URISyntaxException e) {
                        System.err.println(e.getMessage());
                    } catch (MalformedURLException e) {
                        System.err.println(e.getMessage());
                    } catch (IOException e) {
                        System.err.println(e.getMessage());
                    }
                }
                // This is null when no line gave a template, which ends the import below.
                option = (Template)head.getFirst();
            }
            else if (flavor.equals(DataFlavor.javaFileListFlavor)) {
                // Works as the URI list does, loading one document per file. A file that fails to
                // load is printed and skipped.
                Node head = new Node(null), tail = null;
                List list = (List)data;
                for (Iterator i = list.iterator(); i.hasNext();) {
                    try {
                        File file = (File)i.next();
                        Document ndoc = (new PrototypeDocument()).load(file.toURI().toURL());
                        tail = insertTemplates(head, ndoc.getTemplates(), tail);
                    } catch (IOException e) {
                        System.err.println(e.getMessage());
                    }
                }
                option = (Template)head.getFirst();
            }
            else {
                System.err.println("Unsupported flavor: " + flavor);
            }
        }
        catch (UnsupportedFlavorException ufe) {
            // A failure while reading the data leaves option null, so the import returns false.
            ufe.printStackTrace(System.err);
        }
        catch (IOException ieo) {
            ieo.printStackTrace(System.err);
        }

        if (option == null)
            return false;

        JTree.DropLocation dropLoc = (JTree.DropLocation)support.getDropLocation();
        TreePath pathDrop = dropLoc.getPath();
        int idx = dropLoc.getChildIndex();
        Node previous = null;
        Node current = doc.getTemplates();
        // Converts the drop index into a node to insert after. idx is lowered by one, then that
        // many nodes are walked, keeping the last Template seen in previous. For example, child
        // index 3 walks nodes 0 and 1 and leaves previous at node 1. Child index 1 walks none, so
        // previous stays null.
        idx--;

        while (idx > 0) {

            if (current instanceof Template)
                previous = current;

            current = current.getNext();
            idx--;
        }


        // Drop onto the tree the drag came from, where option is the dragged template itself.
        if (dragSource != null && dragSource == comp) {
            // A move puts the existing template after previous.
            if (support.getDropAction() == MOVE)
                doc.execute(new MoveTemplateCommand(doc, previous, option));
            // Only a copy goes on to insertion; any other action returns false here.
            if (support.getDropAction() != COPY)
                return false;
                
            try {
                // A copy inserts a clone, brought into doc by importInto, so the original stays
                // where it was.
                Template newOption = (Template)option.clone();
                newOption.importInto(doc);
                doc.execute(new InsertTemplateCommand(doc, previous, newOption));
            }
            catch (CloneNotSupportedException cne) {
                cne.printStackTrace(System.err);
                return false;
            }
        }
        else if (flavor.equals(templateFlavor)) {
            // A Template from another component is also cloned, which leaves the object belonging
            // to the other document untouched.
            try {
                Template newOption = (Template)option.clone();
                newOption.importInto(doc);
                doc.execute(new InsertTemplateCommand(doc, previous, newOption));
            }
            catch (CloneNotSupportedException cne) {
                cne.printStackTrace(System.err);
                return false;
            }
        }
        else {
            // Parsed or loaded templates are new, so they are inserted directly, each one after
            // the one before, which keeps their order. Each next link is read before its template
            // is inserted.
            for (Template o = option; o != null;) {
                Template newOption = (Template)o.getNext();
                o.importInto(doc);
                doc.execute(new InsertTemplateCommand(doc, previous, o));
                previous = o;
                o = newOption;
            }
        }

        return true;
    }

}
