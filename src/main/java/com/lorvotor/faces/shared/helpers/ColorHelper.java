package com.lorvotor.faces.shared.helpers;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Colour arithmetic and parsing. Component arrays hold r, g, b, a or h, s, b, a, each in 0..1.
 */
public class ColorHelper
{
    /**
     * The colour "transparent" parses to; renderers compare against this very object.
     */
    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

    /**
     * The java.awt.Color constants by lower-case field name, so "lightgray" and "light_gray" both name LIGHT_GRAY.
     */
    private static final Map namedColors = new HashMap();

    static
    {
        Field[] fields = Color.class.getFields();
        for (int i = 0; i < fields.length; i++)
        {
            if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType() == Color.class)
            {
                try
                {
                    namedColors.put(fields[i].getName().toLowerCase(), fields[i].get(null));
                }
                catch (IllegalAccessException ex)
                {
                    throw new IllegalStateException(ex.toString());
                }
            }
        }
        namedColors.put("transparent", TRANSPARENT);
    }

    /**
     * Parses #RRGGBB, #AARRGGBB (alpha first), "transparent" or the name of a java.awt.Color constant, in any case.
     * @param text The colour text.
     * @return The colour, or null when text is null or no colour.
     */
    public static Color parseColor(String text)
    {
        if (text == null)
            return null;
        if (text.matches("#[0-9a-fA-F]{6}"))
            return new Color(Integer.parseInt(text.substring(1), 16));
        if (text.matches("#[0-9a-fA-F]{8}"))
            return new Color((int)Long.parseLong(text.substring(1), 16), true);
        return (Color)namedColors.get(text.toLowerCase());
    }

    /**
     * Blends each of r, g, b and a linearly.
     * @param from The colour at fraction 0.
     * @param fraction The position between the two, 0 to 1.
     * @param to The colour at fraction 1.
     * @return The blended colour.
     */
    public static Color getInterpolation(Color from, float fraction, Color to)
    {
        return new Color(
            blend(from.getRed(), fraction, to.getRed()),
            blend(from.getGreen(), fraction, to.getGreen()),
            blend(from.getBlue(), fraction, to.getBlue()),
            blend(from.getAlpha(), fraction, to.getAlpha()));
    }

    private static int blend(int from, float fraction, int to)
    {
        return Math.round(from + (to - from) * fraction);
    }

    /**
     * @param color The colour.
     * @return Red, green, blue and alpha, each in 0..1.
     */
    public static float[] getRGBAComponents(Color color)
    {
        return color.getRGBComponents(null);
    }

    /**
     * @param color The colour.
     * @return Hue, saturation, brightness and alpha, each in 0..1.
     */
    public static float[] getHSBAComponents(Color color)
    {
        float[] hsba = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), new float[4]);
        hsba[3] = color.getAlpha() / 255f;
        return hsba;
    }

    /**
     * The inverse of getHSBAComponents.
     * @param h Hue, 0..1.
     * @param s Saturation, 0..1.
     * @param b Brightness, 0..1.
     * @param a Alpha, 0..1.
     * @return The colour.
     */
    public static Color getHSBAColor(float h, float s, float b, float a)
    {
        int rgb = Color.HSBtoRGB(h, s, b) & 0xffffff;
        return new Color(rgb | (Math.round(a * 255) << 24), true);
    }
}
