/*
 * Holds the parsed properties of one named CSS style class as plain public fields, each left null
 * when the style does not set it. The getters and the few setters only read or write those same
 * fields, so assigning a field directly has the same effect as calling its setter.
 */
package com.lorvotor.faces.shared.component.html;

import com.lorvotor.faces.shared.enumeration.BorderStyle;
import com.lorvotor.faces.shared.enumeration.GradientType;

import java.awt.Color;

/**
 * The properties of one CSS style, as parsed by CssStyleHelper. A null field means the property is
 * not specified; nothing is defaulted here.
 */
public class Style
{
    /**
     * The first colour of the background shorthand.
     */
    public Color backgroundColor;
    /** The second colour of the background shorthand, where a gradient ends. */
    public Color backgroundGradientColor;
    /**
     * Has no accessor, so callers read the field directly.
     */
    public GradientType backgroundGradientType;
    /** The image name, without the url( ) wrapper. */
    public String backgroundImage;
    /** repeat, repeat-x, repeat-y or no-repeat. */
    public String backgroundRepeat;
    public Color borderColor;
    /**
     * Each length keeps its unit, so a percentage stays distinct from a pixel count.
     */
    public Length borderRadius;
    public BorderStyle borderStyle;
    public Length borderWidth;
    /** A java.awt.BasicStroke CAP_ constant. */
    public Integer borderCapStyle;
    /** A java.awt.BasicStroke JOIN_ constant. */
    public Integer borderJoinStyle;
    /**
     * The four margins are stored separately; nothing here expands a one-value shorthand into all
     * four sides.
     */
    public Length marginLeft;
    public Length marginBottom;
    public Length marginRight;
    public Length marginTop;
    /**
     * The four paddings are stored separately, in the same way as the margins.
     */
    public Length paddingLeft;
    public Length paddingBottom;
    public Length paddingRight;
    public Length paddingTop;
    /**
     * Offsets of the box edges, each null when the style gives none.
     */
    public Length left;
    public Length top;
    public Length right;
    public Length bottom;
    public Length width;
    public Length height;
    /** The text colour. */
    public Color color;
    /**
     * Like backgroundImage and the font fields, this has no getter and is read through the field.
     */
    public Color shadowColor;
    public String fontFamily;
    public Length fontSize;
    /**
     * Kept as the text written in the style, not converted to a number.
     */
    public String fontWeight;

    /**
     * Only setName writes this; no getter is declared here.
     */
    private String name;

    /**
     * @param name The name of the style class this style defines.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Each getter returns the stored object itself; Color and Length cannot be changed after
     * construction, so callers cannot alter the style through it.
     */
    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public Color getBackgroundGradientColor()
    {
        return backgroundGradientColor;
    }

    public void setBackgroundGradientColor(Color backgroundGradientColor)
    {
        this.backgroundGradientColor = backgroundGradientColor;
    }

    public Color getBorderColor()
    {
        return borderColor;
    }

    public void setBorderColor(Color borderColor)
    {
        this.borderColor = borderColor;
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public Length getBorderRadius()
    {
        return borderRadius;
    }

    public BorderStyle getBorderStyle()
    {
        return borderStyle;
    }

    public Length getBorderWidth()
    {
        return borderWidth;
    }

    public Integer getBorderCapStyle()
    {
        return borderCapStyle;
    }

    public Integer getBorderJoinStyle()
    {
        return borderJoinStyle;
    }

    public Length getMarginLeft()
    {
        return marginLeft;
    }

    public Length getMarginBottom()
    {
        return marginBottom;
    }

    public Length getMarginRight()
    {
        return marginRight;
    }

    public Length getMarginTop()
    {
        return marginTop;
    }

    public Length getPaddingLeft()
    {
        return paddingLeft;
    }

    public Length getPaddingBottom()
    {
        return paddingBottom;
    }

    public Length getPaddingRight()
    {
        return paddingRight;
    }

    public Length getPaddingTop()
    {
        return paddingTop;
    }

    public Length getLeft()
    {
        return left;
    }

    public Length getTop()
    {
        return top;
    }

    public Length getRight()
    {
        return right;
    }

    public Length getBottom()
    {
        return bottom;
    }

    public Length getWidth()
    {
        return width;
    }

    public Length getHeight()
    {
        return height;
    }
}
