package com.lorvotor.faces.chart.enumeration;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents a type of the chart axis.
 * <table border="0" cellspacing="2" cellpadding="4" summary="summary table"><tr><th align="left" colspan="2">Value</th><th align="left">Description</th></tr>
 * <tr><td><code>X</code></td><td>&nbsp;&nbsp;&nbsp;</td><td>The x-axis.</td></tr><tr><td><code>Y</code></td><td></td><td>The y-axis.</td></tr><tr><td><code>Z</code></td><td></td><td>The z-axis.</td></tr>
 */
public class AxisType extends Enumeration
{
    /**
     * Must stay above the constants. Static initializers run in textual order, and each
     * constructor adds itself to this list. Declared later, the list would still be null when X is
     * built.
     */
    private static Collection values = new ArrayList();
    public static final AxisType X = new AxisType(0, "x");
    public static final AxisType Y = new AxisType(1, "y");
    public static final AxisType Z = new AxisType(2, "z");
    private static final long serialVersionUID = 0L;
    
    /**
     * The static values collection containing all values of AxisType.
     * @return The collection of all values.
     */
    public static Collection values()
    {
        return values;
    }
  
    /**
     * Gets an AxisType value by specifying its name.
     * @param name The name of AxisType.
     * @return The AxisType represented by name.
     * @throws NullPointerException if name is null.
     * @throws IllegalArgumentException if name does not represent a valid AxisType.
     */
    public static AxisType valueOf(String name) throws NullPointerException, IllegalArgumentException
    {
        // Searches only the names registered in values(), so a name matches only "x", "y" or "z"
        // exactly as declared.
        return (AxisType) Enumeration.valueOf(name, values());
    }
  
    private AxisType(int ordinal, String name)
    {
        super(ordinal, name);
        // Self-registration is what makes each constant visible to values() and valueOf. The list
        // keeps declaration order.
        values().add(this);
    }
}
