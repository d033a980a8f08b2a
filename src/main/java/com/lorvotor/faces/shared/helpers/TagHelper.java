package com.lorvotor.faces.shared.helpers;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Converts the literal text of tag attributes to the typed values the components hold.
 */
public class TagHelper
{
    /**
     * Parses a colour given as #RRGGBB, as #AARRGGBB (alpha first) or as the name of a
     * java.awt.Color constant in any case, such as "red" or "LIGHT_GRAY".
     * @param value The colour text, or null.
     * @return The colour, or null when value is null.
     * @throws IllegalArgumentException if value is none of these forms.
     */
    public static Color parseColor(String value)
    {
        if (value == null)
        {
            return null;
        }
        if (value.startsWith("#") && (value.length() == 7 || value.length() == 9))
        {
            long argb = Long.parseLong(value.substring(1), 16);
            return new Color((int) argb, value.length() == 9);
        }
        Field[] fields = Color.class.getFields();
        for (int i = 0; i < fields.length; i++)
        {
            Field field = fields[i];
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == Color.class
                && field.getName().equalsIgnoreCase(value))
            {
                try
                {
                    return (Color) field.get(null);
                }
                catch (IllegalAccessException e)
                {
                    throw new IllegalStateException(e.toString());
                }
            }
        }
        throw new IllegalArgumentException("Not a color: " + value);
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
