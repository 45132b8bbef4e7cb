package app.ui;

import com.talvitec.model.core2.Constants;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;

import java.awt.Color;
import java.awt.Graphics2D;

/** Canvas painter for various types of system elements */
public abstract class ElementPainter implements Constants, Painter {

    // Canvas owning the element tables
    protected TemplateView canvas;
    // Kind of elements painted by this surface
    protected ElementKind kind;

    /**
     * Stored into every entry this painter adds or re-adds, so the table can order drawing across
     * painters.
     */
    private int order;

    public ElementPainter(int order) {
        this.order = order;
    }

    /**
     * A property that is absent counts as false; a present value must be a Boolean or the cast
     * throws.
     */
    protected static boolean isPropertyTrue(Element element, String property) {
        Object selected = element.getPropertyValue(property);
        return selected != null && (Boolean) selected;
    }


    /**
     * Flag 4 wins over flags 1 and 2: a selected-colour entry is never also brightened.
     */
    protected Color pickColor(DrawState table, int index, Color color) {
        if (table.hasFlag(index, 4)) return SELECTED_COL;
        if (table.hasFlag(index, 2) || table.hasFlag(index, 1)) return color.brighter();
        return color;
    }

    /**
     * Value given to flag 8 of each element added by this painter.
     * @return true
     */
    protected boolean isEnabled() {
        return true;
    }

    /**
     * Adds the element, or re-binds it in place when the same element and kind are already in the
     * table, then repaints it.
     */
    protected void addElement(Element element) {
        DrawState table = getTable(element);
        if (table != null) {
            canvas.scheduleUpdate();
            ElementKind kind = this.kind;
            int order = this.order;
            // The bucket comes from the element hash mixed with the kind, so one element may hold
            // separate entries per kind.
            int bucket = DrawState.pairingHash(element.hashCode(), kind.ordinal()) % table.hashTable.length;
            int index;
            int found = table.findIndex(element, kind, bucket);
            if (found > -1) {
                table.sortKeys[found] = order;
                index = found;
            } else {
                // Growing doubles capacity, e.g. 16 entries become 32 slots and 128 bounds values,
                // four bounds per entry.
                if (table.count == table.keys.length) {
                    // Double the capacity of all per-element arrays
                    Object[] elements = table.keys;
                    double[] bounds = table.bounds;
                    int[] flags = table.flags;
                    int[] orders = table.sortKeys;
                    int[] drawOrder = table.sortOrder;
                    int[] tags = table.meta;
                    table.keys = new Object[elements.length << 1];
                    table.bounds = new double[elements.length << 3];
                    table.flags = new int[elements.length << 1];
                    table.sortKeys = new int[elements.length << 1];
                    table.sortOrder = new int[elements.length << 1];
                    table.meta = new int[elements.length << 1];
                    System.arraycopy(elements, 0, table.keys, 0, table.count);
                    System.arraycopy(bounds, 0, table.bounds, 0, table.count << 2);
                    System.arraycopy(flags, 0, table.flags, 0, table.count);
                    System.arraycopy(orders, 0, table.sortKeys, 0, table.count);
                    System.arraycopy(drawOrder, 0, table.sortOrder, 0, table.count);
                    System.arraycopy(tags, 0, table.meta, 0, table.count);
                }
                int i = table.count;
                table.keys[i] = element;
                table.bounds[i * 4 + 3] = 0.0;
                table.bounds[i * 4 + 2] = 0.0;
                table.bounds[i * 4 + 1] = 0.0;
                table.bounds[i * 4] = 0.0;
                table.flags[i] = 0;
                table.sortKeys[i] = order;
                // The bucket now points at the newest entry for that hash slot.
                table.hashTable[bucket] = i;
                table.sortOrder[i] = i;
                table.meta[i] = 0;
                // The kind ordinal is kept in the upper 16 bits of the flags
                table.flags[i] = table.flags[i] & 0xffff | kind.ordinal() << 16;
                // A sort is only requested when the new order exceeds that of the entry drawn
                // last, since appending keeps the draw order valid otherwise.
                table.sortPending |= i > 0 && table.sortKeys[table.sortOrder[i - 1]] < order;
                table.count++;
                index = i;
            }
            bindElement(table, element, index);
            table.setFlag(index, isEnabled(), 8);
            canvas.repaintObject(index);
        }

    }

    /**
     * Removes the entry by shifting every later entry down one slot, so all indices above it
     * change.
     */
    protected final void removeElement(Element element) {
        int i, j, src, k, dest;
        DrawState table;
        if ((table = getTable(element)) != null && (i = table.indexOf(element, kind)) > -1) {
            canvas.scheduleUpdate();
            // Flag 1 is cleared through the canvas before removal, so the selection never points
            // at a removed or shifted index.
            if (table.hasFlag(i, 1)) {
                canvas.setSelected(-1);
            }
            canvas.repaintObject(i);
            dest = i;
            k = i + 1;
            int len = table.count - k;
            System.arraycopy(table.keys, k, table.keys, dest, len);
            System.arraycopy(table.bounds, k * 4, table.bounds, dest * 4, len * 4);
            System.arraycopy(table.flags, k, table.flags, dest, len);
            System.arraycopy(table.sortKeys, k, table.sortKeys, dest, len);
            System.arraycopy(table.meta, k, table.meta, dest, len);
            // Drop the removed entry from the draw order and shift later indices
            for (src = j = 0; src < table.count; src++) {
                if (table.sortOrder[src] >= k) {
                    table.sortOrder[j++] = table.sortOrder[src] + dest - k;
                } else if (table.sortOrder[src] < dest) {
                    table.sortOrder[j++] = table.sortOrder[src];
                }
            }
            // Buckets to shifted entries are moved down; a bucket naming the removed entry becomes
            // -1.
            for (int i2 = 0; i2 < table.hashTable.length; i2++) {
                if (table.hashTable[i2] >= Math.min(k, dest)) {
                    table.hashTable[i2] = table.hashTable[i2] >= k ? table.hashTable[i2] + dest - k : -1;
                }
            }
            table.count += dest - k;
            // Once set by an emptied table, the flag stays set here.
            table.ready |= table.count == 0;
        }

    }

    /**
     * Repaints both before and after re-binding so the old and new extents are both redrawn.
     */
    protected final void updateElement(Element element) {
        DrawState table;
        int index;
        if ((table = getTable(element)) != null && (index = table.indexOf(element, kind)) > -1) {
            canvas.scheduleUpdate();
            canvas.repaintObject(index);
            bindElement(table, element, index);
            canvas.repaintObject(index);
        }

    }

    protected final void setElementFlag(ElementKind kind, Element element, boolean flag) {
        DrawState table;
        int index;
        if ((table = getTable(element)) != null && (index = table.indexOf(element, kind)) > -1) {
            table.setFlag(index, flag, 2);
            canvas.repaintObject(index);
        }

    }

    /**
     * Null elements yield no table, making every caller a no-op.
     */
    protected final DrawState getTable(Element element) {
        if (element != null) {
            return canvas.modelOf(element.getTemplate());
        }
        return null;
    }

    protected int getElementX(Element element) {
        return element.getX();
    }

    protected int getElementY(Element element) {
        return element.getY();
    }

    /**
     * Attaches this painter to a canvas and initializes it for the
     * template of the given document.
     * @param canvas reference to the owner canvas
     * @param kind kind of elements bound on this painter
     * @param document current document
     */
    @Override
    public final void attach(TemplateView canvas, ElementKind kind, Document document) {
        this.canvas = canvas;
        this.kind = kind;
        // The document must hold an Element under "#template" or the cast fails.
        initTemplate((Element)document.getPropertyValue("#template"));
    }

    @Override
    public final void detach(Document document) {
        releaseTemplate((Element)document.getPropertyValue("#template"));
    }

    /**
     * Initialize template binding for the canvas
     * @param template template reference
     */
    abstract void initTemplate(Element template);

    abstract void releaseTemplate(Element template);

    /**
     * Paints an element of the table.
     */
    @Override
    public abstract void paint(DrawState table, int index, Graphics2D g);

    /**
     * Hit test an element of the table with the given coordinates.
     * @return true if the point (x, y) hits the element
     */
    @Override
    public abstract boolean hitTest(DrawState table, int index, double x, double y);

    /**
     * Highlights or unhighlights an element of the table.
     */
    @Override
    public abstract void setHighlighted(DrawState table, int index, boolean flag);

    /**
     * Binds the table entry at index i to the given element.
     * @param table element table
     * @param element element to bind
     * @param i index of the entry
     */
    abstract void bindElement(DrawState table, Element element, int i);

}
