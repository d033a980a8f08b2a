/*
 * A JSF component that describes one light through a color, a direction, a focus and a position.
 * Each getter passes its local field, the value expression of the same name and a default to
 * DataBindingHelper.getBoundProperty. The defaults are Color.WHITE for color, 90F for focus and
 * null for direction and position. Setters only store local fields. saveState and restoreState
 * share a five-slot array, and color goes through the attached-state helpers because it is a
 * java.awt.Color object rather than a String or a boxed number.
 */
package com.lorvotor.faces.chart.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import java.awt.Color;

import javax.faces.context.FacesContext;

public class Light 
	extends UnifiedComponentBase
{
	/* Begin class generated code */	
	
	/** 
	* The standard component family for this component. 
	**/ 
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.Light";
		
	/** 
	* The standard component type for this component. 
	**/ 	
	public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.Light";
		
	/**
	* Empty constructor
	**/
	public Light() { super(); }	
		
	/**
	* Returns the specified component family
	*
	* @return	the component family
	*/
	public String getFamily()
	{
		return COMPONENT_FAMILY;
	}

	public java.awt.Color getColor()
	{
		// The bound result is cast back to Color. White is used when nothing is set.
		return (Color) DataBindingHelper.getBoundProperty(getFacesContext(), color, getUnifiedValueExpression("color"), Color.WHITE);	
	}
	
	public java.lang.String getDirection()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), direction, getUnifiedValueExpression("direction"), null);	
	}
	
	public float getFocus()
	{
		// Focus falls back to 90F when neither the field nor the "focus" expression supplies a
		// value.
		return DataBindingHelper.getBoundProperty(getFacesContext(), focus, getUnifiedValueExpression("focus"), 90F);	
	}
	
	public java.lang.String getPosition()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), position, getUnifiedValueExpression("position"), null);	
	}
	
	public void setColor(java.awt.Color color)
	{
		this.color = color;
	}
	
	public void setDirection(java.lang.String direction)
	{
		this.direction = direction;
	}
	
	public void setFocus(float focus)
	{
		// The float is boxed so that the field can stay null until a value is set locally.
		this.focus = new Float(focus);
	}
	
	public void setPosition(java.lang.String position)
	{
		this.position = position;
	}
		
	/** private data members **/	
	private java.awt.Color color = null;
	private java.lang.String direction = null;
	/**
	 * Stored as a Float so that null can mean "not set", which lets the 90F default apply.
	 */
	private java.lang.Float focus = null;
	private java.lang.String position = null;

	/**
	* Restores the state for this object. 
	**/
	public void restoreState(	FacesContext context, Object state)
	{
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		// Slot 1 is read with restoreAttachedState to match the saveAttachedState call in
		// saveState.
		color = (java.awt.Color)restoreAttachedState(context, values[1]);
		direction = (java.lang.String)values[2];
		focus = (java.lang.Float)values[3];
		position = (java.lang.String)values[4];
	}

	/**
	* Saves the state for this object. 
	**/
	public Object saveState(FacesContext context)
	{
		// Five slots: the superclass state, then color, direction, focus and position.
		Object values[] = new Object[5];
		values[0] = super.saveState(context);
		values[1] = saveAttachedState(context,color); 
		values[2] = direction; 
		values[3] = focus; 
		values[4] = position; 
		return values;
	}

/* End class generated code */	
	
}
