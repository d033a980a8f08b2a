/*
 * A JSF legend component that also acts as a NamingContainer, with its entries held as LegendItem
 * children. Each attribute getter passes three things to DataBindingHelper.getBoundProperty: the
 * locally set field, the value expression registered under the attribute's name, and, for most
 * attributes, a default. Setters only store local fields, boxing primitives so that null can mean
 * "not set here". saveState and restoreState move the superclass state and every field through one
 * Object array with fixed slots, so the two methods must keep the same order.
 */
package com.lorvotor.faces.chart.component;

import com.lorvotor.faces.shared.enumeration.Position;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.helpers.TemplateChildren;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import java.util.Collection;

import javax.faces.component.NamingContainer;
import javax.faces.context.FacesContext;

public class Legend 
	extends UnifiedComponentBase
	implements NamingContainer
{
	/* Begin class generated code */	
	
	/** 
	* The standard component family for this component. 
	**/ 
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.Legend";
		
	/** 
	* The standard component type for this component. 
	**/ 	
	public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.Legend";
		
	/**
	* Empty constructor
	**/
	public Legend() { super(); }	
		
	/**
	* Returns the specified component family
	*
	* @return	the component family
	*/
	public String getFamily()
	{
		return COMPONENT_FAMILY;
	}

	/**
	* Returns all the LegendItem children, to provide a Collection suitable for use by an EL.
	*
	* @return	the items
	*/
	public Collection getItems()
	{	
		 // A new TemplateChildren is built on every call over this component and LegendItem.class,
		 // so there is no cached collection to keep in sync with the children.
		 return new TemplateChildren(this, LegendItem.class);	
	}	

	/**
	* Sets all the LegendItem children, to provide an API for an EL.
	*/
	public void setItems(Collection itemsCollection)
	{
	 	 // Items are cleared through the LegendItem view before any are added, so a second call
	 	 // replaces the items instead of adding to them. A null argument leaves the legend with no
	 	 // items.
	 	 getItems().clear();
		 // Add each item to it.
		 if (itemsCollection != null) {
			 // The new elements are added straight to the child list, so this method does not
			 // check that each one is a LegendItem.
			 getChildren().addAll(itemsCollection);
		 }
	}
	
	public boolean isAutoItems()
	{
		// Defaults to true when neither the field nor a value expression supplies a value.
		return DataBindingHelper.getBoundProperty(getFacesContext(), autoItems, getUnifiedValueExpression("autoItems"), true);	
	}
	
	public java.lang.String getHeaders()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), headers, getUnifiedValueExpression("headers"), null);	
	}
	
	public java.lang.String getHeaderStyleClass()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), headerStyleClass, getUnifiedValueExpression("headerStyleClass"), "legendHeader");	
	}
	
	public java.lang.String getItemStyleClass()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), itemStyleClass, getUnifiedValueExpression("itemStyleClass"), "legendItem");	
	}
	
	public java.lang.String getPosition()
	{
		// Defaults to Position.RIGHT when neither the field nor the "position" expression is set.
		return DataBindingHelper.getBoundProperty(getFacesContext(), position, getUnifiedValueExpression("position"), Position.RIGHT);	
	}
	
	public java.lang.String getStyle()
	{
		// Unlike the other getters, no default is passed here.
		return DataBindingHelper.getBoundProperty(getFacesContext(), style, getUnifiedValueExpression("style"));	
	}
	
	public java.lang.String getStyleClass()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), styleClass, getUnifiedValueExpression("styleClass"), "legend");	
	}
	
	public void setAutoItems(boolean autoItems)
	{
		// The value is boxed so that the field can stay null until a value is set locally.
		this.autoItems = new Boolean(autoItems);
	}
	
	public void setHeaders(java.lang.String headers)
	{
		this.headers = headers;
	}
	
	public void setHeaderStyleClass(java.lang.String headerStyleClass)
	{
		this.headerStyleClass = headerStyleClass;
	}
	
	public void setItemStyleClass(java.lang.String itemStyleClass)
	{
		this.itemStyleClass = itemStyleClass;
	}
	
	public void setPosition(String position)
	{
		// A null string clears the field. Any other string is converted with Position.valueOf, so
		// the field holds a Position rather than the raw text.
		this.position = position == null
			? null
			: position != null
			? com.lorvotor.faces.shared.enumeration.Position.valueOf(position)
			: null;
	}
	
	public void setStyle(java.lang.String style)
	{
		this.style = style;
	}
	
	public void setStyleClass(java.lang.String styleClass)
	{
		this.styleClass = styleClass;
	}
		
	/** private data members **/	
	private java.lang.Boolean autoItems = null;
	private java.lang.String headers = null;
	private java.lang.String headerStyleClass = null;
	private java.lang.String itemStyleClass = null;
	/**
	 * Held as a Position object, which is why saveState and restoreState pass it through the
	 * attached-state helpers.
	 */
	private com.lorvotor.faces.shared.enumeration.Position position = null;
	private java.lang.String style = null;
	private java.lang.String styleClass = null;

	/**
	* Restores the state for this object. 
	**/
	public void restoreState(	FacesContext context, Object state)
	{
		// Slot 0 holds the superclass state and slots 1 to 7 hold the fields in the order that
		// saveState writes them.
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		autoItems = (java.lang.Boolean)values[1];
		headers = (java.lang.String)values[2];
		headerStyleClass = (java.lang.String)values[3];
		itemStyleClass = (java.lang.String)values[4];
		// Slot 5 mirrors the saveAttachedState call in saveState.
		position = (com.lorvotor.faces.shared.enumeration.Position)restoreAttachedState(context, values[5]);
		style = (java.lang.String)values[6];
		styleClass = (java.lang.String)values[7];
	}

	/**
	* Saves the state for this object. 
	**/
	public Object saveState(FacesContext context)
	{
		// Eight slots: the superclass state plus seven fields.
		Object values[] = new Object[8];
		values[0] = super.saveState(context);
		values[1] = autoItems; 
		values[2] = headers; 
		values[3] = headerStyleClass; 
		values[4] = itemStyleClass; 
		values[5] = saveAttachedState(context,position); 
		values[6] = style; 
		values[7] = styleClass; 
		return values;
	}

/* End class generated code */	
	
}
