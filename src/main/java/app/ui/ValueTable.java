package app.ui;

import java.util.Map;
import java.util.TreeMap;

/**
 * How often a variable took each value: value to count, in value order.
 */
public final class ValueTable
{
    /**
     * The coverage argument is unused; only the name is kept.
     */
    public ValueTable(Coverage coverage, String name)
    {
        this.name = name;
    }

    public final String name;
    /**
     * A TreeMap, so iteration runs in ascending value order.
     */
    public final Map<Integer, Integer> values = new TreeMap<Integer, Integer>();
}
