package com.lorvotor.faces.shared.component.html;

import com.lorvotor.faces.shared.enumeration.LengthUnit;

/**
 * A CSS length: a number and its unit. Callers read the bare value as pixels unless the unit is a
 * percentage.
 */
public class Length
{
    private final double value;
    private final LengthUnit unit;

    /**
     * @param value The number as written, for example 50 for "50%".
     * @param unit The unit; PIXEL for a number written without one.
     */
    public Length(double value, LengthUnit unit)
    {
        this.value = value;
        this.unit = unit;
    }

    /**
     * @return The number as written.
     */
    public double getValue()
    {
        return value;
    }

    /**
     * @return The unit.
     */
    public LengthUnit getUnit()
    {
        return unit;
    }

    /**
     * @return The CSS text, for example "2px" or "50%".
     */
    public String toString()
    {
        String number = (value == Math.rint(value) ? String.valueOf((long)value) : String.valueOf(value));
        return number + unit.name();
    }
}
