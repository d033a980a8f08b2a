package com.lorvotor.faces.chart.enumeration;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents a type of the bullet used by a <code>BulletSeries</code>.
 * <table border="0" cellspacing="2" cellpadding="4" summary="summary table"><tr><th align="left" colspan="2">Value</th><th align="left">Description</th></tr>
 * <tr><td><code>CIRCLE</code></td><td>&nbsp;&nbsp;&nbsp;</td><td>A circle.</td></tr><tr><td><code>TRIANGLE</code></td><td></td><td>A triangle.</td></tr><tr><td><code>ITRIANGLE</code></td><td></td><td>An inverted triangle.</td></tr><tr><td><code>SQUARE</code></td><td></td><td>A square.</td></tr><tr><td><code>STAR</code></td><td></td><td>A star.</td></tr>
 */
public class BulletType extends Enumeration
{
    /**
     * Declared before the constants because their constructors add to it during class
     * initialization. Moving it below them leaves it null at that point.
     */
    private static Collection values = new ArrayList();
    public static final BulletType CIRCLE = new BulletType(0, "circle");
    public static final BulletType TRIANGLE = new BulletType(1, "triangle");
    public static final BulletType ITRIANGLE = new BulletType(2, "itriangle");
    public static final BulletType SQUARE = new BulletType(3, "square");
    public static final BulletType STAR = new BulletType(4, "star");
    private static final long serialVersionUID = 0L;
    
    /**
     * The static values collection containing all values of BulletType.
     * @return The collection of all values.
     */
    public static Collection values()
    {
        return values;
    }
  
    /**
     * Gets an BulletType value by specifying its name.
     * @param name The name of BulletType.
     * @return The BulletType represented by name.
     * @throws NullPointerException if name is null.
     * @throws IllegalArgumentException if name does not represent a valid BulletType.
     */
    public static BulletType valueOf(String name) throws NullPointerException, IllegalArgumentException
    {
        // Only the lowercase names passed to the constructors are registered, for example
        // "itriangle" for ITRIANGLE.
        return (BulletType) Enumeration.valueOf(name, values());
    }
  
    private BulletType(int ordinal, String name)
    {
        super(ordinal, name);
        // Each new instance appends itself. The private constructor limits the list to the five
        // constants, in declaration order.
        values().add(this);
    }
}
