package com.lorvotor.faces.shared.version;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

/**
 * Base of the components whose properties can be bound to unified value expressions, one per
 * property name. The expressions are saved with the component state.
 */
public abstract class UnifiedComponentBase extends UIComponentBase
{
    private Map expressions = new HashMap();

    /**
     * @param name The property name.
     * @return The expression bound to the property, or null when none is.
     */
    protected UnifiedValueExpression getUnifiedValueExpression(String name)
    {
        return (UnifiedValueExpression) expressions.get(name);
    }

    /**
     * Binds a property to an expression; null removes the binding.
     * @param name The property name.
     * @param expression The expression.
     */
    public void setUnifiedValueExpression(String name, UnifiedValueExpression expression)
    {
        if (expression == null)
            expressions.remove(name);
        else
            expressions.put(name, expression);
    }

    public Object saveState(FacesContext context)
    {
        return new Object[] { super.saveState(context), expressions };
    }

    public void restoreState(FacesContext context, Object state)
    {
        Object[] values = (Object[]) state;
        super.restoreState(context, values[0]);
        expressions = (Map) values[1];
    }
}
