package com.lorvotor.faces.shared.helpers;

import java.awt.Color;

/**
 * Converts the literal text of tag attributes to the typed values the components hold.
 */
public class TagHelper
{
    /**
     * Parses a colour in the forms the CSS styles take: #RRGGBB, #AARRGGBB (alpha first) or the
     * name of a java.awt.Color constant in any case, such as "red" or "LIGHT_GRAY".
     * @param value The colour text, or null.
     * @return The colour, or null when value is null.
     * @throws IllegalArgumentException if value is none of these forms.
     */
    public static Color parseColor(String value)
    {
        Color color = ColorHelper.parseColor(value);
        if (color == null && value != null)
        {
            throw new IllegalArgumentException("Not a color: " + value);
        }
        return color;
    }

    /**
     * Parses a number: integer text gives an Integer, or a Long when it does not fit in an int;
     * any other number text gives a Double.
     * @param value The number text, or null.
     * @return The number, or null when value is null.
     * @throws NumberFormatException if value is not a number.
     */
    public static Number parseNumber(String value)
    {
        if (value == null)
        {
            return null;
        }
        try
        {
            long number = Long.parseLong(value);
            if (number == (int) number)
            {
                return Integer.valueOf((int) number);
            }
            return Long.valueOf(number);
        }
        catch (NumberFormatException e)
        {
            return Double.valueOf(value);
        }
    }
}
