/*
 * Copies a JSP tag's range, styleClass, tickCaption and value attributes onto a TickMark
 * component. The setters only store each attribute. setProperties runs after the superclass has
 * applied its own properties and moves the stored fields onto the component. release clears the
 * fields so a reused tag instance carries nothing into its next use. For the Float properties
 * range and value, a literal expression is parsed at once, while a non-literal expression is
 * attached to the component by property name.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

public class TickMarkTag extends com.lorvotor.faces.shared.version.UnifiedComponentTag
{
	/**
	 * Each field stays null until its setter runs; null means the attribute was absent and
	 * setProperties leaves that component property untouched.
	 */
	private Object range;
	private Object styleClass;
	private Object tickCaption;
	private Object value;


	public TickMarkTag()
	{
		super();
	}
	public String getComponentType()
	{
		return com.lorvotor.faces.chart.component.TickMark.COMPONENT_TYPE;
	}

	/**
	 * No renderer type is set on the created TickMark.
	 */
	public String getRendererType() { return null; }

	public void release()
	{
		super.release();
		range = null;
		styleClass = null;
		tickCaption = null;
		value = null;
	}

	public void setRange(ValueExpression newValue)
	{
		range =  newValue;
	}

	public void setStyleClass(ValueExpression newValue)
	{
		styleClass =  newValue;
	}

	public void setTickCaption(ValueExpression newValue)
	{
		tickCaption =  newValue;
	}

	public void setValue(ValueExpression newValue)
	{
		value =  newValue;
	}

	protected void setProperties(UIComponent component)
	{
		super.setProperties(component);
		com.lorvotor.faces.chart.component.TickMark targetComponent = (com.lorvotor.faces.chart.component.TickMark)component;

		if (range != null)
		{
			// A literal expression such as "2.5" is parsed to Float 2.5f and stored as a fixed
			// value; non-numeric text makes Float.valueOf throw NumberFormatException.
			if (UnifiedComponentTag.isValueExpression(range))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), range);

				if (expr.isLiteral())
					targetComponent.setRange((Float)Float.valueOf(expr.getExpressionString()));
				else
					targetComponent.setUnifiedValueExpression("range", expr);
			}
			else
			{ 
   				// An attribute that isValueExpression rejects is cast to String and parsed the
   				// same way.
   				targetComponent.setRange((Float)Float.valueOf((String)range));
			}
		}

		if (styleClass != null)
		{
			// styleClass is a String property, so no literal check is needed: the expression is
			// stored by name whether literal or not.
			if (UnifiedComponentTag.isValueExpression(styleClass))
			{ 

				targetComponent.setUnifiedValueExpression("styleClass", 
					UnificationHelper.createUnifiedValueExpression(getFacesContext(), styleClass));
			}
			else
			{
				targetComponent.setStyleClass((String)styleClass);
			}
		}

		if (tickCaption != null)
		{
			if (UnifiedComponentTag.isValueExpression(tickCaption))
			{ 

				targetComponent.setUnifiedValueExpression("tickCaption", 
					UnificationHelper.createUnifiedValueExpression(getFacesContext(), tickCaption));
			}
			else
			{
				targetComponent.setTickCaption((String)tickCaption);
			}
		}

		if (value != null)
		{
			// value follows the same two-step choice as range: parse a literal, store any other
			// expression under "value".
			if (UnifiedComponentTag.isValueExpression(value))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), value);

				if (expr.isLiteral())
					targetComponent.setValue((Float)Float.valueOf(expr.getExpressionString()));
				else
					targetComponent.setUnifiedValueExpression("value", expr);
			}

			else
			{ 
   				targetComponent.setValue((Float)Float.valueOf((String)value));
			}
		}
	}

}
