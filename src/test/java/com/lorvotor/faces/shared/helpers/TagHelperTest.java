/*
 * Checks how tag attribute text is sorted and parsed: only ValueExpression objects and #{...}
 * deferred text count as expressions, while ${...} and plain text are literals. parseColor reads
 * 6-digit hex, 8-digit hex with alpha first, and java.awt.Color constant names regardless of case.
 * parseNumber returns the narrowest of Integer, Long and Double that fits.
 */
package com.lorvotor.faces.shared.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.apache.el.ExpressionFactoryImpl;
import org.junit.Test;

import com.lorvotor.faces.shared.version.UnifiedComponentTag;

public class TagHelperTest
{
    @Test
    public void deferredExpressionsStayBoundWhileOtherTextIsLiteral()
    {
        // Even a literal "5" counts once it has been compiled into a ValueExpression.
        assertTrue(UnifiedComponentTag.isValueExpression(new ExpressionFactoryImpl().createValueExpression("5", Object.class)));
        assertTrue(UnifiedComponentTag.isValueExpression("#{bean.radius}"));
        assertFalse(UnifiedComponentTag.isValueExpression("${bean.radius}"));
        assertFalse(UnifiedComponentTag.isValueExpression("40"));
    }

    @Test
    public void literalColorsAndNumbersParse()
    {
        assertEquals(new Color(0x12, 0x34, 0x56), TagHelper.parseColor("#123456"));
        // In 8-digit form the first byte, 0x80, is the alpha.
        assertEquals(new Color(0x12, 0x34, 0x56, 0x80), TagHelper.parseColor("#80123456"));
        assertEquals(Color.LIGHT_GRAY, TagHelper.parseColor("Light_Gray"));
        assertNull(TagHelper.parseColor(null));
        assertEquals(Integer.valueOf(40), TagHelper.parseNumber("40"));
        // 5000000000 is beyond the int range, so a Long is returned.
        assertEquals(Long.valueOf(5000000000L), TagHelper.parseNumber("5000000000"));
        assertEquals(Double.valueOf(0.5), TagHelper.parseNumber("0.5"));
        assertNull(TagHelper.parseNumber(null));
    }
}
