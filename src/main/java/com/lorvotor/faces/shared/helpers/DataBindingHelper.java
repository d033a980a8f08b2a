package com.lorvotor.faces.shared.helpers;

import com.lorvotor.faces.shared.enumeration.Enumeration;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;

/**
 * Reads a component property: the locally set field wins, else the value of the expression bound
 * to the property, else the default. The expression is evaluated only while the field is null.
 */
public class DataBindingHelper
{
    private DataBindingHelper()
    {
    }

    /**
     * @return The field, else the expression's value, else the default.
     */
    public static Object getBoundProperty(FacesContext context, Object property, UnifiedValueExpression expression, Object defaultValue)
    {
        Object value = property;
        if (value == null && expression != null)
            value = expression.getValue(context);
        return value != null ? value : defaultValue;
    }

    /**
     * @return The field, else the expression's value, else null.
     */
    public static Object getBoundProperty(FacesContext context, Object property, UnifiedValueExpression expression)
    {
        return getBoundProperty(context, property, expression, (Object) null);
    }

    /**
     * @return The value as text, or null.
     */
    public static String getBoundProperty(FacesContext context, String property, UnifiedValueExpression expression, String defaultValue)
    {
        return toString(getBoundProperty(context, (Object) property, expression, (Object) defaultValue));
    }

    /**
     * @return The value as text, or null.
     */
    public static String getBoundProperty(FacesContext context, String property, UnifiedValueExpression expression)
    {
        return getBoundProperty(context, property, expression, (String) null);
    }

    /**
     * @return The registered name of the value, or the text the expression yields, or null.
     */
    public static String getBoundProperty(FacesContext context, Enumeration property, UnifiedValueExpression expression, Enumeration defaultValue)
    {
        return toString(getBoundProperty(context, (Object) property, expression, (Object) defaultValue));
    }

    /**
     * @return The registered name of the value, or the text the expression yields, or null.
     */
    public static String getBoundProperty(FacesContext context, Enumeration property, UnifiedValueExpression expression)
    {
        return getBoundProperty(context, property, expression, (Enumeration) null);
    }

    /**
     * @return The value; a String value is parsed.
     */
    public static boolean getBoundProperty(FacesContext context, Boolean property, UnifiedValueExpression expression, boolean defaultValue)
    {
        return Boolean.valueOf(getBoundProperty(context, (Object) property, expression, Boolean.valueOf(defaultValue)).toString()).booleanValue();
    }

    /**
     * @return The value; a String value is parsed.
     */
    public static float getBoundProperty(FacesContext context, Float property, UnifiedValueExpression expression, float defaultValue)
    {
        Object value = getBoundProperty(context, (Object) property, expression, new Float(defaultValue));
        return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
    }

    /**
     * @return The value, or 0 when none is set.
     */
    public static float getBoundProperty(FacesContext context, Float property, UnifiedValueExpression expression)
    {
        return getBoundProperty(context, property, expression, 0F);
    }

    /**
     * @return The data model, or the default.
     */
    public static DataModel getBoundProperty(FacesContext context, DataModel property, UnifiedValueExpression expression, DataModel defaultValue)
    {
        return (DataModel) getBoundProperty(context, (Object) property, expression, (Object) defaultValue);
    }

    /**
     * @return True when the field is set or an expression is bound.
     */
    public static boolean hasBoundProperty(FacesContext context, Object property, UnifiedValueExpression expression)
    {
        return property != null || expression != null;
    }

    private static String toString(Object value)
    {
        return value == null ? null : value.toString();
    }
}
