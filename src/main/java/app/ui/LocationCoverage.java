package app.ui;

import com.talvitec.model.system.SystemLocation;

public final class LocationCoverage
{
    /**
     * The visit count starts at zero for the given location.
     */
    public LocationCoverage(Coverage coverage, SystemLocation location)
    {
        this.location = location;
        visits = 0;
    }

    public final SystemLocation location;
    /**
     * Public and non-final, so any holder may change the count.
     */
    public int visits;
}
