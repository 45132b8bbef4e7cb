/*
 * Draws a text property of model elements with support for several lines and for error marks.
 * build and relayout visit a template starting from the element named by propertyName, and
 * initTemplate and releaseTemplate hook listeners onto that element and its subproperty.
 * bindElement measures the text to set the item's bounds. paint draws it line by line and marks
 * error ranges in red with an underline. hitTest checks a point against the measured lines.
 * addElement skips null elements and ones whose text is empty.
 */
package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.Vector;

public class PropertyColumn extends ElementPainter {
  private String propertyName;
  protected String subPropertyName;
  private ElementKind parentKind;
  private EventListener valueListener;
  private EventListener innerListener;
  private EventListener coordListener;

  @Override
  protected final void addElement(Element element) {
    // The null check comes before getText. Because getText can be overridden, the empty-text test
    // uses whatever text a subclass supplies.
    if (element != null && this.getText((Property)element).length() > 0) {
      super.addElement(element);
    }

  }

  public PropertyColumn(int order, String propertyName, String subPropertyName, ElementKind parentKind) {
    super(order);
    this.valueListener = new NodeLocalPropertyListener(this);
    this.innerListener = new PropertyUpdateListener(this);
    this.coordListener = new SubPropertyChangeListener(this);
    this.propertyName = propertyName;
    this.subPropertyName = subPropertyName;
    this.parentKind = parentKind;
  }

  @Override
  public final void build(Template template) {
    // Both build and relayout start their visitor from the template's value under propertyName.
    Element value = (Element)template.getPropertyValue(this.propertyName);
    template.acceptSafe(new PrototypeResetVisitor(this, value));
  }

  @Override
  public final void relayout(Template template) {
    Element value = (Element)template.getPropertyValue(this.propertyName);
    template.acceptSafe(new PrototypeUpdateVisitor(this, value));
  }

  /**
   * Registers listeners on the value, its inner property, and that property's x, y and errors.
   * releaseTemplate must remove exactly this set.
   */
  @Override
  public final void initTemplate(Element element) {
    Element value = (Element)element.getPropertyValue(this.propertyName);
    value.addListener(this.valueListener);
    Property inner = value.getProperty(this.subPropertyName);
    inner.addListener(this.innerListener);
    inner.getProperty("x").addListener(this.coordListener);
    inner.getProperty("y").addListener(this.coordListener);
    Property errors = inner.getProperty("errors");
    errors.addListener(this.coordListener);
  }

  @Override
  public final void releaseTemplate(Element element) {
    Element value = (Element)element.getPropertyValue(this.propertyName);
    value.removeListener(this.valueListener);
    Property inner = value.getProperty(this.subPropertyName);
    inner.removeListener(this.innerListener);
    inner.getProperty("x").removeListener(this.coordListener);
    inner.getProperty("y").removeListener(this.coordListener);
    Property errors = inner.getProperty("errors");
    errors.removeListener(this.coordListener);
  }

  public final void paint(DrawState item, int index, Graphics2D g) {
    Property property = (Property)item.keys[index];
    Vector errors = this.getErrors(property);
    String text = this.getText(property);
    int x = this.getElementX(property);
    int y = this.getElementY(property);
    int newline = text.indexOf('\n');
    // A null errors list counts as zero errors, so the plain drawing branch is taken.
    int errorCount = errors == null ? 0 : errors.size();
    Font font = (Font)property.getPropertyValue("font");
    Color color = this.pickColor(item, index, (Color)property.getPropertyValue("color"));
    // Line height is the font ascent taken from the canvas graphics. Each line's baseline is y
    // plus ascent, and each newline moves y down by one ascent.
    int ascent = canvas.getGraphics().getFontMetrics(getFont(property)).getAscent();
    int from;
    int to;
    LocatedException error;
    if (errorCount > 0) {
      int start = 0;
      AttributedString styled = new AttributedString(text);
      styled.addAttribute(TextAttribute.FOREGROUND, color);
      styled.addAttribute(TextAttribute.FONT, font);
      Iterator it = errors.iterator();

      // mark each error range in red and underline it
      while(it.hasNext()) {
        error = (LocatedException)it.next();
        // The error's line and column fields are used as start and end character offsets into the
        // whole text; start is still 0 here.
        from = start + error.line;
        to = start + error.column;
        if (from >= text.length() || from >= to) {
          from = 0;
          System.err.println("Warning: Adjust position of error message");
        }

        if (to > text.length()) {
          to = text.length();
          System.err.println("Warning: Adjust position of error message");
        }

        // An empty range, such as 0..0, has nothing to mark.
        if (from < to) {
          styled.addAttribute(TextAttribute.FOREGROUND, Color.red, from, to);
          styled.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL, from, to);
        }
      }

      // Each line is drawn from the one styled string, so error ranges that span a line break keep
      // their style on both lines. An empty line, where the newline sits at start, draws nothing
      // but still advances y.
      while(newline > -1) {
        if (newline > start) {
          g.drawString(styled.getIterator(null, start, newline), x, y + ascent);
        }

        y += ascent;
        start = newline + 1;
        newline = text.indexOf('\n', start);
      }

      // The text after the last newline is drawn only when it is not empty.
      if (text.length() > start) {
        g.drawString(styled.getIterator(null, start, text.length()), x, y + ascent);
      }
    } else {
      // Without errors, the graphics font and colour are set once and used for every line.
      g.setFont(font);
      g.setColor(color);
      from = 0;

      while(newline > -1) {
        g.drawString(text.substring(from, newline), x, y + ascent);
        y += ascent;
        from = newline + 1;
        // indexOf(10) searches for the newline character, the same as '\n'.
        newline = text.indexOf(10, from);
      }

      // For single-line text, from stays 0 and the whole text is drawn unchanged.
      if (from > 0) {
        text = text.substring(from);
      }

      g.drawString(text, x, y + ascent);
    }

  }

  public final boolean hitTest(DrawState item, int index, double px, double py) {
    Property property = (Property)item.keys[index];
    String text = this.getText(property);
    int newline = text.indexOf('\n');
    // Single-line text returns true without any measuring; only text with several lines is checked
    // line by line.
    if (newline == -1) {
      return true;
    } else {
      Graphics2D g;
      (g = (Graphics2D)canvas.getGraphics()).scale(canvas.getScale(), canvas.getScale());
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, Main.antialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
      g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      FontMetrics metrics = g.getFontMetrics(getFont(property));
      int ascent = metrics.getAscent();
      int start = 0;
      px -= (double)this.getElementX(property);
      // The point is moved into coordinates relative to the first baseline, because string bounds
      // measure y from the baseline, negative above it.
      py -= (double)(this.getElementY(property) + ascent);

      // test the point against each line in turn
      do {
        Rectangle2D bounds = metrics.getStringBounds(text, start, newline, g);
        if (bounds.contains(px, py)) {
          return true;
        }

        // A point that missed this line's box and lies above its baseline cannot be in any later
        // line, since later lines lie lower.
        if (py < 0.0D) {
          return false;
        }

        // Shift the point up by one line height so the next line is tested against its own
        // baseline at 0.
        py -= (double)ascent;
        start = newline + 1;
        newline = text.indexOf(10, start);
      } while(newline > -1);

      Rectangle2D lastBounds = metrics.getStringBounds(text, start, text.length(), g);
      return lastBounds.contains(px, py);
    }
  }

  /**
   * Highlighting a property also highlights its parent through parentKind, then sets flag 1 for
   * this entry and repaints it.
   */
  public final void setHighlighted(DrawState item, int index, boolean highlighted) {
    Property property = (Property)item.keys[index];
    Element parent = property.getParent();
    this.setElementFlag(this.parentKind, parent, highlighted);
    item.setFlag(index, highlighted, 1);
    canvas.repaintObject(index);
  }

  protected final void bindElement(DrawState item, Element element, int index) {
    Property property = (Property)element;
    String text = this.getText((Property)element);
    Graphics2D g;
    (g = (Graphics2D)canvas.getGraphics()).scale(canvas.getScale(), canvas.getScale());
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, Main.antialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    FontMetrics metrics = g.getFontMetrics(getFont(property));
    int ascent = metrics.getAscent();
    double width = 0.0D;
    double height = 0.0D;
    int start = 0;
    int newline = text.indexOf(10);

    // Width is the widest line. Each line but the last adds one ascent to the height, and the last
    // line adds its full bounds height.
    while(newline > -1) {
      width = Math.max(width, metrics.getStringBounds(text, start, newline, g).getWidth());
      height += (double)ascent;
      start = newline + 1;
      newline = text.indexOf(10, start);
    }

    Rectangle2D lastBounds = metrics.getStringBounds(text, start, text.length(), g);
    width = Math.max(width, lastBounds.getWidth());
    height += lastBounds.getHeight();
    int x = this.getElementX(element);
    int y = this.getElementY(element);
    // Bounds pad the text by 2 on the left and right and by 1 above and below. The third and
    // fourth values are passed as x+width+2 and y+height+1. For example, x=10, y=20, width 30 and
    // height 14 give 8, 19, 42, 35.
    item.setBounds(index, (double)(x - 2), (double)(y - 1), (double)x + width + 2.0D, (double)y + height + 1.0D);
  }

  private static Font getFont(Property property) {
    return (Font)property.getPropertyValue("font");
  }

  /**
   * Subclasses may override this to supply other text; the value is cast to String, so a value of
   * another type throws ClassCastException.
   */
  public String getText(Property property) {
    return (String)property.getValue();
  }

  /**
   * Errors are read from the property's "errors" property; paint treats a null result as no
   * errors.
   */
  public Vector getErrors(Property property) {
    return (Vector)property.getPropertyValue("errors");
  }
}
