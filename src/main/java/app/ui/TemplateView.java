/*
 * Draws one template of a document on a Swing panel and lets callers pick, mark, select and trace
 * its elements. Drawing goes through a caller-supplied map from ElementKind to ElementPainter. The
 * painters fill a shared DrawState, which holds four bounds per object, a depth sort order, flag
 * bits and a meta counter per object. setDocument must come before setTemplate, because
 * setTemplate expects the template's document to be the current one and only setDocument attaches
 * the painters. Layout sets the view rectangle fMinX..fMaxY and fViewToPanel; painting, hit tests
 * and repaint regions all map between view and panel coordinates through that transform. The
 * static exporters run the same sequence off screen.
 */
package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Constants;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.EmptyTranslator;
import com.talvitec.model.system.Translator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JViewport;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsio.ps.PSGraphics2D;

public class TemplateView
        extends JPanel
        implements Constants {

    /**
     * Detaches every painter from the old document, then attaches each one under its own map key
     * to the new document. The template is cleared without a relayout, so setTemplate has to
     * follow before anything new is drawn.
     */
    public final void setDocument(Document document) {
        if (document != fDocument) {
            if (fDocument != null) {
                for (Object o : fPainters.values()) {
                    ElementPainter painter = (ElementPainter) o;
                    painter.detach(fDocument);
                }
            }

            fDocument = document;
            // The old template belongs to the old document, so it cannot stay current.
            fTemplate = null;

            if (fDocument != null) {
                Set elements = fPainters.entrySet();
                for (Object element : elements) {
                    Map.Entry entry = (Map.Entry) element;
                    ElementPainter painter =
                            (ElementPainter) entry.getValue();
                    painter.attach(this, (ElementKind) entry.getKey(),
                            fDocument);
                }
            }
            repaint();
        }
    }

    /**
     * When assertions are enabled, a template from another document is rejected; null is allowed
     * and leaves the view empty with bounds 0..1.
     */
    public final void setTemplate(Template template) {
        if (!assertionsDisabled && template != null && template.getDocument() != fDocument) {
            throw new AssertionError();
        }
        if (template != fTemplate) {
            // Runs before fTemplate changes because setSelected looks up the old selection's kind
            // in the current DrawState; updateLayout(false) then replaces that state, and the old
            // index would point into the new one.
            setSelected(-1);

            fTemplate = template;
            updateLayout(false);
        }
    }

    public final void setScale(double scale) {
        if (fScale != scale) {
            // Inside a viewport the zoom goes through setViewBounds, which derives the real scale
            // from the new visible rectangle; outside one, the scale is stored and only the states
            // are laid out again.
            if (getParent() instanceof JViewport) {
                JViewport viewport = (JViewport) getParent();
                Point origin = viewport.getViewPosition();
                Dimension size = viewport.getExtentSize();

                try {
                    // Turns the viewport's top-left pixel into view coordinates so the arithmetic
                    // below works in view units.
                    fViewToPanel.inverseTransform(origin, origin);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }

                // keep the centre of the visible area fixed while zooming
                double minX = origin.getX();
                double minY = origin.getY();
                // Example: extent 800x600 at scale 1, zooming to 2: factor 0.5, minX grows by
                // (800-400)/2 = 200 and the rectangle is 400x300 units. setViewBounds then gets
                // min(800/400, 600/300) = 2 back as the scale.
                double width = size.width / fScale;
                double height = size.height / fScale;
                double factor = fScale / scale;
                minX += (width - factor * width) / 2.0;
                minY += (height - factor * height) / 2.0;
                double maxX = minX + factor * width;
                double maxY = minY + factor * height;
                setViewBounds(minX, minY, maxX, maxY);
            } else {
                fScale = scale;
                updateLayout(true);
            }
        }
    }

    public final void setGridVisible(boolean visible) {
        if (visible != fShowGrid) {
            fShowGrid = visible;
            repaint();
        }
    }

    /**
     * kind is an ElementKind ordinal and indexes fVisibility directly; paint and hitTest skip
     * kinds whose flag is false.
     */
    public final void setVisibleKind(int kind, boolean visible) {
        if (fVisibility[kind] != visible) {
            fVisibility[kind] = visible;
            repaint();
        }
    }

    /**
     * Sizes below 32 are ignored without notice. A repaint is needed only while the grid is shown.
     */
    public final void setGridSize(int size) {
        if (size != fGridSize && size >= 32) {
            fGridSize = size;
            if (fShowGrid) {
                repaint();
            }
        }
    }

    /**
     * Needs a current template, because its "name" property is read and cast to String; the name
     * becomes the PostScript title and fills the progress message taken from the resource bundle.
     */
    public final void exportPostScript(Translator translator) {
        GraphicsFileExporter exporter =
                new PsExporter(this, translator);
        Properties properties = new Properties();
        String name =
                (String) fTemplate.getProperty("name").getValue();
        properties.setProperty(PSGraphics2D.ORIENTATION, "Portrait");
        properties.setProperty(PSGraphics2D.FOR, System.getProperty("user.name"));
        properties.setProperty(PSGraphics2D.TITLE, name);
        exporter.setProperties(properties);
        exporter.export(this, MessageFormat.format(
                bundle.getString("m_exportingTemplate"), name),
                name);
    }

    public final void exportDefault() {
        exportPostScript(new EmptyTranslator());
    }

    /**
     * The view rectangle is scaled to pixels and rounded up, e.g. a width of 250.3 units at scale
     * 2 gives ceil(500.6) = 501.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(
                (int) Math.ceil((fMaxX - fMinX) * fScale),
                (int) Math.ceil((fMaxY - fMinY) * fScale));
    }

    /**
     * Builds a private painter map and a PsTemplateView, so the export shares no layout state with
     * any on-screen view. The layout runs once against a throw-away 10x10 vector graphics. The
     * real graphics is then created at the resulting preferred size and printed to.
     */
    public static void exportTemplate(Template template, OutputStream out,
                                      VectorGraphicsFactory factory, Properties properties,
                                      Translator translator) throws IOException {
        HashMap painters = new HashMap();
        painters.put(ElementKind.STATENAME,
                new PropertyColumnRenderer(10, "#location", "name",
                        translator));
        painters.put(ElementKind.INVARIANT,
                new PropertyColumnRenderer(10, "#location", "invariant",
                        translator));
        painters.put(ElementKind.SELECT,
                new PropertyColumnRenderer(10, "#edge", "select",
                        translator));
        painters.put(ElementKind.GUARD,
                new PropertyColumnRenderer(10, "#edge", "guard",
                        translator));
        painters.put(ElementKind.ASSIGNMENT,
                new PropertyColumnRenderer(10, "#edge", "assignment",
                        translator));
        painters.put(ElementKind.SYNC,
                new PropertyColumnRenderer(10, "#edge", "synchronisation",
                        translator));
        painters.put(ElementKind.PROBABILITY,
                new PropertyColumnRenderer(10, "#edge", "probability",
                        translator));
        painters.put(ElementKind.TRANSITION,
                new HighlightSet(8));
        painters.put(ElementKind.LOCATION,
                new LocationHighlightPainter(10));
        painters.put(ElementKind.BRANCH_POINT,
                new BranchPointPainter(12));

        // a throw-away graphics context is used to lay out the template first
        VectorGraphics dummy = factory.createGraphics(new ByteArrayOutputStream(),
                new Dimension(10, 10));
        TemplateView view = new PsTemplateView(painters,
                dummy);

        dummy.startExport();
        view.setVisible(true);
        view.setScale(1.0);
        // setDocument attaches the painters and must come before setTemplate, which checks the
        // document and builds the layout.
        view.setDocument(template.getDocument());
        view.setTemplate(template);
        dummy.endExport();

        // Page size comes from the layout just built, which is why the layout pass has to finish
        // first.
        VectorGraphics exporter = factory.createGraphics(out,
                view.getPreferredSize());
        exporter.setProperties(properties);

        exporter.startExport();
        view.print(exporter);
        exporter.endExport();

        // Detaches the painters from the document once printing is done.
        view.setDocument(null);
    }

    /**
     * Same sequence as exportTemplate, but onto a BufferedImage. This painter map holds eight
     * kinds; unlike exportTemplate, it has no PROBABILITY or BRANCH_POINT entry.
     */
    public static Image renderImage(Template template, Translator translator) {
        HashMap painters = new HashMap();
        painters.put(ElementKind.STATENAME,
                new PropertyColumnRenderer(10, "#location", "name",
                        translator));
        painters.put(ElementKind.INVARIANT,
                new PropertyColumnRenderer(10, "#location", "invariant",
                        translator));
        painters.put(ElementKind.SELECT,
                new PropertyColumnRenderer(10, "#edge", "select",
                        translator));
        painters.put(ElementKind.GUARD,
                new PropertyColumnRenderer(10, "#edge", "guard",
                        translator));
        painters.put(ElementKind.ASSIGNMENT,
                new PropertyColumnRenderer(10, "#edge", "assignment",
                        translator));
        painters.put(ElementKind.SYNC,
                new PropertyColumnRenderer(10, "#edge", "synchronisation",
                        translator));
        painters.put(ElementKind.TRANSITION,
                new HighlightSet(8));
        painters.put(ElementKind.LOCATION,
                new LocationHighlightPainter(10));

        // A tiny indexed image gives the view a Graphics for layout before the real image size is
        // known.
        BufferedImage dummy = new BufferedImage(10, 10,
                BufferedImage.TYPE_BYTE_INDEXED);
        Graphics dummyGraphics = dummy.getGraphics();
        ImageTemplateView view = new ImageTemplateView(painters,
                dummyGraphics);
        view.setVisible(true);
        view.setScale(1.0);
        view.setDocument(template.getDocument());
        view.setTemplate(template);

        Dimension size = view.getPreferredSize();

        // The image is sized from the laid-out preferred size, so it exactly covers the view
        // rectangle at scale 1.
        BufferedImage image = new BufferedImage((int) size.getWidth(),
                (int) size.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);

        Graphics imageGraphics = image.getGraphics();
        view.print(imageGraphics);

        // Detach first, then release both graphics contexts; the image itself is returned to the
        // caller.
        view.setDocument(null);
        imageGraphics.dispose();
        dummyGraphics.dispose();

        return image;
    }

    /**
     * Paints in three layers: the grid in panel pixels, the elements under fViewToPanel, and the
     * selection rectangle back in panel pixels.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;

        // The grid is skipped once a cell would span less than 2 pixels, e.g. grid 32 at scale
        // 0.05 gives 1.6 pixels.
        if (fShowGrid && fScale * fGridSize >= 2.0) {
            Rectangle clipRect = g2d.getClipBounds();
            Point2D tl = new Point2D.Double(clipRect.getX(),
                    clipRect.getY());
            Point2D br = new Point2D.Double(
                    clipRect.getX() + clipRect.getWidth(),
                    clipRect.getY() + clipRect.getHeight());

            try {
                // The clip corners are mapped to view coordinates, snapped outward to grid
                // multiples and mapped back, so the dots sit on true grid lines. Example: grid 32,
                // x from 45 to 100 snaps to 32 to 128.
                fViewToPanel.inverseTransform(tl, tl);
                fViewToPanel.inverseTransform(br, br);
            } catch (NoninvertibleTransformException e) {
                throw new IllegalStateException(e);
            }

            tl.setLocation(snapDown(tl.getX(), fGridSize),
                    snapDown(tl.getY(), fGridSize));
            br.setLocation(snapUp(br.getX(), fGridSize),
                    snapUp(br.getY(), fGridSize));

            fViewToPanel.transform(tl, tl);
            fViewToPanel.transform(br, br);

            // grid lines are drawn as dots every 4 pixels
            double step = fGridSize * fScale;
            g.setColor(fGridCol);
            double x = tl.getX();
            while (x <= br.getX()) {
                // Snapping down can put the first column left of the clip, so such columns are
                // skipped.
                if (!(x < clipRect.getX())) {
                    int ix = (int) x;
                    double y = tl.getY();
                    while (y <= br.getY()) {
                        // A line with equal endpoints plots a single pixel, which gives the dotted
                        // look.
                        g2d.drawLine(ix, (int) y, ix, (int) y);
                        y += 4.0;
                    }
                }
                x += step;
            }

            double y = tl.getY();
            while (y <= br.getY()) {
                if (!(y < clipRect.getY())) {
                    int iy = (int) y;
                    x = tl.getX();
                    while (x < br.getX()) {
                        g2d.drawLine((int) x, iy, (int) x, iy);
                        x += 4.0;
                    }
                }
                y += step;
            }
        }

        // Saved so the selection rectangle, which is kept in panel pixels, is drawn without the
        // view transform.
        AffineTransform panelTransform = g2d.getTransform();
        g2d.transform(fViewToPanel);

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                Main.antialias ?
                        RenderingHints.VALUE_ANTIALIAS_ON :
                        RenderingHints.VALUE_ANTIALIAS_OFF);

        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        // Once the view transform is applied, the clip is in view units and can be compared
        // straight with the stored bounds; with no clip, all content is used.
        if (fDrawState != null) {
            fDrawState.ensureSorted();
            Rectangle2D clip = g2d.getClipBounds();
            if (clip == null) {
                clip = fDrawState.getBounds();
            }

            double minX = clip.getX();
            double minY = clip.getY();
            double maxX = minX + clip.getWidth();
            double maxY = minY + clip.getHeight();
            // four values per object: minX, minY, maxX, maxY
            double[] bounds = fDrawState.bounds;

            for (int i = 0; i < fDrawState.count; ++i) {
                // sortOrder maps a paint position to an object index; bounds are indexed by object
                // index times four (minX, minY, maxX, maxY).
                int depthIndex = fDrawState.sortOrder[i];
                int boundIndex = depthIndex << 2;
                // An object is drawn only if any of its low four flag bits is set, its box
                // overlaps the clip and its kind is visible. Objects earlier in sortOrder are
                // painted first and end up underneath.
                if ((fDrawState.getLowFlags(depthIndex) & 0xf) > 0 &&
                        maxX >= bounds[boundIndex] &&
                        maxY >= bounds[boundIndex + 1] &&
                        minX <= bounds[boundIndex + 2] &&
                        minY <= bounds[boundIndex + 3]) {
                    ElementKind kind = fDrawState.getType(depthIndex);
                    if (fVisibility[kind.ordinal()]) {
                        ElementPainter painter =
                                (ElementPainter) fPainters.get(kind);
                        painter.paint(fDrawState, depthIndex, g2d);
                    }
                }
            }
        }
        g2d.setTransform(panelTransform);

        // fSelectRect is already in panel pixels, as stored by setSelectionRect.
        if (fSelectRect != null) {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g2d.setColor(AREA_SELECT_COL);
            g2d.draw(fSelectRect);
            // The outline is always drawn; the translucent fill only when antialiasing is on.
            if (Main.antialias) {
                g2d.setPaint(fSelectFill);
                g2d.fill(fSelectRect);
            }
        }
    }

    /**
     * Goes straight to paintComponent, so exports draw only the panel's own content, with no
     * border or child painting.
     */
    @Override
    public void print(Graphics g) {
        paintComponent(g);
    }

    /**
     * Maps a view-coordinate box to pixels, flooring the origin and rounding the extent up, so the
     * scrolled area covers the whole box.
     */
    public final void scrollToRect(double minX, double minY,
                                   double maxX, double maxY) {
        Point2D tl = new Point2D.Double(minX, minY);
        Point2D br = new Point2D.Double(maxX, maxY);
        fViewToPanel.transform(tl, tl);
        fViewToPanel.transform(br, br);
        scrollRectToVisible(new Rectangle((int) Math.floor(tl.getX()),
                (int) Math.floor(tl.getY()),
                (int) Math.ceil(br.getX() - tl.getX()),
                (int) Math.ceil(br.getY() - tl.getY())));
    }

    /**
     * pos is an object index, not a sort position. Its min/max bounds are turned into origin plus
     * size for scheduleRepaint.
     */
    public final void repaintObject(int pos) {
        if (!assertionsDisabled && pos >= fDrawState.count) {
            throw new AssertionError();
        }
        double[] bounds = fDrawState.bounds;
        int i = pos << 2;
        scheduleRepaint(bounds[i], bounds[i + 1], bounds[i + 2] - bounds[i],
                bounds[i + 3] - bounds[i + 1]);
    }

    /**
     * Width and height are taken from the floored left and top edges, so the rounded area still
     * covers the right edge. Example: x from 10.6 to 20.2 gives origin 10 and width ceil(10.2) =
     * 11.
     */
    private void scheduleRepaint(double x, double y,
                                 double width, double height) {
        Point2D tl = new Point2D.Double(x, y);
        Point2D br = new Point2D.Double(x + width, y + height);
        fViewToPanel.transform(tl, tl);
        fViewToPanel.transform(br, br);
        repaint((int) Math.floor(tl.getX()), (int) Math.floor(tl.getY()),
                (int) Math.ceil(br.getX() - Math.floor(tl.getX())),
                (int) Math.ceil(br.getY() - Math.floor(tl.getY())));
    }

    public final AffineTransform getViewTransform() {
        return fViewToPanel;
    }

    /**
     * Walks sortOrder backwards, so the object painted last, the topmost, wins. A cheap box test
     * runs before the painter's exact hitTest. Returns an object index, or -1 on a miss.
     */
    public final int hitTest(double x, double y) {
        fDrawState.ensureSorted();
        double[] bounds = fDrawState.bounds;
        for (int i = fDrawState.count - 1; i >= 0; --i) {
            int depthIndex = fDrawState.sortOrder[i];
            int boundIndex = depthIndex << 2;
            ElementKind kind = fDrawState.getType(depthIndex);
            ElementPainter painter =
                    (ElementPainter) fPainters.get(kind);

            if (fVisibility[kind.ordinal()] &&
                    x >= bounds[boundIndex] && y >= bounds[boundIndex + 1] &&
                    x <= bounds[boundIndex + 2] && y <= bounds[boundIndex + 3] &&
                    painter.hitTest(fDrawState, depthIndex, x, y)) {
                return depthIndex;
            }
        }
        return -1;
    }

    /**
     * Looks only at one kind and ignores the visibility flags. Each box grows by 3 view units on
     * every side, so thin items can be picked; the painter still gives the final answer.
     */
    public final int hitTestKind(double x, double y, ElementKind kind) {
        fDrawState.ensureSorted();
        double[] bounds = fDrawState.bounds;
        for (int i = fDrawState.count - 1; i >= 0; --i) {
            int depthIndex = fDrawState.sortOrder[i];
            int boundIndex = depthIndex << 2;
            ElementPainter painter;
            if (fDrawState.getType(depthIndex) == kind &&
                    x >= bounds[boundIndex] - 3.0 &&
                    y >= bounds[boundIndex + 1] - 3.0 &&
                    x <= bounds[boundIndex + 2] + 3.0 &&
                    y <= bounds[boundIndex + 3] + 3.0 &&
                    (painter = (ElementPainter) fPainters.get(kind)).hitTest(
                            fDrawState, depthIndex, x, y)) {
                return depthIndex;
            }
        }
        return -1;
    }

    /**
     * A hit of k1 always wins over k2, whatever their depth.
     */
    public final int hitTestKinds(double x, double y, ElementKind k1,
                                  ElementKind k2) {
        int index = hitTestKind(x, y, k1);
        if (index != -1) {
            return index;
        }
        return hitTestKind(x, y, k2);
    }

    public final int indexOf(Object e, ElementKind kind) {
        return fDrawState.indexOf(e, kind);
    }

    /**
     * An entry as k1 is preferred over one as k2.
     */
    public final int indexOfEither(Object e, ElementKind k1,
                                   ElementKind k2) {
        int index = fDrawState.indexOf(e, k1);
        if (index != -1) {
            return index;
        }
        return fDrawState.indexOf(e, k2);
    }

    /**
     * selection is indexed by object index and needs at least getObjectCount() slots. An object is
     * selected only if its box lies fully inside the rectangle: with rectangle 0,0,100,100, a box
     * spanning x 10..110 is not selected. Visibility is not checked.
     */
    public final void selectInRect(double minX, double minY,
                                   double width, double height,
                                   boolean[] selection) {
        double[] bounds = fDrawState.bounds;
        for (int i = fDrawState.count - 1; i >= 0; --i) {
            int index = i << 2;
            selection[i] =
                    minX <= bounds[index] &&
                            minY <= bounds[index + 1] &&
                            minX + width >= bounds[index + 2] &&
                            minY + height >= bounds[index + 3];
        }
    }

    public final int getObjectCount() {
        return fDrawState.count;
    }

    /**
     * Positions here are object indices as returned by hitTest and indexOf.
     */
    public final Object getObject(int pos) {
        return fDrawState.keys[pos];
    }

    public final ElementKind getKind(int pos) {
        return fDrawState.getType(pos);
    }

    /**
     * Flag bit 4 marks an object; setMarked repaints only that object's box, and only when the bit
     * actually changes.
     */
    public final boolean isMarked(int pos) {
        return fDrawState.hasFlag(pos, 4);
    }

    public final void setMarked(int pos, boolean marked) {
        if (fDrawState.hasFlag(pos, 4) != marked) {
            fDrawState.setFlag(pos, marked, 4);
            repaintObject(pos);
        }
    }

    /**
     * Index -1 means no selection. The old object is unhighlighted and the new one highlighted,
     * each through the painter of its own kind; both indices refer to the current DrawState.
     */
    public final void setSelected(int selected) {
        if (fSelected != selected) {
            if (fSelected > -1) {
                ElementPainter painter =
                        (ElementPainter) fPainters.get(
                                fDrawState.getType(fSelected));
                painter.setHighlighted(fDrawState, fSelected, false);
            }
            fSelected = selected;
            if (fSelected > -1) {
                ElementPainter painter =
                        (ElementPainter) fPainters.get(
                                fDrawState.getType(fSelected));
                painter.setHighlighted(fDrawState, fSelected, true);
            }
        }
    }

    /**
     * Tight bounds of the laid-out objects; fMinX..fMaxY can be larger because of centring
     * padding.
     */
    public final Rectangle2D getContentBounds() {
        return fDrawState.getBounds();
    }

    /**
     * Requires a displayable panel inside a JViewport, checked only with assertions enabled. The
     * scale is chosen so the requested rectangle fits the extent: 800x600 with a 400x100 rectangle
     * gives min(2, 6) = 2. The painters then lay out again, the bounds widen to include all
     * content, and the viewport scrolls so the requested corner is at the top left.
     */
    public final void setViewBounds(double minX, double minY,
                                    double maxX, double maxY) {

        if (!assertionsDisabled && getGraphics() == null) {
            throw new AssertionError();
        } else if (!assertionsDisabled && !(getParent() instanceof JViewport)) {
            throw new AssertionError();
        } else {
            JViewport viewport = (JViewport) getParent();
            Dimension size = viewport.getExtentSize();

            fMinX = minX;
            fMinY = minY;
            fMaxX = maxX;
            fMaxY = maxY;

            if (fTemplate != null) {
                fScale = Math.min(size.width / (maxX - minX),
                        size.height / (maxY - minY));

                // While fUpdating is true, scheduleUpdate queues nothing, so changes made during
                // this relayout do not trigger another pass.
                fUpdating = true;
                for (Object o : fPainters.values()) {
                    ElementPainter painter = (ElementPainter) o;
                    painter.relayout(fTemplate);
                }
                fUpdating = false;

                Rectangle2D rect = fDrawState.getBounds();
                fMinX = Math.min(rect.getMinX(), fMinX);
                fMinY = Math.min(rect.getMinY(), fMinY);
                fMaxX = Math.max(rect.getMaxX(), fMaxX);
                fMaxY = Math.max(rect.getMaxY(), fMaxY);
            }

            double width = size.width / fScale;
            double height = size.height / fScale;
            // Pads the left and top when the viewport is wider or taller than the content.
            // Example: 800 pixels at scale 2 is 400 units against content 0..300, so fMinX drops
            // to -50.
            if (width > fMaxX - fMinX) {
                fMinX -= (width - fMaxX + fMinX) / 2.0;
            }
            if (height > fMaxY - fMinY) {
                fMinY -= (height - fMaxY + fMinY) / 2.0;
            }

            revalidate();
            updateViewTransform();
            repaint();

            // Uses the requested minX and minY, not the widened fMinX, so exactly the asked-for
            // corner lands at the viewport's origin.
            Point2D origin = new Point2D.Double(minX, minY);
            fViewToPanel.transform(origin, origin);
            // Scroll mode is switched only around this jump and then set back to BLIT_SCROLL_MODE.
            viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
            viewport.setViewPosition(
                    new Point((int) origin.getX(), (int) origin.getY()));
            viewport.setScrollMode(JViewport.BLIT_SCROLL_MODE);
        }
    }

    public final void setSelectionRect(double minX, double minY,
                                       double width, double height) {
        if (fSelectRect == null ||
                fSelectRect.getX() != minX ||
                fSelectRect.getY() != minY ||
                fSelectRect.getWidth() != width ||
                fSelectRect.getHeight() != height) {
            // The rectangle arrives in view coordinates and is stored in panel pixels, floored and
            // rounded up outward.
            Point2D tl = new Point2D.Double(minX, minY);
            Point2D br = new Point2D.Double(minX + width, minY + height);
            fViewToPanel.transform(tl, tl);
            fViewToPanel.transform(br, br);

            if (fSelectRect != null) {
                // Repaints the old area first; the extra pixel covers the outline's right and
                // bottom edges.
                repaint((int) fSelectRect.getX(), (int) fSelectRect.getY(),
                        (int) fSelectRect.getWidth() + 1,
                        (int) fSelectRect.getHeight() + 1);
            } else {
                fSelectRect = new Rectangle2D.Double();
            }

            int ix = (int) Math.floor(tl.getX());
            int iy = (int) Math.floor(tl.getY());
            int righ = (int) Math.ceil(br.getX());
            int botm = (int) Math.ceil(br.getY());
            fSelectRect.setRect(ix, iy, righ - ix, botm - iy);
            repaint(ix, iy, righ - ix + 1, botm - iy + 1);
        }
    }

    public final void clearSelectionRect() {
        if (fSelectRect != null) {
            repaint((int) fSelectRect.getX(), (int) fSelectRect.getY(),
                    (int) fSelectRect.getWidth() + 1,
                    (int) fSelectRect.getHeight() + 1);
            fSelectRect = null;
        }
    }

    /**
     * meta holds one counter per object. Each call adds incr to it, and the counter is read back
     * through getLowMeta and getHighMeta. For locations and edges, pos is appended to the trace
     * list when a positive step starts from zero. On a negative step whose count is at most -incr,
     * the last entry is removed: a count of 1 with incr -1 removes it. The node must be laid out
     * in the current DrawState.
     */
    public final void updateTrace(Node e, int incr, int pos) {
        int objIndex = -1;

        if (e instanceof Location) {
            objIndex = fDrawState.indexOf(e, ElementKind.LOCATION);
            if (incr > 0) {
                if (fDrawState.getLowMeta(objIndex) == 0) {
                    fLocationTrace.add(new Integer(pos));
                }
            } else if (fDrawState.getLowMeta(objIndex) <= -incr) {
                fLocationTrace.remove(fLocationTrace.size() - 1);
            }
        } else if (e instanceof Edge) {
            objIndex = fDrawState.indexOf(e, ElementKind.TRANSITION);
            if (incr > 0) {
                if (fDrawState.getLowMeta(objIndex) == 0) {
                    fEdgeTrace.add(new Integer(pos));
                }
            } else if (fDrawState.getLowMeta(objIndex) <= -incr) {
                fEdgeTrace.remove(fEdgeTrace.size() - 1);
            }
        } else if (e instanceof BranchPoint) {
            objIndex = fDrawState.indexOf(e, ElementKind.BRANCH_POINT);
        }

        fDrawState.meta[objIndex] += incr;
        repaintObject(objIndex);
        repaint();
    }

    /**
     * Only locations and edges carry a weight; any other node returns without change.
     */
    public final void updateTraceWeight(Node e, int weight) {
        ElementKind kind;

        if (e instanceof Location) {
            kind = ElementKind.LOCATION;
        } else if (e instanceof Edge) {
            kind = ElementKind.TRANSITION;
        } else {
            return;
        }

        int index = fDrawState.indexOf(e, kind);
        // the weight is kept in the upper 16 bits of the counter
        fDrawState.meta[index] += weight << 16;
        repaintObject(index);
    }

    /**
     * Returns null while tracing is off or when both counts are zero. Otherwise the text is an
     * HTML fragment with the total from getLowMeta and the count up to the current position from
     * getHighMeta.
     */
    public final String traceText(int pos) {
        if (!fShowTrace) {
            return null;
        }

        int currentTraceVisits = fDrawState.getHighMeta(pos);
        int totalTraceVisits = fDrawState.getLowMeta(pos);
        if (totalTraceVisits == 0 && currentTraceVisits == 0) {
            return null;
        }

        return "Visited <b>" + totalTraceVisits
                + "</b> times by entire trace and <b>"
                + currentTraceVisits + "</b> times until current position.";
    }

    public final void startTrace() {
        fShowTrace = true;
    }

    /**
     * Ending a trace also wipes every counter and both trace lists.
     */
    public final void stopTrace() {
        fShowTrace = false;
        clearTrace();
    }

    /**
     * Zeroes every meta slot, weights included, and resets counter.
     */
    public final void clearTrace() {
        DrawState state = fDrawState;
        for (int i = 0; i < state.meta.length; i++) {
            state.meta[i] = 0;
        }
        counter = 0;
        fLocationTrace.clear();
        fEdgeTrace.clear();
    }

    /**
     * The field itself is returned, so callers see and share later changes.
     */
    public final Vector getLocationTrace() {
        return fLocationTrace;
    }

    public final Vector getEdgeTrace() {
        return fEdgeTrace;
    }

    /**
     * Needs a current template. The result is whatever value the LocationCounter visitor, given
     * this view, leaves in counter.
     */
    public final int countLocations() {
        counter = 0;
        fTemplate.acceptSafe(new LocationCounter(this));
        return counter;
    }

    public final int countEdges() {
        counter = 0;
        fTemplate.acceptSafe(new EdgeCounter(this));
        return counter;
    }

    /**
     * View-coordinate rectangle shown by the panel, padding included. fViewToPanel maps (fMinX,
     * fMinY) to pixel (0, 0), and getPreferredSize scales its width and height.
     */
    Template fTemplate = null;
    double fMinX;
    double fMinY;
    double fMaxX;
    double fMaxY;

    private static ResourceBundle bundle =
            ResourceBundle.getBundle("locale.Main");
    /**
     * Set from desiredAssertionStatus, so the explicit checks run only when assertions are enabled
     * for this class.
     */
    private static boolean assertionsDisabled;
    /**
     * Caller-owned map from ElementKind to ElementPainter. Paint and hit tests look painters up by
     * each object's kind.
     */
    private Map fPainters;
    private Document fDocument = null;
    private DrawState fDrawState;
    private Rectangle2D fSelectRect;
    private AffineTransform fViewToPanel = new AffineTransform();
    /**
     * The selection colour at alpha 60, used as the rectangle's fill.
     */
    private Color fSelectFill = new Color(
            TemplateView.AREA_SELECT_COL.getRed(),
            TemplateView.AREA_SELECT_COL.getGreen(),
            TemplateView.AREA_SELECT_COL.getBlue(),
            60);
    private Color fGridCol = Color.gray;
    private int fGridSize = 32;
    private boolean fShowGrid = false;
    private double fScale = 1.0;
    /**
     * True while painters build or relayout, and while an UpdateTask is queued; it stops
     * scheduleUpdate from queuing twice.
     */
    boolean fUpdating = false;
    private boolean[] fVisibility;

    private boolean fShowTrace = false;
    private Vector fLocationTrace = new Vector();
    private Vector fEdgeTrace = new Vector();

    /**
     * Object index of the highlighted object, or -1 for none.
     */
    private int fSelected = -1;
    /**
     * Written by the counting visitors and returned by countLocations and countEdges.
     */
    int counter = 0;

    static {
        assertionsDisabled = !TemplateView.class.desiredAssertionStatus();
    }

    /**
     * Starts with bounds 0..1 and an empty DrawState, so size and paint work before any template
     * is set.
     */
    public TemplateView(Map painters) {
        fDrawState = new DrawState();
        fPainters = painters;
        setBackground(Constants.PROCESS_FILL_COL);

        fMinX = fMinY = 0.0;
        fMaxX = fMaxY = 1.0;

        // One visibility flag is kept per kind, indexed by the kind's ordinal, so a map that leaves
        // some kinds out still finds the flag of each kind it holds.
        fVisibility = new boolean[ElementKind.values().length];
        for (int i = 0; i < fVisibility.length; ++i) {
            fVisibility[i] = true;
        }
    }

    /**
     * Rounds down to a multiple of size: coord -5 with size 32 gives floor(-0.156) * 32 = -32,
     * while snapUp gives 0.
     */
    private static double snapDown(double coord, double size) {
        return Math.floor(coord / size) * size;
    }

    private static double snapUp(double coord, double size) {
        return Math.ceil(coord / size) * size;
    }

    /**
     * Runs on the event thread. If an update is still pending, it clears the flag and lays out the
     * states again, keeping the current DrawState.
     */
    class UpdateTask implements Runnable {

        public void run() {
            if (fUpdating) {
                fThis.fUpdating = false;
                fThis.updateLayout(true);
            }
        }

        private TemplateView fThis;

        public UpdateTask(TemplateView view) {
            fThis = view;
        }
    }

    /**
     * Several requests before the queued task runs end in a single relayout.
     */
    final void scheduleUpdate() {
        if (!fUpdating) {
            fUpdating = true;
            EventQueue.invokeLater(new UpdateTask(this));
        }
    }

    /**
     * A painter asking about any template other than the current one gets null.
     */
    final DrawState modelOf(Template template) {
        return fTemplate == template ? fDrawState : null;
    }

    /**
     * With statesOnly false, the DrawState is replaced and every painter builds from scratch; with
     * true, the state is kept and the painters only relayout. The bounds are then reset tightly
     * around the content and padded inside a viewport, or set to 0..1 without a template.
     * revalidate picks up the new preferred size.
     */
    void updateLayout(boolean statesOnly) {
        if (!statesOnly) {
            fDrawState = new DrawState();
        }

        if (fTemplate != null) {
            fUpdating = true;
            if (statesOnly) {
                for (Object o : fPainters.values()) {
                    ElementPainter painter = (ElementPainter) o;
                    painter.relayout(fTemplate);
                }
            } else {
                for (Object o : fPainters.values()) {
                    ElementPainter painter = (ElementPainter) o;
                    painter.build(fTemplate);
                }
            }
            fUpdating = false;

            Rectangle2D rect = fDrawState.getBounds();
            fMinX = rect.getMinX();
            fMinY = rect.getMinY();
            fMaxX = rect.getMaxX();
            fMaxY = rect.getMaxY();

            if (getParent() instanceof JViewport) {
                JViewport viewport = (JViewport) getParent();
                Dimension size = viewport.getExtentSize();
                double width = size.width / fScale;
                double height = size.height / fScale;

                if (width > fMaxX - fMinX) {
                    fMinX -= (width - fMaxX + fMinX) / 2.0;
                }
                if (height > fMaxY - fMinY) {
                    fMinY -= (height - fMaxY + fMinY) / 2.0;
                }
            }
        } else {
            fMinX = fMinY = 0.0;
            fMaxX = fMaxY = 1.0;
        }

        revalidate();
        updateViewTransform();
        repaint();
    }

    /**
     * Maps a view point as (v - min) * scale. Example: fMinX -50 at scale 2 sends view x 0 to
     * pixel 100.
     */
    final void updateViewTransform() {
        fViewToPanel.setToIdentity();
        fViewToPanel.scale(fScale, fScale);
        fViewToPanel.translate(-fMinX, -fMinY);
    }

    public final double getScale() {
        return fScale;
    }

    public final int getGridSize() {
        return fGridSize;
    }
}
