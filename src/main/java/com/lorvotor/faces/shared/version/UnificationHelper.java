package com.lorvotor.faces.shared.version;

import javax.el.ELContext;
import javax.el.MethodExpression;
import javax.el.MethodInfo;
import javax.el.ValueExpression;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;

/**
 * Creates unified expressions and converts between them and the JSF 1.1 MethodBinding.
 */
public class UnificationHelper
{
    private UnificationHelper()
    {
    }

    /**
     * Creates a value expression.
     * @param context The current FacesContext.
     * @param value A javax.el ValueExpression, or the expression text.
     * @return The expression, or null for a null value.
     */
    public static UnifiedValueExpression createUnifiedValueExpression(FacesContext context, Object value)
    {
        if (value == null)
            return null;
        if (value instanceof ValueExpression)
            return new UnifiedValueExpression((ValueExpression) value);
        return new UnifiedValueExpression(context.getApplication().getExpressionFactory().createValueExpression(context.getELContext(), value.toString(), Object.class));
    }

    /**
     * Creates a method expression from the text of the given value.
     * @param context The current FacesContext.
     * @param value A javax.el ValueExpression, or the expression text.
     * @param params The parameter types of the referenced method.
     * @return The expression, or null for a null value.
     */
    public static UnifiedMethodExpression createUnifiedMethodExpression(FacesContext context, Object value, Class[] params)
    {
        if (value == null)
            return null;
        String text = value instanceof ValueExpression ? ((ValueExpression) value).getExpressionString() : value.toString();
        return new UnifiedMethodExpression(context.getApplication().getExpressionFactory().createMethodExpression(context.getELContext(), text, null, params));
    }

    /**
     * @param context The current FacesContext.
     * @param expression The expression, or null.
     * @return A MethodBinding that invokes the expression, or null.
     */
    public static MethodBinding convertToMethodBinding(FacesContext context, UnifiedMethodExpression expression)
    {
        return expression == null ? null : new ExpressionMethodBinding(expression);
    }

    /**
     * @param context The current FacesContext.
     * @param binding The binding, or null.
     * @return An expression that invokes the binding, or null.
     */
    public static UnifiedMethodExpression convertToMethodExpression(FacesContext context, MethodBinding binding)
    {
        if (binding == null)
            return null;
        if (binding instanceof ExpressionMethodBinding)
            return ((ExpressionMethodBinding) binding).expression;
        return new UnifiedMethodExpression(new BindingMethodExpression(binding));
    }

    /**
     * A MethodBinding over a unified method expression.
     */
    private static class ExpressionMethodBinding extends MethodBinding
    {
        private final UnifiedMethodExpression expression;

        ExpressionMethodBinding(UnifiedMethodExpression expression)
        {
            this.expression = expression;
        }

        public Object invoke(FacesContext context, Object[] params)
        {
            return expression.invoke(context, params);
        }

        public Class getType(FacesContext context)
        {
            return expression.getMethodExpression().getMethodInfo(context.getELContext()).getReturnType();
        }

        public String getExpressionString()
        {
            return expression.getMethodExpression().getExpressionString();
        }
    }

    /**
     * A MethodExpression over a JSF 1.1 MethodBinding.
     */
    private static class BindingMethodExpression extends MethodExpression
    {
        private static final long serialVersionUID = 0L;

        private final MethodBinding binding;

        BindingMethodExpression(MethodBinding binding)
        {
            this.binding = binding;
        }

        public MethodInfo getMethodInfo(ELContext context)
        {
            return new MethodInfo(null, binding.getType(FacesContext.getCurrentInstance()), null);
        }

        public Object invoke(ELContext context, Object[] params)
        {
            return binding.invoke(FacesContext.getCurrentInstance(), params);
        }

        public String getExpressionString()
        {
            return binding.getExpressionString();
        }

        public boolean isLiteralText()
        {
            return false;
        }

        public boolean equals(Object o)
        {
            return o instanceof BindingMethodExpression && ((BindingMethodExpression) o).binding.equals(binding);
        }

        public int hashCode()
        {
            return binding.hashCode();
        }
    }
}
