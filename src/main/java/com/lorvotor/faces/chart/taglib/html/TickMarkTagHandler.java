/*
 * Facelets counterpart of the JSP tag, applying the same four attributes to the component the
 * handler creates. Each attribute is looked up once when the handler is built; one missing from
 * the tag is null and is skipped. For each present attribute three cases are tried in order. A
 * value expression is stored on the component by name. A literal is set directly, parsed to Float
 * for range and value. Anything else is evaluated at once against the FaceletContext.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;

import javax.faces.component.UIComponent;

public class TickMarkTagHandler extends com.sun.facelets.tag.jsf.ComponentHandler
{
	/**
	 * These initializers run after super(config) has stored the tag, which getAttribute reads
	 * from.
	 */
	private TagAttribute range = getAttribute("range");
	private TagAttribute styleClass = getAttribute("styleClass");
	private TagAttribute tickCaption = getAttribute("tickCaption");
	private TagAttribute value = getAttribute("value");


	public TickMarkTagHandler(ComponentConfig config)
	{
		super(config);
	}

	// Attributes are applied in onComponentCreated instead.
	protected void setAttributes(FaceletContext ctx, Object instance)
 	{
	}
	/**
	 * Runs only when the component is newly created, so these attributes are not reapplied to a
	 * component that already exists.
	 */
	protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent)
	{
		com.lorvotor.faces.chart.component.Mark targetComponent = (com.lorvotor.faces.chart.component.Mark)c;

		if (range != null)
		{
			if (UnifiedComponentTag.isValueExpression(range.getValue()))
			{
				targetComponent.setUnifiedValueExpression("range", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), range.getValue()));
			}

			else if (range.isLiteral())
			{
				// A literal such as range="3" becomes Float 3.0f; non-numeric text throws
				// NumberFormatException.
				targetComponent.setRange(Float.valueOf(range.getValue()));
			}
			else
			{
				// A Float result is used as is; any other result is evaluated a second time, cast
				// to String and parsed, so a non-String result fails with ClassCastException.
				Object o = range.getObject(ctx);
				if (o instanceof Float)
   					targetComponent.setRange((Float)o);
   				else
   					targetComponent.setRange(Float.valueOf((String)range.getObject(ctx)));
			}
		}

		if (styleClass != null)
		{
			if (UnifiedComponentTag.isValueExpression(styleClass.getValue()))
			{
				targetComponent.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), styleClass.getValue()));
			}

			else if (styleClass.isLiteral())
			{
				// The literal text is used unchanged as the CSS class string.
				targetComponent.setStyleClass(styleClass.getValue());
			}
			else
			{
				// Evaluated now with no parsing; the result is used only as a String.
				Object o = styleClass.getObject(ctx);
				if (o instanceof String)
   					targetComponent.setStyleClass((String)o);
   				else
   					targetComponent.setStyleClass((String)styleClass.getObject(ctx));
			}
		}

		if (tickCaption != null)
		{
			if (UnifiedComponentTag.isValueExpression(tickCaption.getValue()))
			{
				targetComponent.setUnifiedValueExpression("tickCaption", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), tickCaption.getValue()));
			}

			else if (tickCaption.isLiteral())
			{
				targetComponent.setTickCaption(tickCaption.getValue());
			}
			else
			{
				Object o = tickCaption.getObject(ctx);
				if (o instanceof String)
   					targetComponent.setTickCaption((String)o);
   				else
   					targetComponent.setTickCaption((String)tickCaption.getObject(ctx));
			}
		}

		// value takes the same three cases as range: expression stored, literal parsed, other
		// evaluated now.
		if (value != null)
		{
			if (UnifiedComponentTag.isValueExpression(value.getValue()))
			{
				targetComponent.setUnifiedValueExpression("value", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), value.getValue()));
			}

			else if (value.isLiteral())
			{
				targetComponent.setValue(Float.valueOf(value.getValue()));
			}
			else
			{
				Object o = value.getObject(ctx);
				if (o instanceof Float)
   					targetComponent.setValue((Float)o);
   				else
   					targetComponent.setValue(Float.valueOf((String)value.getObject(ctx)));
			}
		}
	}

}
