/*
 * Highlight layer for a jEdit text area that underlines ranges in red and shows a range's detail
 * as tooltip, then passes both jobs on to the next highlight in the chain. Each range is a
 * LocatedException whose line field is used as the start offset and column field as the end
 * offset, both document offsets. init must run before setRanges or painting, since it stores the
 * text area and the row height used to place the underline.
 */
package app.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.TextAreaPainter;

final class RangeHighlighter
    implements TextAreaPainter.Highlight {
 public final void init(JEditTextArea jedittextarea, TextAreaPainter.Highlight textareapainter$highlight)
    {
        textArea = jedittextarea;
        nextHighlight = textareapainter$highlight;
        lineHeight = jedittextarea.getPainter().getFontMetrics().getHeight();
    }

    public final void setRanges(Vector vector)
    {
        // Repaints only when there are or were ranges, so setting null twice in a row does
        // nothing.
        if (ranges != null || vector != null)
        {
            ranges = vector;
            textArea.repaint();
        }
    }

    public final void paintHighlight(Graphics graphics, int i, int j)
    {
        if (ranges != null)
        {
            int k = textArea.getLineStartOffset(i);
            int l = textArea.getLineEndOffset(i);
            Iterator iterator = ranges.iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                LocatedException textrange;
                // A range touches this line when it ends at or after the line start and starts at
                // or before the line end.
                if ((textrange = (LocatedException)iterator.next()).column >= k && textrange.line <= l)
                {
                    // Both ends are clipped to the line and made line-relative: for a line
                    // spanning offsets 100 to 140 and a range 90 to 110, the underline runs from
                    // column 0 to 10.
                    int i1 = Math.max(k, textrange.line) - k;
                    int j1 = Math.min(l, textrange.column) - k;
                    i1 = textArea.offsetToX(i, i1);
                    j1 = textArea.offsetToX(i, j1);
                    graphics.setColor(Color.RED);
                    // The underline sits one row height below the given y.
                    graphics.drawLine(i1, j + lineHeight, j1, j + lineHeight);
                }
            } while (true);
        }
        // The next highlight is consulted whether or not any ranges are set.
        if (nextHighlight != null)
            nextHighlight.paintHighlight(graphics, i, j);
    }

    public final String getToolTipText(MouseEvent mouseevent)
    {
        if (ranges != null)
        {
            int i = textArea.xyToOffset(mouseevent.getX(), mouseevent.getY());
            for (Iterator iterator = ranges.iterator(); iterator.hasNext();)
            {
                LocatedException textrange = (LocatedException)iterator.next();
                // The first range containing the mouse offset, both ends inclusive, supplies the
                // tooltip.
                if (textrange.line <= i && i <= textrange.column)
                    return textrange.detail;
            }

        }
        if (nextHighlight != null)
            return nextHighlight.getToolTipText(mouseevent);
        else
            return null;
    }

    private JEditTextArea textArea;
    private TextAreaPainter.Highlight nextHighlight;
    private Vector ranges;
    private int lineHeight;
}
