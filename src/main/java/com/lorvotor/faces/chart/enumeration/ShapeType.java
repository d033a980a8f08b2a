/*
 * Defines a fixed set of named chart shapes as a typesafe enumeration built on the shared
 * Enumeration base. Each constant is created once at class load, and its private constructor adds
 * it to a static list. values() exposes that list, and valueOf looks up a constant by its string
 * name within it.
 */
package com.lorvotor.faces.chart.enumeration;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.util.ArrayList;
import java.util.Collection;

public class ShapeType extends Enumeration
{
    /**
     * This field must stay declared above the constants. Static fields initialise in textual
     * order, so otherwise each constructor's values().add would run against a null collection.
     */
    private static Collection values = new ArrayList();
    /**
     * Ordinals run 0 to 25 without gaps, in declaration order, which is also the order the
     * constants enter values. The name strings, such as "3-prism", differ from the field
     * identifiers.
     */
    public static final ShapeType SQUARE = new ShapeType(0, "square");
    public static final ShapeType THREE_PRISM = new ShapeType(1, "3-prism");
    public static final ShapeType FIVE_PRISM = new ShapeType(2, "5-prism");
    public static final ShapeType SIX_PRISM = new ShapeType(3, "6-prism");
    public static final ShapeType CYLINDER = new ShapeType(4, "cylinder");
    public static final ShapeType CHAMFERED = new ShapeType(5, "chamfered");
    public static final ShapeType THREE_CHAMFERED = new ShapeType(6, "3-chamfered");
    public static final ShapeType FIVE_CHAMFERED = new ShapeType(7, "5-chamfered");
    public static final ShapeType SIX_CHAMFERED = new ShapeType(8, "6-chamfered");
    public static final ShapeType CYLINDER_CHAMFERED = new ShapeType(9, "cylinder-chamfered");
    public static final ShapeType PYRAMID = new ShapeType(10, "pyramid");
    public static final ShapeType THREE_PYRAMID = new ShapeType(11, "3-pyramid");
    public static final ShapeType FIVE_PYRAMID = new ShapeType(12, "5-pyramid");
    public static final ShapeType SIX_PYRAMID = new ShapeType(13, "6-pyramid");
    public static final ShapeType CONE = new ShapeType(14, "cone");
    public static final ShapeType ROUNDED = new ShapeType(15, "rounded");
    public static final ShapeType THREE_ROUNDED = new ShapeType(16, "3-rounded");
    public static final ShapeType FIVE_ROUNDED = new ShapeType(17, "5-rounded");
    public static final ShapeType SIX_ROUNDED = new ShapeType(18, "6-rounded");
    public static final ShapeType CYLINDER_ROUNDED = new ShapeType(19, "cylinder-rounded");
    public static final ShapeType ROUND = new ShapeType(20, "round");
    public static final ShapeType FOUR_ELLIPTICAL = new ShapeType(21, "4-elliptical");
    public static final ShapeType THREE_ELLIPTICAL = new ShapeType(22, "3-elliptical");
    public static final ShapeType FIVE_ELLIPTICAL = new ShapeType(23, "5-elliptical");
    public static final ShapeType SIX_ELLIPTICAL = new ShapeType(24, "6-elliptical");
    public static final ShapeType ELLIPTICAL = new ShapeType(25, "elliptical");
    private static final long serialVersionUID = 0L;

    /**
     * The static values collection containing all values of ShapeType.
     * @return The collection of all values.
     */
    public static Collection values()
    {
        // Hands out the live list, not a copy, so a caller that changes it changes what valueOf
        // searches.
        return values;
    }

    /**
     * Gets an ShapeType value by specifying its name.
     * @param name The name of ShapeType.
     * @return The ShapeType represented by name.
     * @throws NullPointerException if name is null.
     * @throws IllegalArgumentException if name does not represent a valid ShapeType.
     */
    public static ShapeType valueOf(String name) throws NullPointerException, IllegalArgumentException
    {
        // The search covers whatever values() holds at call time.
        return (ShapeType) Enumeration.valueOf(name, values());
    }

    private ShapeType(int ordinal, String name)
    {
        super(ordinal, name);
        // Registering inside the constructor puts all 26 constants into values as each one is
        // built.
        values().add(this);
    }
}
