/*
 * Holds a caption and a style class as a JSF component, reading each through
 * DataBindingHelper.getBoundProperty with the value expression of the same name. The caption
 * getter passes "" as its fourth argument and the style class getter passes "caption". Both
 * strings are saved and restored in a three-slot state array.
 */
package com.lorvotor.faces.chart.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import javax.faces.context.FacesContext;

public class StyledText extends UnifiedComponentBase {

    public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.StyledText";
    public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.StyledText";

	private String caption = null;
	private String styleClass = null;

	/* *******************************************************
	 * Public
	 * ******************************************************/

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

	public String getCaption() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.caption, 
		    this.getUnifiedValueExpression("caption"), "");
	}

	public String getStyleClass() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.styleClass, 
		    this.getUnifiedValueExpression("styleClass"), "caption");
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	/* *******************************************************
	 * State Management
	 * ******************************************************/

	public void restoreState(FacesContext context, Object state) {
		// Slot 0 is the superclass state; slots 1 and 2 are the caption and style class in
		// saveState's order.
		Object values[] = (Object[])state;
		super.restoreState(context, values[0]);

		this.caption = (String)values[1];
		this.styleClass = (String)values[2];
	}

	public Object saveState(FacesContext context) {
		Object values[] = new Object[3];
		values[0] = super.saveState(context);

		values[1] = this.caption;
		values[2] = this.styleClass;
		return values;
	}
}
