/*
 * Progress bar that draws several segments, each with its own value, colour and label, one after
 * another in a single bar. Values are fractions of the shared maximum, and segment 0 is also
 * mirrored into the inherited JProgressBar value. paint lays segments left to right when
 * horizontal and bottom to top when vertical, drawing each label in XOR mode, centred and clipped
 * to its segment. Labels default to the value as a percentage of the maximum, and setString
 * replaces segment 0's label.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.font.TextLayout;

import javax.swing.JProgressBar;

public class MultiSegmentProgressBar extends JProgressBar
{
    /**
     * One default colour per segment index, seven in all; segmentColors refers to this same
     * per-instance array, so setSegmentColor edits it in place.
     */
    private Color defaultColors[] = { new Color(99, 130, 191), Color.gray.darker(), Color.orange.darker(),
            Color.green.darker().darker(), Color.red.darker(), Color.cyan.darker().darker(), Color.magenta.darker() };

    private Color segmentColors[];

    private int values[];

    private String labels[];

    public MultiSegmentProgressBar()
    {
        // The range is 0 to 100 and the bar starts with one segment at 0.
        super(0, 100);
        Color colors[] = defaultColors;
        int values[] = new int[1];
        // Every segment needs a colour, so there must be at least as many colours as values.
        assert colors.length >= values.length;
        segmentColors = colors;

        this.values = new int[values.length];
        labels = new String[values.length];

        this.setValues(values);

        this.setMaximum(100);
    }

    public void setValue(int n)
    {
        // Routes the inherited single value to segment 0 so plain JProgressBar callers move the
        // first segment.
        setSegmentValue(0, n);
    }

    public final void setSegmentValue(int index, int value)
    {
        // Only segment 0 updates the inherited model value; other segments live only in values.
        if (index == 0)
            super.setValue(value);
        values[index] = value;
        // Labels are precomputed only while string painting is on, otherwise paint fills them
        // lazily; value 30 with maximum 200 gives 30*100/200 = 15%.
        if (this.isStringPainted())
            labels[index] = values[index] * 100 / getMaximum() + "%";
    }

    public final void setValues(int values[])
    {
        // The given array is copied, so later changes to it do not reach the bar; its length sets
        // the segment count.
        this.values = new int[values.length];
        labels = new String[values.length];
        for (int index = 0; index < this.values.length; index++) {
            {
                this.values[index] = values[index];
                if (this.isStringPainted())
                    labels[index] = this.values[index] * 100 / getMaximum() + "%";
            }
        }
        // values must hold at least one element, since segment 0 is read here.
        super.setValue(this.values[0]);
    }

    public void setString(String string)
    {
        super.setString(string);
        // Skips the label while the segment arrays are not yet allocated; a later
        // setSegmentValue(0, ...) with string painting on overwrites this label with a percentage.
        if (values != null)
            labels[0] = string;
    }

    public final void setSegmentColor(int i, Color color)
    {
        segmentColors[i] = color;
    }

    public void paint(Graphics graphics)
    {
        Dimension dimension = this.getSize();
        Graphics2D graphics2d = (Graphics2D) graphics;
        // paint is overridden whole, so only the border and the segments are drawn, with no
        // background or UI delegate painting.
        this.paintBorder(graphics);
        int elementSize;
        int elementPos;
        if (orientation == HORIZONTAL) {
            // Segments start one pixel in to stay inside the border; a value of 0 or less is
            // skipped and takes no space.
            elementPos = 1;
            for (int index = 0; index < values.length; index++) {
                if (values[index] > 0) {
                    // Widths use integer division of the inner width: a 202-pixel bar with maximum
                    // 100 and value 25 gives 25*200/100 = 50 pixels.
                    elementSize = values[index] * (dimension.width - 2) / getMaximum();
                    graphics2d.setColor(segmentColors[index]);
                    graphics2d.fill3DRect(elementPos, 1, elementSize, dimension.height - 2, true);
                    if (this.isStringPainted()) {
                        if (labels[index] == null)
                            labels[index] = values[index] * 100 / getMaximum() + "%";
                        // The clip limits the label to its own segment and is restored after
                        // drawing.
                        Shape clip = graphics.getClip();
                        graphics.setClip(elementPos, 1, elementSize, dimension.height - 2);
                        TextLayout txtLayout = new TextLayout(labels[index], graphics2d.getFont(),
                                graphics2d.getFontRenderContext());
                        // XOR against white draws the text as an inversion of what lies beneath,
                        // and setPaintMode restores normal drawing before the next segment.
                        graphics2d.setXORMode(Color.white);
                        // Centred horizontally by the text advance and vertically by ascent minus
                        // descent.
                        txtLayout.draw(graphics2d, elementPos + (elementSize - txtLayout.getAdvance()) / 2f,
                                (dimension.height + txtLayout.getAscent() - txtLayout.getDescent()) / 2f);
                        graphics2d.setPaintMode();
                        graphics2d.setClip(clip);
                    }
                    elementPos += elementSize;
                }
            }
        } else if (orientation == VERTICAL) {
            // vertical bars grow upwards from the bottom edge
            elementPos = dimension.height - 1;
            for (int index = 0; index < values.length; index++) {
                if (values[index] > 0) {
                    elementSize = values[index] * (dimension.height - 2) / getMaximum();
                    graphics2d.setColor(segmentColors[index]);
                    // The position moves up before drawing because rectangles are drawn from their
                    // top edge.
                    elementPos -= elementSize;
                    graphics2d.fill3DRect(1, elementPos, dimension.width - 2, elementSize, true);
                    if (this.isStringPainted()) {
                        if (labels[index] == null)
                            labels[index] = values[index] * 100 / getMaximum() + "%";
                        Shape shape = graphics.getClip();
                        graphics.setClip(1, elementPos, dimension.width - 2, elementSize);
                        TextLayout textlayout = new TextLayout(labels[index], graphics2d.getFont(),
                                graphics2d.getFontRenderContext());
                        Point point = new Point(dimension.width / 2, elementPos + elementSize / 2);
                        // Translating to the segment centre and rotating by minus a quarter turn
                        // makes the label read bottom to top; both are undone in reverse order
                        // afterwards.
                        graphics2d.translate(point.x, point.y);
                        graphics2d.rotate(-1.5707963267948966);
                        graphics2d.setXORMode(Color.white);
                        textlayout.draw(graphics2d, (float) -textlayout.getAdvance() / 2.0F,
                                (float) (textlayout.getAscent() - textlayout.getDescent()) / 2.0F);
                        graphics2d.setPaintMode();
                        graphics2d.rotate(1.5707963267948966);
                        graphics2d.translate(-point.x, -point.y);
                        graphics2d.setClip(shape);
                    }
                }
            }
        }
    }
}
