package com.lorvotor.faces.chart.enumeration;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents the type of the projection of a given <code>Chart</code>.
 * <table border="0" cellspacing="2" cellpadding="4" summary="summary table"><tr><th align="left" colspan="2">Value</th><th align="left">Description</th></tr>
 * <tr><td><code>TWOD</code></td><td>&nbsp;&nbsp;&nbsp;</td><td>A 2D chart.</td></tr><tr><td><code>THREED</code></td><td></td><td>A 3D chart.</td></tr><tr><td><code>OBLIQUE</code></td><td></td><td>An oblique chart.</td></tr>
 */
public class ProjectionType extends Enumeration
{
    /**
     * Initialized ahead of the constants, since static fields are set in textual order and each
     * constructor adds to this list.
     */
    private static Collection values = new ArrayList();
    /**
     * Java identifiers cannot start with a digit, so the constant is TWOD while its registered
     * name is "2d". The same applies to THREED and "3d".
     */
    public static final ProjectionType TWOD = new ProjectionType(0, "2d");
    public static final ProjectionType THREED = new ProjectionType(1, "3d");
    public static final ProjectionType OBLIQUE = new ProjectionType(2, "oblique");
    private static final long serialVersionUID = 0L;
    
    /**
     * The static values collection containing all values of ProjectionType.
     * @return The collection of all values.
     */
    public static Collection values()
    {
        return values;
    }
  
    /**
     * Gets an ProjectionType value by specifying its name.
     * @param name The name of ProjectionType.
     * @return The ProjectionType represented by name.
     * @throws NullPointerException if name is null.
     * @throws IllegalArgumentException if name does not represent a valid ProjectionType.
     */
    public static ProjectionType valueOf(String name) throws NullPointerException, IllegalArgumentException
    {
        // Lookup uses the registered names ("2d", "3d", "oblique"), not the constant identifiers.
        return (ProjectionType) Enumeration.valueOf(name, values());
    }
  
    private ProjectionType(int ordinal, String name)
    {
        super(ordinal, name);
        // Self-registration fills values() in declaration order.
        values().add(this);
    }
}
