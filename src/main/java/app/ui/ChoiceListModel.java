/*
 * Swing list model over a shared Vector of Transition objects. Each row shows its transition's
 * edge description, and callers can get the Transition behind a row or find the row that matches a
 * given transition. The vector is kept by reference and read on every call, so changes to it show
 * up in getSize and getElementAt.
 */
package app.ui;

import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.Transition;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractListModel;

public final class ChoiceListModel extends AbstractListModel {

    public ChoiceListModel(Vector transitions) {
        this.transitions = transitions;
    }

    @Override
    public final int getSize() {
        return transitions.size();
    }

    @Override
    public final Object getElementAt(int i) {
        return getTransition(i).getEdgeDescription();
    }

    public final Transition getTransition(int i) {
        return (Transition) transitions.get(i);
    }

    /**
     * Linear search that returns the first index whose edge array equals this one element by
     * element (Arrays.equals) and whose target matches, or -1 if no row does.
     */
    public final int indexOf(Transition transition) {
        SystemEdge edges[];
        edges = transition.getEdges();
        SystemState target;
        target = transition.getTarget();
        for (int i = 0; i < getSize(); i++) {
            Transition t1;
            t1 = getTransition(i);
            SystemEdge edges2[];
            edges2 = t1.getEdges();
            SystemState target2;
            target2 = t1.getTarget();
            boolean flag;
            flag = Arrays.equals(edges, edges2);
            // Targets match when they are the same reference, or both non-null and equal; two null
            // targets match, but a null against a non-null does not.
            flag &= target == target2 || target != null && target2 != null && target.equals(target2);
            if (flag)
                return i;
        }

        return -1;
    }

    public Vector transitions;
}
