package com.lorvotor.faces.shared.version;

import java.io.Serializable;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;

/**
 * A method expression kept on a component. It wraps a javax.el MethodExpression, which is
 * Serializable, so it can be saved with saveAttachedState.
 */
public class UnifiedMethodExpression implements Serializable
{
    private static final long serialVersionUID = 0L;

    private final MethodExpression expression;

    /**
     * @param expression The wrapped expression.
     */
    public UnifiedMethodExpression(MethodExpression expression)
    {
        this.expression = expression;
    }

    /**
     * Invokes the referenced method.
     * @param context The current FacesContext.
     * @param params The method arguments.
     * @return The method result.
     */
    public Object invoke(FacesContext context, Object[] params)
    {
        return expression.invoke(context.getELContext(), params);
    }

    /**
     * @return The wrapped expression.
     */
    public MethodExpression getMethodExpression()
    {
        return expression;
    }
}
