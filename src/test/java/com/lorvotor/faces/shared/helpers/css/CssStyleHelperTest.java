/*
 * Tests the parser that turns CSS-like text into a Style: border and background tokens,
 * separators, lengths and units. It also covers inherit and override, the toString round trip, and
 * the colour and FacesContext helpers without an installed context. Each test starts from
 * CssStyleHelper.fromString, so the parser underlies every other check.
 */
package com.lorvotor.faces.shared.helpers.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorvotor.faces.shared.component.html.Length;
import com.lorvotor.faces.shared.component.html.Style;
import com.lorvotor.faces.shared.context.FacesContextHelper;
import com.lorvotor.faces.shared.enumeration.BorderStyle;
import com.lorvotor.faces.shared.enumeration.GradientType;
import com.lorvotor.faces.shared.enumeration.LengthUnit;
import com.lorvotor.faces.shared.helpers.ColorHelper;
import com.lorvotor.faces.shared.helpers.StyleHelper;

import java.awt.BasicStroke;
import java.awt.Color;
import java.lang.reflect.Field;

import org.junit.Test;

public class CssStyleHelperTest
{
    @Test
    public void borderTokensInAnyOrderAndWidthOptional()
    {
        // Width, style and colour are matched by their form and not by their position, so both
        // orders give the same border.
        Style widthFirst = CssStyleHelper.fromString("border: 1 solid #91A7B4; padding: 2");
        Style styleFirst = CssStyleHelper.fromString("margin: 2; border: solid 1 #91A7B4; padding: 2");
        for (Style style : new Style[] { widthFirst, styleFirst })
        {
            assertEquals(1, style.getBorderWidth().getValue(), 0);
            assertSame(BorderStyle.SOLID, style.getBorderStyle());
            assertEquals(new Color(0x91A7B4), style.getBorderColor());
        }
        Style noWidth = CssStyleHelper.fromString("border: solid #80808080");
        // With no width token, the width stays null rather than taking a default, while an
        // explicit 0 is kept as 0.
        assertNull(noWidth.getBorderWidth());
        // 8-digit hex puts the alpha first, so #80808080 is grey at alpha 0x80.
        assertEquals(new Color(0x80, 0x80, 0x80, 0x80), noWidth.getBorderColor());
        assertEquals(0, CssStyleHelper.fromString("border: solid 0 #80808080").getBorderWidth().getValue(), 0);
        assertEquals(Color.WHITE, CssStyleHelper.fromString("border: 1 solid white").getBorderColor());
    }

    @Test
    public void backgroundColoursInOrderAndKeywordAnywhere()
    {
        // The first colour is the background and the second is the gradient colour, wherever the
        // "vertical" keyword falls.
        Style between = CssStyleHelper.fromString("background: #E7FAFF vertical #ffffff");
        Style last = CssStyleHelper.fromString("background: #FFFFFF #E8E7E6 vertical");
        assertEquals(new Color(0xE7FAFF), between.getBackgroundColor());
        assertEquals(Color.WHITE, between.getBackgroundGradientColor());
        assertEquals(Color.WHITE, last.getBackgroundColor());
        assertEquals(new Color(0xE8E7E6), last.getBackgroundGradientColor());
        // The gradient takes its type from the keyword and begins at the background colour.
        StyleHelper.Gradient gradient = StyleHelper.getFillGradient(last);
        assertSame(GradientType.VERTICAL, gradient.getGradientType());
        assertEquals(Color.WHITE, gradient.getBeginColor());

        // There is no space after the colon and there is a trailing semicolon; with a single
        // colour there is no gradient, so getFillGradient returns null.
        Style single = CssStyleHelper.fromString("background:#c0245D7B;");
        assertEquals(new Color(0x24, 0x5D, 0x7B, 0xC0), single.getBackgroundColor());
        assertNull(StyleHelper.getFillGradient(single));
        // "transparent" yields the shared ColorHelper.TRANSPARENT instance itself.
        assertSame(ColorHelper.TRANSPARENT, CssStyleHelper.fromString("background: transparent").getBackgroundColor());
    }

    @Test
    public void separatorsTabsAndStrayParenthesis()
    {
        // A tab between declarations is accepted; join-miter and cap-round map to the BasicStroke
        // constants.
        Style series = CssStyleHelper.fromString("color:#333333; shadow-color: #40ffffff; font-family: verdana; "
            + "font-size: 10;\t border: 1 solid white; border-join-style: join-miter; border-cap-style: cap-round; "
            + "background:#c0E4F0F7;");
        assertEquals(new Color(0x333333), series.getColor());
        assertEquals(new Color(255, 255, 255, 0x40), StyleHelper.getShadowColor(series));
        assertEquals(1, series.getBorderWidth().getValue(), 0);
        assertEquals(BasicStroke.CAP_ROUND, series.getBorderCapStyle().intValue());
        assertEquals(BasicStroke.JOIN_MITER, series.getBorderJoinStyle().intValue());
        assertEquals(new Color(0xE4, 0xF0, 0xF7, 0xC0), series.getBackgroundColor());
        assertEquals(10, StyleHelper.getFont(series).getSize());

        // The stray ")" after "bold" does not stop the weight from being read.
        Style header = CssStyleHelper.fromString("margin-bottom: 4; font-size: 12; font-weight: bold)");
        assertTrue(StyleHelper.getFont(header).isBold());
        assertEquals(4, header.getMarginBottom().getValue(), 0);
        // Only margin-bottom was given, so the other sides stay null.
        assertNull(header.getMarginTop());
        // Empty text still gives a Style with a usable font, while null text gives null.
        assertNotNull(StyleHelper.getFont(CssStyleHelper.fromString("")));
        assertNull(CssStyleHelper.fromString(null));
    }

    @Test
    public void percentAndPixelLengths()
    {
        // A unitless 20 is read as pixels, "%" gives a percentage and a fractional px value stays
        // 2.9; one padding value fills all four sides.
        Style style = CssStyleHelper.fromString("left: 20; right: 50%; width: 2.9px; padding: 4");
        assertSame(LengthUnit.PIXEL, style.getLeft().getUnit());
        assertEquals(50, style.getRight().getValue(), 0);
        assertSame(LengthUnit.PERCENTAGE, style.getRight().getUnit());
        assertEquals(2.9, style.getWidth().getValue(), 0);
        assertEquals(4, style.getPaddingLeft().getValue(), 0);
        assertEquals(4, style.getPaddingBottom().getValue(), 0);
    }

    @Test
    public void inheritTakesOnlyInheritablePropertiesFromParent()
    {
        Style parent = CssStyleHelper.fromString("color: blue; font-family: Arial; font-size: 16; padding: 4; "
            + "border: 1 solid red; background: #FFFFFF");
        // The child keeps its own font-size 10 and takes colour and font family from the parent;
        // padding, border and background are not inherited and stay null.
        Style style = CssStyleHelper.inherit(CssStyleHelper.fromString("font-size: 10; margin: 2"), parent);
        assertEquals(Color.BLUE, style.getColor());
        assertEquals("Arial", StyleHelper.getFont(style).getName());
        assertEquals(10, StyleHelper.getFont(style).getSize());
        assertNull(style.getPaddingTop());
        assertNull(style.getBorderWidth());
        assertNull(style.getBackgroundColor());
    }

    @Test
    public void overridePutsInlineOverClassWithoutChangingClass()
    {
        Style styleClass = CssStyleHelper.fromString("color: black; padding: 2; margin: 3");
        // Inline colour and padding win, and the margin of 3, set only in the class, shows
        // through.
        Style style = CssStyleHelper.override(CssStyleHelper.fromString("color: red; padding: 1"), styleClass);
        assertEquals(Color.RED, style.getColor());
        assertEquals(1, style.getPaddingTop().getValue(), 0);
        assertEquals(3, style.getMarginTop().getValue(), 0);
        // The class Style keeps black and padding 2, so override builds a new Style.
        assertEquals(Color.BLACK, styleClass.getColor());
        assertEquals(2, styleClass.getPaddingTop().getValue(), 0);
    }

    @Test
    public void toStringRoundTripsEveryProperty() throws Exception
    {
        // Every public field of Style is set here, so a property that toString drops shows up as a
        // null in the loop below.
        Style style = CssStyleHelper.fromString("left: 1; top: 2px; right: 50%; bottom: 4; width: 5; height: 6; "
            + "margin: 1 2 3 4; padding: 5 6 7 8; border: dot-dash 2.5 #40112233; border-radius: 3; "
            + "border-cap-style: cap-square; border-join-style: join-bevel; background: #112233 top-left #445566; "
            + "background-image: url(tile.png); background-repeat: repeat-x; color: red; shadow-color: #80000000; "
            + "font-family: Verdana; font-size: 9; font-weight: bold");
        Style again = CssStyleHelper.fromString(CssStyleHelper.toString(style));
        Field[] fields = Style.class.getFields();
        for (int i = 0; i < fields.length; i++)
        {
            Object value = fields[i].get(style);
            Object read = fields[i].get(again);
            assertNotNull(fields[i].getName(), value);
            // Length has no equals; its text holds value and unit.
            assertEquals(fields[i].getName(), value instanceof Length ? value.toString() : value,
                read instanceof Length ? read.toString() : read);
        }
        // A Style with nothing set serialises to empty text.
        assertEquals("", CssStyleHelper.toString(new Style()));
    }

    @Test
    public void colourBlendsKeepAlphaAndNoFacesContextGivesDefaults()
    {
        Color from = new Color(0x24, 0x5D, 0x7B, 0xC0);
        // Halfway between two colours that share alpha 0xC0, the blend keeps 0xC0.
        assertEquals(0xC0, ColorHelper.getInterpolation(from, 0.5f, new Color(0xE4, 0xF0, 0xF7, 0xC0)).getAlpha());
        float[] hsba = ColorHelper.getHSBAComponents(from);
        // Splitting the colour into hue, saturation, brightness and alpha and joining them again
        // gives back the same colour, alpha included.
        assertEquals(from, ColorHelper.getHSBAColor(hsba[0], hsba[1], hsba[2], hsba[3]));
        // This class installs no FacesContext, so the theme is "default" and the real path is the
        // given path unchanged.
        assertEquals("default", FacesContextHelper.getTheme());
        assertEquals("igtmp/chartcache", FacesContextHelper.getRealPath("igtmp/chartcache"));
    }
}
