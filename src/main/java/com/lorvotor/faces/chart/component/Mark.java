package com.lorvotor.faces.chart.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.faces.context.FacesContext;

public class Mark 
	extends UnifiedComponentBase
{
	/* Begin class generated code */	
	
	/** 
	* The standard component family for this component. 
	**/ 
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.Mark";
		
	/**
	* Returns the specified component family
	*
	* @return	the component family
	*/
	public String getFamily()
	{
		return COMPONENT_FAMILY;
	}

	public float getRange()
	{
		// Range and value both default to 0 when neither the field nor an expression is set.
		return DataBindingHelper.getBoundProperty(getFacesContext(), range, getUnifiedValueExpression("range"), 0F);	
	}
	
	public java.lang.String getStyle()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), style, getUnifiedValueExpression("style"), null);	
	}
	
	public java.lang.String getStyleClass()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), styleClass, getUnifiedValueExpression("styleClass"), null);	
	}
	
	public java.lang.String getTickCaption()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), tickCaption, getUnifiedValueExpression("tickCaption"));	
	}
	
	public float getValue()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), value, getUnifiedValueExpression("value"), 0F);	
	}
	
	public void setRange(float range)
	{
		this.range = new Float(range);
	}
	
	private java.lang.String type = null;
	
	public java.lang.String getType()
	{
		// Unlike the other getters, this passes no FacesContext and no value expression, so only
		// the field set by setType is consulted.
		return DataBindingHelper.getBoundProperty((FacesContext)null, type, (UnifiedValueExpression)null);
	}
	
	public void setStyle(java.lang.String style)
	{
		this.style = style;
	}
	
	public void setStyleClass(java.lang.String styleClass)
	{
		this.styleClass = styleClass;
	}
	
	public void setTickCaption(java.lang.String tickCaption)
	{
		this.tickCaption = tickCaption;
	}
	
	public void setValue(float value)
	{
		this.value = new Float(value);
	}
		

	
	public void setType(java.lang.String type)
	{
		this.type = type;
	}
		
	/** private data members **/	
	private java.lang.Float range = null;
	private java.lang.String style = null;
	private java.lang.String styleClass = null;
	private java.lang.String tickCaption = null;
	private java.lang.Float value = null;

	/**
	* Restores the state for this object. 
	**/
	public void restoreState(	FacesContext context, Object state)
	{
		// The slot order differs from field declaration order: styleClass is slot 2, style is
		// slot 5 and type is slot 6. It must keep matching saveState.
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		range = (java.lang.Float)values[1];
		styleClass = (java.lang.String)values[2];
		tickCaption = (java.lang.String)values[3];
		value = (java.lang.Float)values[4];
		style = (java.lang.String)values[5];
		type = (java.lang.String)values[6];
	}

	/**
	* Saves the state for this object. 
	**/
	public Object saveState(FacesContext context)
	{
		// Length 7 is the superclass slot plus range, styleClass, tickCaption, value, style and
		// type.
		Object values[] = new Object[7];
		values[0] = super.saveState(context);
		values[1] = range; 
		values[2] = styleClass; 
		values[3] = tickCaption; 
		values[4] = value; 
		values[5] = style; 
		values[6] = type; 
		return values;
	}

/* End class generated code */	
	
}
