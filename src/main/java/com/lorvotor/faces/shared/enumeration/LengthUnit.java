package com.lorvotor.faces.shared.enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The unit of a CSS length: pixels when a number has no unit or px, or a percentage of the containing box.
 */
public class LengthUnit extends Enumeration
{
    /**
     * Must be assigned before the constants below, whose constructors append to it.
     */
    private static Collection values = new ArrayList();
    public static final LengthUnit PIXEL = new LengthUnit(0, "px");
    public static final LengthUnit PERCENTAGE = new LengthUnit(1, "%");
    private static final long serialVersionUID = 0L;

    /**
     * The static values collection containing all values of LengthUnit.
     * @return The collection of all values.
     */
    public static Collection values()
    {
        return values;
    }

    /**
     * Gets a LengthUnit value by its registered name.
     * @param name The name of the LengthUnit.
     * @return The LengthUnit represented by name.
     * @throws NullPointerException if name is null.
     * @throws IllegalArgumentException if name does not represent a valid LengthUnit.
     */
    public static LengthUnit valueOf(String name) throws NullPointerException, IllegalArgumentException
    {
        return (LengthUnit) Enumeration.valueOf(name, values());
    }

    private LengthUnit(int ordinal, String name)
    {
        super(ordinal, name);
        values().add(this);
    }
}
