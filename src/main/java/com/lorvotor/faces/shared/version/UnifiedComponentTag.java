package com.lorvotor.faces.shared.version;

import javax.el.ValueExpression;
import javax.faces.webapp.UIComponentELTag;

/**
 * Base of the library's JSP tags. The container hands every deferred attribute to the tag as a
 * ValueExpression; the id, rendered and binding attributes come from UIComponentELTag.
 */
public abstract class UnifiedComponentTag extends UIComponentELTag
{
    /**
     * Tells whether a tag attribute value is to be kept as a value expression. The JSP tags pass
     * the ValueExpression their setters received, literal or not; the Facelets handlers pass the
     * raw attribute text, of which only deferred "#{...}" text qualifies, so "${...}" text and
     * plain text do not.
     * @param value The attribute value, a ValueExpression, a String or null.
     * @return true for a ValueExpression or for text holding a "#{...}" expression.
     */
    public static boolean isValueExpression(Object value)
    {
        if (value instanceof ValueExpression)
        {
            return true;
        }
        if (value instanceof String)
        {
            String text = (String) value;
            int start = text.indexOf("#{");
            return start >= 0 && text.indexOf('}', start) > start;
        }
        return false;
    }
}
