package com.lorvotor.faces.chart.enumeration;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents the way individual series are rendered in a <code>Chart</code>.
 * <table border="0" cellspacing="2" cellpadding="4" summary="summary table"><tr><th align="left" colspan="2">Value</th><th align="left">Description</th></tr>
 * <tr><td><code>CLUSTER</code></td><td>&nbsp;&nbsp;&nbsp;</td><td>Each series of each group is placed side-by-side.</td></tr>
 * <tr><td><code>OVERLAY</code></td><td></td><td>Series markers from each group are overlayed.</td></tr><tr><td><code>STACK</code></td><td></td><td>Each series in a group is stacked on top of the next.</td></tr><tr><td><code>STACK100</code></td><td></td><td>Each series in the group is stacked on top of the next and filled to 100%.</td></tr>
 * </table>
 */
public class SeriesGroupType extends Enumeration
{
    /**
     * Must be assigned before the constants below. Their constructors append to it while the class
     * initializes, and a later declaration would leave it null then.
     */
    private static Collection values = new ArrayList();
    public static final SeriesGroupType CLUSTER = new SeriesGroupType(0, "cluster");
    public static final SeriesGroupType OVERLAY = new SeriesGroupType(1, "overlay");
    public static final SeriesGroupType STACK = new SeriesGroupType(2, "stack");
    /**
     * Registered under "stack100", which the valueOf lookup has to match exactly.
     */
    public static final SeriesGroupType STACK100 = new SeriesGroupType(3, "stack100");
    private static final long serialVersionUID = 0L;

    /**
     * The static values collection containing all values of SeriesGroupType.
     * @return The collection of all values.
     */
    public static Collection values()
    {
        return values;
    }

    /**
     * Gets an SeriesGroupType value by specifying its name.
     * @param name The name of SeriesGroupType.
     * @return The SeriesGroupType represented by name.
     * @throws NullPointerException if name is null.
     * @throws IllegalArgumentException if name does not represent a valid SeriesGroupType.
     */
    public static SeriesGroupType valueOf(String name) throws NullPointerException, IllegalArgumentException
    {
        // Resolves only the four registered names, for example "overlay" to OVERLAY.
        return (SeriesGroupType) Enumeration.valueOf(name, values());
    }

    private SeriesGroupType(int ordinal, String name)
    {
        super(ordinal, name);
        // Appending in the constructor keeps values() complete and in declaration order.
        values().add(this);
    }
}
