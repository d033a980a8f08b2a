/*
 * Declares paired getters and setters for a series' axes collection, chart type string, data
 * mapping string and JSF DataModel data source.
 */
package com.lorvotor.faces.chart.component;

import java.util.Collection;

import javax.faces.model.DataModel;

public interface ISeriesBase {
	
	Collection getAxes();
	
	void setAxes(Collection axes);
	
	String getChartType();
	
	void setChartType(String chartType);
	
	String getDataMapping();
	
	void setDataMapping(String dataMapping);
	
	DataModel getDataSource();
	
	void setDataSource(DataModel dataSource);
	
}
