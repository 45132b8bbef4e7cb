/*
 * Paints the nails of edges and tracks changes to them. build runs an attach visitor over a
 * template, and relayout runs a fresh update visitor. The listener pair made once in the
 * constructor is registered on an edge and its nail by initTemplate and removed again by
 * releaseTemplate.
 */
package app.ui;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Template;
import com.talvitec.model.core2.Visitor;

public final class NailPainter extends AbstractNailPainter {
  /**
   * Both visitors hold this painter and are created once, so the same instances serve every call
   * for the painter's lifetime.
   */
  protected Visitor attachVisitor;
  protected Visitor removeVisitor;
  /**
   * The listener fields never change after construction. That lets releaseTemplate remove exactly
   * the objects initTemplate added, since removal matches the same listener instances.
   */
  private EventListener edgeListener;
  private EventListener nailListener;

  public NailPainter(int order) {
    super(4);
    this.attachVisitor = new NailAttachVisitor(this);
    this.removeVisitor = new NailDetachVisitor(this);
    this.edgeListener = new NailVisitorListener(this);
    this.nailListener = new NailChangeListener(this);
  }

  @Override
  public final void build(Template template) {
    template.acceptSafe(this.attachVisitor);
  }

  @Override
  public final void relayout(Template template) {
    template.acceptSafe(new NailUpdateVisitor(this));
  }

  /**
   * Attaches the edge listener to "#edge" and the nail listener to its "#nail", including x and y.
   * releaseTemplate removes this same set.
   */
  @Override
  final void initTemplate(Element element) {
    Element edge = (Element)element.getPropertyValue("#edge");
    Element nail = (Element)edge.getPropertyValue("#nail");
    edge.addListener(this.edgeListener);
    nail.addListener(this.nailListener);
    nail.getProperty("x").addListener(this.nailListener);
    nail.getProperty("y").addListener(this.nailListener);
  }

  @Override
  final void releaseTemplate(Element element) {
    Element edge = (Element)element.getPropertyValue("#edge");
    Element nail = (Element)edge.getPropertyValue("#nail");
    edge.removeListener(this.edgeListener);
    nail.removeListener(this.nailListener);
    nail.getProperty("x").removeListener(this.nailListener);
    nail.getProperty("y").removeListener(this.nailListener);
  }
}
