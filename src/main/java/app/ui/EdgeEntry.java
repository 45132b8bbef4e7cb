/*
 * Pairs a fixed system edge with a mutable visit counter that starts at zero.
 */
package app.ui;

import com.talvitec.model.system.SystemEdge;

public final class EdgeEntry
{

    public EdgeEntry(Coverage coverage, SystemEdge edge, int i)
    {
        visits = 0;
        this.edge = edge;
        visits = 0;
    }

    public final SystemEdge edge;
    public int visits;
}
