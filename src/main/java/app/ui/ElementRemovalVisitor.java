/*
 * Turns a set of elements marked for removal into commands appended to a shared vector while
 * walking the model. A removed property becomes a set-to-null command, and a removed node becomes
 * a removal command. An edge is removed when it or either endpoint is in the set, or when it is a
 * self-loop whose nails are all in the set. Elements that are kept go to the base visitor so the
 * walk continues into them.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.RemoveElementCommand;
import com.talvitec.model.core2.SetPropertyCommand;

import java.util.Set;
import java.util.Vector;

final class ElementRemovalVisitor extends AbstractVisitor {
    private Set removed;
    private Vector commands;

    ElementRemovalVisitor(SelectTool nc, Set toRemove, Vector cmds) {
        removed = toRemove;
        commands = cmds;
    }

    @Override
    public final void visitProperty(Property prop) {
        if (removed.contains(prop))
            commands.add(new SetPropertyCommand(prop.getParent(), prop.getName(), null));
        else
            super.visitProperty(prop);
    }

    @Override
    public final void visitNode(Node n) {
        // Once a node is removed, its children are not visited, so they get no separate commands.
        if (removed.contains(n))
            commands.add(new RemoveElementCommand(n));
        else
            super.visitNode(n);
    }

    @Override
    public final void visitEdge(Edge e) {
        if (removed.contains(e) || removed.contains(e.getSource()) || removed.contains(e.getTarget())) {
            // Returning here keeps the walk out of the removed edge's contents.
            commands.add(new RemoveElementCommand(e));
            return;
        }
        // a self-loop is removed as well once none of its nails remain
        if (e.getSource() == e.getTarget()) {
            // A self-loop with no nails at all also stays empty and is removed.
            boolean empty = true;
            for (Node n = e.getNails(); n != null; n = n.getNext())
                if (!removed.contains(n)) {
                    empty = false;
                    break;
                }

            if (empty) {
                commands.add(new RemoveElementCommand(e));
                return;
            }
        }
        super.visitEdge(e);
    }
}
