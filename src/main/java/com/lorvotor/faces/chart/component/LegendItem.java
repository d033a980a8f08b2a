/*
 * A JSF component for one legend entry, collected by Legend.getItems from the legend's children.
 * Each getter passes its local field, the matching value expression and a default to
 * DataBindingHelper.getBoundProperty. The defaults are null for columns, "legendItem" for
 * styleClass and true for visible; sampleStyleClass is given no default. Setters only store local
 * fields, boxing visible so that null means unset. saveState and restoreState share a five-slot
 * array, with the superclass state first.
 */
package com.lorvotor.faces.chart.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import javax.faces.context.FacesContext;

public class LegendItem 
	extends UnifiedComponentBase
{
	/* Begin class generated code */	
	
	/** 
	* The standard component family for this component. 
	**/ 
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.LegendItem";
		
	/** 
	* The standard component type for this component. 
	**/ 	
	public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.LegendItem";
		
	/**
	* Empty constructor
	**/
	public LegendItem() { super(); }	
		
	/**
	* Returns the specified component family
	*
	* @return	the component family
	*/
	public String getFamily()
	{
		return COMPONENT_FAMILY;
	}

	public java.lang.String getColumns()
	{
		// Passes an explicit null default.
		return DataBindingHelper.getBoundProperty(getFacesContext(), columns, getUnifiedValueExpression("columns"), null);	
	}
	
	public java.lang.String getSampleStyleClass()
	{
		// No default is passed, unlike the other getters in this class.
		return DataBindingHelper.getBoundProperty(getFacesContext(), sampleStyleClass, getUnifiedValueExpression("sampleStyleClass"));	
	}
	
	public java.lang.String getStyleClass()
	{
		// "legendItem" matches the default that Legend uses for its itemStyleClass.
		return DataBindingHelper.getBoundProperty(getFacesContext(), styleClass, getUnifiedValueExpression("styleClass"), "legendItem");	
	}
	
	public boolean isVisible()
	{
		// An item is visible unless false is set locally or through the "visible" expression.
		return DataBindingHelper.getBoundProperty(getFacesContext(), visible, getUnifiedValueExpression("visible"), true);	
	}
	
	public void setColumns(java.lang.String columns)
	{
		this.columns = columns;
	}
	
	public void setSampleStyleClass(java.lang.String sampleStyleClass)
	{
		this.sampleStyleClass = sampleStyleClass;
	}
	
	public void setStyleClass(java.lang.String styleClass)
	{
		this.styleClass = styleClass;
	}
	
	public void setVisible(boolean visible)
	{
		// The value is boxed so that a null field can mean no local value has been set.
		this.visible = new Boolean(visible);
	}
		
	/** private data members **/	
	private java.lang.String columns = null;
	private java.lang.String sampleStyleClass = null;
	private java.lang.String styleClass = null;
	private java.lang.Boolean visible = null;

	/**
	* Restores the state for this object. 
	**/
	public void restoreState(	FacesContext context, Object state)
	{
		// Slots must follow saveState: superclass, columns, sampleStyleClass, styleClass, visible.
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		columns = (java.lang.String)values[1];
		sampleStyleClass = (java.lang.String)values[2];
		styleClass = (java.lang.String)values[3];
		visible = (java.lang.Boolean)values[4];
	}

	/**
	* Saves the state for this object. 
	**/
	public Object saveState(FacesContext context)
	{
		// Five slots: the superclass state plus four fields.
		Object values[] = new Object[5];
		values[0] = super.saveState(context);
		values[1] = columns; 
		values[2] = sampleStyleClass; 
		values[3] = styleClass; 
		values[4] = visible; 
		return values;
	}

/* End class generated code */	
	
}
