package com.lorvotor.faces.shared.enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The direction of a background gradient, as written in the CSS background property. The cycle variants reflect back at the midpoint; the corner and center types are radial.
 */
public class GradientType extends Enumeration
{
    /**
     * Must be assigned before the constants below, whose constructors append to it.
     */
    private static Collection values = new ArrayList();
    public static final GradientType HORIZONTAL = new GradientType(0, "horizontal");
    public static final GradientType HORIZONTAL_CYCLE = new GradientType(1, "horizontal-cycle");
    public static final GradientType VERTICAL = new GradientType(2, "vertical");
    public static final GradientType VERTICAL_CYCLE = new GradientType(3, "vertical-cycle");
    public static final GradientType DIAGONAL_DOWN = new GradientType(4, "diagonal-down");
    public static final GradientType DIAGONAL_DOWN_CYCLE = new GradientType(5, "diagonal-down-cycle");
    public static final GradientType DIAGONAL_UP = new GradientType(6, "diagonal-up");
    public static final GradientType DIAGONAL_UP_CYCLE = new GradientType(7, "diagonal-up-cycle");
    public static final GradientType TOP_LEFT = new GradientType(8, "top-left");
    public static final GradientType TOP_RIGHT = new GradientType(9, "top-right");
    public static final GradientType BOTTOM_LEFT = new GradientType(10, "bottom-left");
    public static final GradientType BOTTOM_RIGHT = new GradientType(11, "bottom-right");
    public static final GradientType CENTER = new GradientType(12, "center");
    private static final long serialVersionUID = 0L;

    /**
     * The static values collection containing all values of GradientType.
     * @return The collection of all values.
     */
    public static Collection values()
    {
        return values;
    }

    /**
     * Gets a GradientType value by its registered name.
     * @param name The name of the GradientType.
     * @return The GradientType represented by name.
     * @throws NullPointerException if name is null.
     * @throws IllegalArgumentException if name does not represent a valid GradientType.
     */
    public static GradientType valueOf(String name) throws NullPointerException, IllegalArgumentException
    {
        return (GradientType) Enumeration.valueOf(name, values());
    }

    private GradientType(int ordinal, String name)
    {
        super(ordinal, name);
        values().add(this);
    }
}
