package com.lorvotor.faces.shared.helpers;

import com.lorvotor.faces.shared.component.html.Style;
import com.lorvotor.faces.shared.enumeration.BorderStyle;
import com.lorvotor.faces.shared.enumeration.GradientType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;

/**
 * Drawing attributes derived from a Style. Every method accepts a null Style and treats it as a
 * style that sets nothing.
 */
public class StyleHelper
{
    /**
     * A two-colour background gradient.
     */
    public static class Gradient
    {
        private final GradientType gradientType;
        private final Color beginColor;
        private final Color endColor;

        /**
         * @param gradientType The direction.
         * @param beginColor The first colour of the background.
         * @param endColor The second colour of the background.
         */
        public Gradient(GradientType gradientType, Color beginColor, Color endColor)
        {
            this.gradientType = gradientType;
            this.beginColor = beginColor;
            this.endColor = endColor;
        }

        public GradientType getGradientType()
        {
            return gradientType;
        }

        public Color getBeginColor()
        {
            return beginColor;
        }

        public Color getEndColor()
        {
            return endColor;
        }
    }

    private static final String DEFAULT_FONT_FAMILY = "arial";
    private static final int DEFAULT_FONT_SIZE = 12;

    /**
     * @param style The style.
     * @return The font of font-family, font-size (in points) and font-weight; arial, plain and 12 for what the style
     *         leaves unset.
     */
    public static Font getFont(Style style)
    {
        String family = (style != null && style.fontFamily != null ? style.fontFamily : DEFAULT_FONT_FAMILY);
        int size = (style != null && style.fontSize != null ? (int)style.fontSize.getValue() : DEFAULT_FONT_SIZE);
        boolean bold = (style != null && style.fontWeight != null && style.fontWeight.startsWith("bold"));
        return new Font(family, bold ? Font.BOLD : Font.PLAIN, size);
    }

    /**
     * @param width The line width.
     * @param cap A BasicStroke CAP_ constant.
     * @param join A BasicStroke JOIN_ constant.
     * @param borderStyle The border style; dashed and dotted styles get dash lengths scaled by width and a miter limit
     *        of width.
     * @return The stroke; solid for the styles without a dash pattern.
     */
    public static BasicStroke getStroke(float width, int cap, int join, BorderStyle borderStyle)
    {
        float[] dash = null;
        if (borderStyle == BorderStyle.DASHED)
            dash = new float[] { width * 2, width * 2 };
        else if (borderStyle == BorderStyle.DOTDASHED)
            dash = new float[] { width, width, width * 2, width };
        else if (borderStyle == BorderStyle.DOTDOTDASHED)
            dash = new float[] { width, width, width, width, width * 2, width };
        else if (borderStyle == BorderStyle.DOTTED)
            dash = new float[] { width, width };
        return (dash != null ? new BasicStroke(width, cap, join, width, dash, 0) : new BasicStroke(width, cap, join));
    }

    /**
     * @param style The style.
     * @return The stroke of the border width, cap, join and style; 0, butt, miter and solid where unset.
     */
    public static BasicStroke getLineStroke(Style style)
    {
        if (style == null)
            return getStroke(0, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, BorderStyle.SOLID);
        return getStroke(style.borderWidth != null ? (float)style.borderWidth.getValue() : 0,
            style.borderCapStyle != null ? style.borderCapStyle.intValue() : BasicStroke.CAP_BUTT,
            style.borderJoinStyle != null ? style.borderJoinStyle.intValue() : BasicStroke.JOIN_MITER,
            style.borderStyle);
    }

    /**
     * @param style The style.
     * @return The background colour, or null.
     */
    public static Color getFillColor(Style style)
    {
        return (style != null ? style.backgroundColor : null);
    }

    /**
     * @param style The style.
     * @return The gradient from the first background colour to the second, or null unless the style sets both colours
     *         and a gradient type.
     */
    public static Gradient getFillGradient(Style style)
    {
        if (style == null || style.backgroundGradientType == null || style.backgroundColor == null
            || style.backgroundGradientColor == null)
            return null;
        return new Gradient(style.backgroundGradientType, style.backgroundColor, style.backgroundGradientColor);
    }

    /**
     * @param style The style.
     * @return The background image name, or null.
     */
    public static String getFillTexture(Style style)
    {
        return (style != null ? style.backgroundImage : null);
    }

    /**
     * @param style The style.
     * @return Whether the background image repeats across: for repeat, repeat-x or an unset repeat.
     */
    public static boolean isFillTextureRepeatX(Style style)
    {
        return isRepeat(style, "repeat-x");
    }

    /**
     * @param style The style.
     * @return Whether the background image repeats down: for repeat, repeat-y or an unset repeat.
     */
    public static boolean isFillTextureRepeatY(Style style)
    {
        return isRepeat(style, "repeat-y");
    }

    private static boolean isRepeat(Style style, String axisRepeat)
    {
        String repeat = (style != null ? style.backgroundRepeat : null);
        return (repeat == null || repeat.equals("repeat") || repeat.equals(axisRepeat));
    }

    /**
     * @param style The style.
     * @return The border colour, or null.
     */
    public static Color getBorderColor(Style style)
    {
        return (style != null ? style.borderColor : null);
    }

    /**
     * @param style The style.
     * @return The CSS color property, the colour of text; null when unset.
     */
    public static Color getLineColor(Style style)
    {
        return (style != null ? style.color : null);
    }

    /**
     * @param style The style.
     * @return The text shadow colour, or null for no shadow.
     */
    public static Color getShadowColor(Style style)
    {
        return (style != null ? style.shadowColor : null);
    }

    /**
     * The style sets no material, so this is the white that the 3D renderer assumes.
     * @param style The style.
     * @return White.
     */
    public static Color getSpecularColor(Style style)
    {
        return Color.WHITE;
    }

    /**
     * The style sets no material, so this is the 3D renderer's shininess.
     * @param style The style.
     * @return 64.
     */
    public static float getShininess(Style style)
    {
        return 64.0f;
    }

    /**
     * @param style The style.
     * @return false: the style sets no material.
     */
    public static boolean isReflective(Style style)
    {
        return false;
    }
}
