package com.lorvotor.faces.shared.helpers.css;

import com.lorvotor.faces.shared.component.html.Length;
import com.lorvotor.faces.shared.component.html.Style;
import com.lorvotor.faces.shared.enumeration.BorderStyle;
import com.lorvotor.faces.shared.enumeration.GradientType;
import com.lorvotor.faces.shared.enumeration.LengthUnit;
import com.lorvotor.faces.shared.helpers.ColorHelper;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts between Style and the CSS declaration text of style attributes and theme files. Declarations are
 * "name: value" separated by ";"; unknown properties and values that do not parse are skipped. A number without a unit
 * is in pixels, and colours are #RRGGBB, #AARRGGBB (alpha first) or names.
 */
public class CssStyleHelper
{
    private static final Pattern COMMENT = Pattern.compile("/\\*.*?\\*/", Pattern.DOTALL);
    private static final Pattern LENGTH = Pattern.compile("([-+]?(?:\\d+\\.?\\d*|\\.\\d+))(px|%)?");
    private static final Pattern URL = Pattern.compile("url\\(\\s*['\"]?(.*?)['\"]?\\s*\\)");
    /** A token's leading run of these characters is its value, so "bold)" reads as "bold". */
    private static final Pattern WORD = Pattern.compile("[-#%.\\w]*");
    /** The properties a style takes from its parent in inherit. */
    private static final Collection INHERITED = Arrays.asList(new String[] { "color", "shadowColor", "fontFamily",
        "fontSize", "fontWeight" });
    /** Indexed by the BasicStroke CAP_ constants: CAP_BUTT 0, CAP_ROUND 1, CAP_SQUARE 2. */
    private static final String[] CAP_STYLES = { "cap-butt", "cap-round", "cap-square" };
    /** Indexed by the BasicStroke JOIN_ constants: JOIN_MITER 0, JOIN_ROUND 1, JOIN_BEVEL 2. */
    private static final String[] JOIN_STYLES = { "join-miter", "join-round", "join-bevel" };

    /**
     * @param css The declarations.
     * @return The parsed style, or null when css is null.
     */
    public static Style fromString(String css)
    {
        if (css == null)
            return null;
        Style style = new Style();
        String[] declarations = COMMENT.matcher(css).replaceAll("").split(";");
        for (int i = 0; i < declarations.length; i++)
        {
            int colon = declarations[i].indexOf(':');
            if (colon >= 0)
                parse(style, declarations[i].substring(0, colon).trim().toLowerCase(),
                    declarations[i].substring(colon + 1).trim());
        }
        return style;
    }

    /**
     * @param style The style.
     * @return The declarations of the properties the style sets, in the form fromString reads; "" for none.
     */
    public static String toString(Style style)
    {
        StringBuffer css = new StringBuffer();
        append(css, "left", style.left);
        append(css, "top", style.top);
        append(css, "right", style.right);
        append(css, "bottom", style.bottom);
        append(css, "width", style.width);
        append(css, "height", style.height);
        append(css, "margin-top", style.marginTop);
        append(css, "margin-right", style.marginRight);
        append(css, "margin-bottom", style.marginBottom);
        append(css, "margin-left", style.marginLeft);
        append(css, "padding-top", style.paddingTop);
        append(css, "padding-right", style.paddingRight);
        append(css, "padding-bottom", style.paddingBottom);
        append(css, "padding-left", style.paddingLeft);
        append(css, "border", join(new Object[] { style.borderWidth, style.borderStyle, toString(style.borderColor) }));
        append(css, "border-radius", style.borderRadius);
        append(css, "border-cap-style", style.borderCapStyle != null ? CAP_STYLES[style.borderCapStyle.intValue()] : null);
        append(css, "border-join-style", style.borderJoinStyle != null ? JOIN_STYLES[style.borderJoinStyle.intValue()] : null);
        // A gradient colour is only written after a first colour, since the first colour read is the background colour.
        append(css, "background", join(new Object[] { toString(style.backgroundColor), style.backgroundGradientType,
            style.backgroundColor != null ? toString(style.backgroundGradientColor) : null }));
        append(css, "background-image", style.backgroundImage != null ? "url(" + style.backgroundImage + ")" : null);
        append(css, "background-repeat", style.backgroundRepeat);
        append(css, "color", toString(style.color));
        append(css, "shadow-color", toString(style.shadowColor));
        append(css, "font-family", style.fontFamily);
        append(css, "font-size", style.fontSize);
        append(css, "font-weight", style.fontWeight);
        return css.toString();
    }

    private static void append(StringBuffer css, String name, Object value)
    {
        if (value == null)
            return;
        if (css.length() > 0)
            css.append("; ");
        css.append(name).append(": ").append(value);
    }

    /**
     * @return The values that are not null, separated by spaces, or null when all are.
     */
    private static String join(Object[] values)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] != null)
                text.append(text.length() > 0 ? " " : "").append(values[i]);
        }
        return (text.length() > 0 ? text.toString() : null);
    }

    private static String toString(Color color)
    {
        if (color == null)
            return null;
        if (color == ColorHelper.TRANSPARENT)
            return "transparent";
        if (color.getAlpha() == 255)
            return "#" + hex(color.getRGB() & 0xffffff, 6);
        return "#" + hex(color.getRGB(), 8);
    }

    private static String hex(int value, int digits)
    {
        String text = "0000000" + Integer.toHexString(value).toUpperCase();
        return text.substring(text.length() - digits);
    }

    /**
     * CSS inheritance: the style keeps its own properties and takes color, shadow-color and the font properties it
     * lacks from parentStyle. Neither argument is changed.
     * @param style The style of an object.
     * @param parentStyle The style its parent resolved to.
     * @return The combined style.
     */
    public static Style inherit(Style style, Style parentStyle)
    {
        Style inherited = new Style();
        copy(parentStyle, inherited, true);
        copy(style, inherited, false);
        return inherited;
    }

    /**
     * An inline style over a style class. Neither argument is changed; the class may be shared.
     * @param style The inline style.
     * @param styleClass The style class.
     * @return A new style with the class's properties, each replaced by the inline style's where that is set.
     */
    public static Style override(Style style, Style styleClass)
    {
        Style overridden = (Style)clone(styleClass);
        copy(style, overridden, false);
        return overridden;
    }

    /**
     * @param style The style.
     * @return An independent copy of its properties; the name is not copied.
     */
    public static Object clone(Style style)
    {
        Style clone = new Style();
        copy(style, clone, false);
        return clone;
    }

    /**
     * Copies each property that from sets onto to; with inheritedOnly, just the inheritable ones.
     */
    private static void copy(Style from, Style to, boolean inheritedOnly)
    {
        Field[] fields = Style.class.getFields();
        try
        {
            for (int i = 0; i < fields.length; i++)
            {
                Object value = fields[i].get(from);
                if (value != null && !Modifier.isStatic(fields[i].getModifiers())
                    && (!inheritedOnly || INHERITED.contains(fields[i].getName())))
                    fields[i].set(to, value);
            }
        }
        catch (IllegalAccessException ex)
        {
            throw new IllegalStateException(ex.toString());
        }
    }

    private static void parse(Style style, String name, String value)
    {
        String[] tokens = value.split("\\s+");
        for (int i = 0; i < tokens.length; i++)
            tokens[i] = word(tokens[i]);
        String first = tokens[0];
        if (name.equals("border"))
        {
            for (int i = 0; i < tokens.length; i++)
            {
                Length width = parseLength(tokens[i]);
                Color color = ColorHelper.parseColor(tokens[i]);
                Object borderStyle = find(BorderStyle.values(), tokens[i]);
                if (width != null)
                    style.borderWidth = width;
                else if (color != null)
                    style.borderColor = color;
                else if (borderStyle != null)
                    style.borderStyle = (BorderStyle)borderStyle;
            }
        }
        else if (name.equals("background"))
        {
            for (int i = 0; i < tokens.length; i++)
            {
                Color color = ColorHelper.parseColor(tokens[i]);
                Object gradientType = find(GradientType.values(), tokens[i]);
                if (color != null && style.backgroundColor == null)
                    style.backgroundColor = color;
                else if (color != null)
                    style.backgroundGradientColor = color;
                else if (gradientType != null)
                    style.backgroundGradientType = (GradientType)gradientType;
            }
        }
        else if (name.equals("margin") || name.equals("padding"))
        {
            // One to four lengths: top, right, bottom, left, the missing ones repeating as in CSS.
            Length top = parseLength(first);
            Length right = (tokens.length > 1 ? parseLength(tokens[1]) : top);
            Length bottom = (tokens.length > 2 ? parseLength(tokens[2]) : top);
            Length left = (tokens.length > 3 ? parseLength(tokens[3]) : right);
            parse(style, name + "-top", top);
            parse(style, name + "-right", right);
            parse(style, name + "-bottom", bottom);
            parse(style, name + "-left", left);
        }
        else if (name.equals("border-cap-style"))
            style.borderCapStyle = indexOf(CAP_STYLES, first);
        else if (name.equals("border-join-style"))
            style.borderJoinStyle = indexOf(JOIN_STYLES, first);
        else if (name.equals("color"))
            style.color = ColorHelper.parseColor(first);
        else if (name.equals("shadow-color"))
            style.shadowColor = ColorHelper.parseColor(first);
        else if (name.equals("font-family"))
            style.fontFamily = value.split(",")[0].replaceAll("['\"]", "").trim();
        else if (name.equals("font-weight"))
            style.fontWeight = first;
        else if (name.equals("background-image"))
        {
            Matcher url = URL.matcher(value);
            style.backgroundImage = (url.matches() ? url.group(1) : value);
        }
        else if (name.equals("background-repeat"))
            style.backgroundRepeat = first;
        else
            parse(style, name, parseLength(first));
    }

    /**
     * Sets the Length property of that CSS name, if there is one and length is not null.
     */
    private static void parse(Style style, String name, Length length)
    {
        if (length == null)
            return;
        if (name.equals("margin-top"))
            style.marginTop = length;
        else if (name.equals("margin-right"))
            style.marginRight = length;
        else if (name.equals("margin-bottom"))
            style.marginBottom = length;
        else if (name.equals("margin-left"))
            style.marginLeft = length;
        else if (name.equals("padding-top"))
            style.paddingTop = length;
        else if (name.equals("padding-right"))
            style.paddingRight = length;
        else if (name.equals("padding-bottom"))
            style.paddingBottom = length;
        else if (name.equals("padding-left"))
            style.paddingLeft = length;
        else if (name.equals("left"))
            style.left = length;
        else if (name.equals("top"))
            style.top = length;
        else if (name.equals("right"))
            style.right = length;
        else if (name.equals("bottom"))
            style.bottom = length;
        else if (name.equals("width"))
            style.width = length;
        else if (name.equals("height"))
            style.height = length;
        else if (name.equals("border-radius"))
            style.borderRadius = length;
        else if (name.equals("font-size"))
            style.fontSize = length;
    }

    private static String word(String token)
    {
        Matcher matcher = WORD.matcher(token);
        matcher.lookingAt();
        return matcher.group();
    }

    private static Length parseLength(String text)
    {
        Matcher matcher = LENGTH.matcher(text);
        if (!matcher.matches())
            return null;
        LengthUnit unit = (matcher.group(2) != null ? LengthUnit.valueOf(matcher.group(2)) : LengthUnit.PIXEL);
        return new Length(Double.parseDouble(matcher.group(1)), unit);
    }

    /**
     * @return The enumeration value registered under name, or null.
     */
    private static Object find(Collection values, String name)
    {
        for (Iterator it = values.iterator(); it.hasNext();)
        {
            Object value = it.next();
            if (value.toString().equals(name))
                return value;
        }
        return null;
    }

    private static Integer indexOf(String[] names, String name)
    {
        int index = Arrays.asList(names).indexOf(name);
        return (index >= 0 ? new Integer(index) : null);
    }
}
