/*
 * Adds a group type string and a collection of series on top of the base series properties.
 */
package com.lorvotor.faces.chart.component;

import java.util.Collection;

public interface ISeriesGroup extends ISeriesBase {
	
	String getGroupType();
	
	void setGroupType(String groupType);
	
	Collection getSeries();
	
	void setSeries(Collection series);
	
}
