/*
 * Writes a slash-separated path for a model element into the given buffer. Each visit first visits
 * its parent, so ancestors are written before the element. A template writes its bare name without
 * recursing, a location appends "/name", an edge appends "/source->target" and a property appends
 * "/propertyName". Nails, branch points and documents write nothing. A location "idle" inside
 * template "P" gives "P/idle".
 */
package app.ui;

import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;
import com.talvitec.model.core2.Visitor;

final class PathVisitor implements Visitor {
    private StringBuffer buffer;

    public PathVisitor(StringBuffer buffer) {
        this.buffer = buffer;
    }

    public final void visitNail(Nail nail) {
    }

    public final void visitEdge(Edge edge) {
        visitElement(edge);
        buffer.append('/').append((String) edge.getSource().getPropertyValue("name")).append("->").append(
                (String) edge.getTarget().getPropertyValue("name"));
    }

    public final void visitBranchPoint(BranchPoint bp) {
    }

    public final void visitDocument(Document doc) {
    }

    public final void visitTemplate(Template t) {
        buffer.append((String) t.getPropertyValue("name"));
    }

    public final void visitLocation(Location l) {
        visitElement(l);
        buffer.append('/').append((String) l.getPropertyValue("name"));
    }

    public final void visitProperty(Property p) {
        visitElement(p);
        buffer.append('/').append(p.getName());
    }

    public final void visitNode(Node n) {
        visitElement(n);
    }

    public final void visitElement(Element e) {
        Element parent;
        if ((parent = e.getParent()) != null) {
            parent.acceptSafe(this);
        }
    }
}
