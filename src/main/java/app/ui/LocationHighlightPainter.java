/*
 * Keeps at most one highlighted element and paints it in EMPH_COL, while every other element gets
 * the base painter's color.
 */
package app.ui;

import com.talvitec.model.core2.Element;

import java.awt.Color;

/**
 * Location painter that draws one chosen location in the emphasis color.
 */
public final class LocationHighlightPainter extends LocationPainter {
  private Element highlighted = null;

  public LocationHighlightPainter(int order) {
    super(10, null, null);
  }

  protected final Color pickColor(DrawState item, int index, Color color) {
    if (item.keys[index] == this.highlighted) {
      return EMPH_COL;
    } else {
      return super.pickColor(item, index, color);
    }
  }

  private void repaintHighlight() {
    if (this.highlighted != null) {
      DrawState item;
      // An element that has no draw table is skipped and nothing is repainted.
      if ((item = this.getTable(this.highlighted)) != null) {
        int index = item.indexOf(this.highlighted, this.kind);
        canvas.repaintObject(index);
      }

    }
  }

  public final void setHighlighted(Element element) {
    // Repainting both before and after the switch refreshes the element losing the highlight and
    // the one gaining it; a null on either side is skipped.
    if (this.highlighted != element) {
      this.repaintHighlight();
      this.highlighted = element;
      this.repaintHighlight();
    }

  }
}
