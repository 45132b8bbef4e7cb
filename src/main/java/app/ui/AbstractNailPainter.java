/*
 * Draws an element as a 10-pixel circle centred on the coordinates from getElementX and
 * getElementY, filled with the colour pickColor gives for NAIL_FILL_COL and outlined in NAIL_COL.
 * bindElement stores the circle's box in DrawState, hitTest accepts points within radius 5, and
 * setHighlighted sets flag bit 1 for the index and asks the canvas to repaint it.
 */
package app.ui;

import com.talvitec.model.core2.Element;

import java.awt.Color;
import java.awt.Graphics2D;

public abstract class AbstractNailPainter extends ElementPainter
{

    public AbstractNailPainter(int order)
    {
        super(order);
    }

    @Override
    protected final void bindElement(DrawState table, Element element, int index)
    {
        double x = getElementX(element) - 5;
        double y = getElementY(element) - 5;
        // The box is the 10-unit circle plus one unit each side, stored as corners: an element at
        // (100, 50) gives x, y of 95, 45 and a box from (94, 44) to (106, 56).
        table.setBounds(index, x - 1.0D, y - 1.0D, x + 10D + 1.0D, y + 10D + 1.0D);
    }

    @Override
    public final void paint(DrawState table, int index, Graphics2D g)
    {
        Element element = (Element) table.keys[index];
        int x = getElementX(element);
        int y = getElementY(element);
        Color color = pickColor(table, index, NAIL_FILL_COL);
        g.setColor(color);
        g.fillOval((int) (x - 5D), (int) (y - 5D), 10, 10);
        g.setColor(NAIL_COL);
        g.drawArc((int) (x - 5D), (int) (y - 5D), 10, 10, 0, 360);
    }

    @Override
    public final boolean hitTest(DrawState table, int index, double x, double y)
    {
        Element element = (Element) table.keys[index];
        x -= getElementX(element);
        y -= getElementY(element);
        // Squared distance is compared with 25 so no square root is needed; an offset of (3, 4),
        // exactly 5 away, counts as a hit.
        if (x * x + y * y <= 25D)
            return true;
        else
            return false;
    }

    @Override
    protected final boolean isEnabled()
    {
        // Being final, this is false for every subclass.
        return false;
    }

    @Override
    public final void setHighlighted(DrawState table, int index, boolean flag)
    {
        table.setFlag(index, flag, 1);
        canvas.repaintObject(index);
    }
}
