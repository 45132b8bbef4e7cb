/*
 * Flow layout whose preferred width is that of the widest visible component, with rows wrapped at
 * the container's current width to get the height.
 */
package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public final class ProcessLayout extends FlowLayout {
	public ProcessLayout(int align, int gap, int vgap) {
		super(align, gap, vgap);
	}
	
	// Width of the widest visible component; height from wrapping the components into the container's current width.
	public final Dimension preferredLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			Dimension dim = new Dimension(0, 0);
			int count = target.getComponentCount();

			Component m;
			Dimension d;
			for (int i = 0; i < count; ++i) {
				if ((m = target.getComponent(i)).isVisible()) {
					d = m.getPreferredSize();
					dim.width = Math.max(dim.width, d.width);
				}
			}

			Insets insets = target.getInsets();
			Dimension size = target.getSize();
			// The usable width leaves out the insets and a horizontal gap on each side. When the
			// container has no size yet, this is negative and every visible component starts a new
			// row.
			size.width -= insets.left + insets.right + (this.getHgap() << 1);
			int h = 0;
			int width = 0;

			for (int i = 0; i < count; ++i) {
				if ((m = target.getComponent(i)).isVisible()) {
					Dimension d1 = m.getPreferredSize();

					// Example: usable width 190, hgap 5, and two components 100 wide, 20 and 30
					// high. The second does not fit after 105, so the height gains 20 plus vgap,
					// and the new row is 30 high.
					if (width + d1.width > size.width) {
						dim.height += h + this.getVgap();
						h = 0;
						width = 0;
					}

					h = Math.max(h, d1.height);
					width += d1.width + this.getHgap();
				}
			}

			dim.height += h;
			dim.width += insets.left + insets.right + (this.getHgap() << 1);
			dim.height += insets.top + insets.bottom + (this.getVgap() << 1);
			return dim;
		}
	}
}
