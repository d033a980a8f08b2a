package com.lorvotor.faces.shared.version;

import java.io.Serializable;

import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

/**
 * A value expression kept on a component. It wraps a javax.el ValueExpression, which is
 * Serializable, so it can be saved with the component state.
 */
public class UnifiedValueExpression implements Serializable
{
    private static final long serialVersionUID = 0L;

    private final ValueExpression expression;

    /**
     * @param expression The wrapped expression.
     */
    public UnifiedValueExpression(ValueExpression expression)
    {
        this.expression = expression;
    }

    /**
     * Evaluates the expression.
     * @param context The current FacesContext.
     * @return The value.
     */
    public Object getValue(FacesContext context)
    {
        return expression.getValue(context.getELContext());
    }

    /**
     * @return True when the text holds no expression.
     */
    public boolean isLiteral()
    {
        return expression.isLiteralText();
    }

    /**
     * @return The expression text, or the literal text itself.
     */
    public String getExpressionString()
    {
        return expression.getExpressionString();
    }
}
