package com.lorvotor.faces.chart.component;

import com.lorvotor.faces.shared.enumeration.Position;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;

import javax.faces.context.FacesContext;

/**
 * A caption is a text element that can be positioned at the top, bottom, left, right or center of a chart, figure, panel or legend
 */
public class Caption extends com.lorvotor.faces.chart.component.StyledText {

	/** 
	 * Get the component family
	 * @return String family
	 */
	public String getFamily() { return COMPONENT_FAMILY; }

	public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.Caption";
	public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.Caption";

	//class fields
	private Position position = null;
	private String style = null;

	//property accessor methods

	/**
	 * Gets the location in the parent entity where this caption will be placed
	 */
	public String getPosition() {
		// The position falls back to Position.TOP when no value is set. The field holds a
		// Position, but the getter returns a String.
		return DataBindingHelper.getBoundProperty( getFacesContext(), position, getUnifiedValueExpression("position"), Position.TOP);
	}

	/**
	 * Gets the style string that should be applied to the caption
	 */
	public String getStyle() {
		return DataBindingHelper.getBoundProperty( getFacesContext(), style, getUnifiedValueExpression("style"));
	}

	/**
	 * Sets the location in the parent entity where this caption will be placed
	 * @param String position
	 */
	public void setPosition(String position) {
		// A null name clears the position. Any other name is resolved through Position.valueOf.
		this.position = position==null ? null : position!=null ? Position.valueOf(position) : null;
	}

	/**
	 * Sets the style string that should be applied to the caption
	 * @param String style
	 */
	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * Used internally to restore the components state across the life cycle
	 */
	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		// The position is an object, so it is restored through attached state. The style is a
		// plain string in slot 2.
		this.position = (Position) restoreAttachedState(context, values[1]);
		this.style = (String) values[2];
	}

	/**
	 * Used internally to save the components state across the life cycle
	 */
	public Object saveState(FacesContext context) {
		// Slot 0 holds the superclass state, slot 1 the position and slot 2 the style. This layout
		// must match the indices read in restoreState.
		Object values[] = new Object[3];
		values[0] = super.saveState(context);
		values[1] = saveAttachedState(context, this.position);
		values[2] = this.style;
		return(values);
	}

}
