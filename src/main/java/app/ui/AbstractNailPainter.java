package app.ui;

import com.talvitec.model.core2.Element;

import java.awt.Color;
import java.awt.Graphics2D;

public abstract class AbstractNailPainter extends ElementPainter
{

    public AbstractNailPainter(int i)
    {
        super(i);
    }

    /**
     * Bounds are the 10x10 nail square plus one unit of slack on each side, e.g. a nail at (50,80)
     * gives (44,74) to (56,86).
     */
    @Override
    protected final void bindElement(DrawState diagramitem, Element element, int i)
    {
        double d = getElementX(element) - 5;
        double d1 = getElementY(element) - 5;
        diagramitem.setBounds(i, d - 1.0D, d1 - 1.0D, d + 10D + 1.0D, d1 + 10D + 1.0D);
    }

    /**
     * Filled circle of diameter 10 centred on the element, outlined in NAIL_COL.
     */
    @Override
    public final void paint(DrawState diagramitem, int i, Graphics2D graphics2d)
    {
        Element element = (Element) diagramitem.keys[i];
        int j = getElementX(element);
        int k = getElementY(element);
        Color color = pickColor(diagramitem, i, NAIL_FILL_COL);
        graphics2d.setColor(color);
        graphics2d.fillOval((int) ((double) j - 5D), (int) ((double) k - 5D), 10, 10);
        graphics2d.setColor(NAIL_COL);
        graphics2d.drawArc((int) ((double) j - 5D), (int) ((double) k - 5D), 10, 10, 0, 360);
    }

    /**
     * A hit is any point within radius 5 of the centre (squared distance up to 25), matching the
     * drawn circle.
     */
    @Override
    public final boolean hitTest(DrawState diagramitem, int i, double d, double d1)
    {
        Element element = (Element) diagramitem.keys[i];
        d -= getElementX(element);
        d1 -= getElementY(element);
        if (d * d + d1 * d1 <= 25D)
            return true;
        else
            return false;
    }

    @Override
    protected final boolean isEnabled()
    {
        return false;
    }

    /**
     * Sets or clears flag bit 1 for this element and repaints only that element.
     */
    @Override
    public final void setHighlighted(DrawState diagramitem, int i, boolean flag)
    {
        diagramitem.setFlag(i, flag, 1);
        canvas.repaintObject(i);
    }
}
