/*
 * Groups chart series as a JSF component, holding a chart type, data mapping, data source and
 * group type, and exposing its Axis children and its Series or nested SeriesGroup children through
 * filtered TemplateChildren views. The getters combine each local value with the value expression
 * of the same name through DataBindingHelper.getBoundProperty. Enum settings arrive as strings and
 * are converted in the setters. State is saved in a five-slot array whose indices restoreState
 * reads back in the same order.
 */
package com.lorvotor.faces.chart.component;

import com.lorvotor.faces.chart.enumeration.ChartType;
import com.lorvotor.faces.chart.enumeration.SeriesGroupType;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.helpers.TemplateChildren;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import java.util.Collection;

import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;

public class SeriesGroup extends UnifiedComponentBase implements ISeriesGroup {

    public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.SeriesGroup";
    public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.SeriesGroup";

	private ChartType chartType = null;
	private String dataMapping = null;
	private DataModel dataSource = null;
	private SeriesGroupType groupType = null;

	/* *******************************************************
	 * Public
	 * ******************************************************/

	public Collection getAxes(){
		return new TemplateChildren(this, Axis.class);
	}

	/**
	 * Only the Axis view is cleared; every element of collection is then appended to the full
	 * child list.
	 */
	public void setAxes(Collection collection){
		this.getAxes().clear();
		this.getChildren().addAll(collection);
	}	

	/**
	 * The filter accepts both Series and SeriesGroup children, so nested groups appear alongside
	 * plain series.
	 */
	public Collection getSeries(){
		return new TemplateChildren(this, new Class[]{
			Series.class,
			SeriesGroup.class
			});
	}

	/**
	 * Clearing the series view leaves Axis children in place; every element of collection is then
	 * appended to the full child list.
	 */
	public void setSeries(Collection collection){
		this.getSeries().clear();
		this.getChildren().addAll(collection);
	}	
	
    public String getFamily() {
        return COMPONENT_FAMILY;
    }

	public String getChartType() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.chartType, 
		    this.getUnifiedValueExpression("chartType"));
	}

	public String getDataMapping() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.dataMapping, 
		    this.getUnifiedValueExpression("dataMapping"), null);
	}

	public DataModel getDataSource() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.dataSource, 
		    this.getUnifiedValueExpression("dataSource"), null);
	}

	/**
	 * Passes SeriesGroupType.OVERLAY in the fourth argument slot, where getDataMapping and
	 * getDataSource pass null.
	 */
	public String getGroupType() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.groupType, 
		    this.getUnifiedValueExpression("groupType"),
		    SeriesGroupType.OVERLAY);
	}

	/**
	 * The outer test already covers null, so any non-null text reaches ChartType.valueOf; the
	 * effect matches Series.setChartType.
	 */
	public void setChartType(String chartType) {
		this.chartType = ((chartType == null)? null 
			: (chartType != null)
			? ChartType.valueOf(chartType)
			: null);
	}

	public void setDataMapping(String dataMapping) {
		this.dataMapping = dataMapping;
	}

	public void setDataSource(DataModel dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Null clears the field; any other text must be a name SeriesGroupType.valueOf accepts.
	 */
	public void setGroupType(String groupType) {
		this.groupType = ((groupType == null)? null 
			: (groupType != null)
			? SeriesGroupType.valueOf(groupType)
			: null);
	}

	/* *******************************************************
	 * State Management
	 * ******************************************************/

	public void restoreState(FacesContext context, Object state) {
		// Slot 0 is the superclass state; slots 1 to 4 mirror saveState, with enums through
		// restoreAttachedState and the data model through UIComponentHelper.
		Object values[] = (Object[])state;
		super.restoreState(context, values[0]);

		this.chartType = (ChartType)restoreAttachedState(context, values[1]);
		this.dataMapping = (String)values[2];
		this.dataSource = UIComponentHelper.restoreStateDataModel(values[3]);
		this.groupType = (SeriesGroupType)restoreAttachedState(context, values[4]);
	}

	public Object saveState(FacesContext context) {
		// Five slots: the superclass state plus the four fields, in the order restoreState reads
		// them.
		Object values[] = new Object[5];
		values[0] = super.saveState(context);

		values[1] = saveAttachedState(context, this.chartType);
		values[2] = this.dataMapping;
		values[3] = UIComponentHelper.saveStateDataModel(this.dataSource);
		values[4] = saveAttachedState(context, this.groupType);
		return values;
	}
}
