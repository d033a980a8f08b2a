/*
 * Holds the settings of one chart series as a JSF component: numbers, captions, style classes,
 * flags, enum-valued types, a data source, a free-form attribute map and an optional list of data
 * points. The property setters keep local values, and the matching getters pass each local value
 * together with the value expression of the same name to DataBindingHelper.getBoundProperty, so
 * every read goes through that helper. Axis children are reached through a filtered
 * TemplateChildren view rather than a field. saveState and restoreState carry every instance field
 * through one 29-slot array, so their indices must stay aligned.
 */
package com.lorvotor.faces.chart.component;

import com.lorvotor.faces.chart.enumeration.BulletType;
import com.lorvotor.faces.chart.enumeration.ChartType;
import com.lorvotor.faces.chart.enumeration.ShapeType;
import com.lorvotor.faces.chart.helper.DataPointList;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.helpers.TemplateChildren;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;

public class Series extends UnifiedComponentBase implements ISeriesBase, IChartAttributes {

    /**
     * getFamily returns this string; COMPONENT_TYPE holds the same text.
     */
    public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.Series";
    public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.Series";

	/**
	 * Local values from the setters; null means nothing was set locally, and each is read back
	 * only through its getter together with the value expression of the same name.
	 */
	private ChartType chartType = null;
	private Number close = null;
	private Number clusterWidth = null;
	private Number columnWidth = null;
	private String dataMapping = null;
	private DataModel dataSource = null;
	private String dataStyleClass = null;
	private Number explodedRadius = null;
	private Number high = null;
	private Number innerRadius = null;
	private String legendCaption = null;
	private String legendCaptionStyleClass = null;
	private Number low = null;
	private Number markerBulletSize = null;
	private String markerBulletStyleClass = null;
	private BulletType markerBulletType = null;
	private Boolean markerBulletVisible = null;
	private String markerCaption = null;
	private String markerCaptionStyleClass = null;
	private Boolean markerCaptionVisible = null;
	private Number open = null;
	private Number radius = null;
	private ShapeType shapeType = null;
	private Number startAngle = null;
	private String tooltipCaption = null;
	private Number value = null;

    /**
     * Stays null until getDataPoints or setDataPoints gives it a list, which is what hasDataPoints
     * tests.
     */
    private List dataPoints = null;
    /**
     * Created on the first setChartAttribute call, so reads must allow for null.
     */
    private Map chartAttributes = null;

	/* *******************************************************
	 * Public
	 * ******************************************************/

	public Collection getAxes(){
		// The returned collection is a view of only the Axis children.
		return new TemplateChildren(this, Axis.class);
	}

	/**
	 * The clear acts on the filtered TemplateChildren view, not on getChildren(), and then every
	 * element of collection is appended to the full child list in its iteration order.
	 */
	public void setAxes(Collection collection){
		this.getAxes().clear();
		this.getChildren().addAll(collection);
	}	

    public String getFamily() {
        return COMPONENT_FAMILY;
    }
	
	/**
	 * The field holds a ChartType while the method returns a String, so the helper produces the
	 * returned form from the field and the "chartType" expression.
	 */
	public String getChartType() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.chartType, 
		    this.getUnifiedValueExpression("chartType"));
	}

	/**
	 * The text goes to ChartType.valueOf, so only names it accepts can be stored; null clears the
	 * field without a lookup.
	 */
	public void setChartType(String chartType) {
		this.chartType = (chartType != null)? ChartType.valueOf(chartType) : null;
	}

    /**
     * Looks in the local map first and falls back to the value expression registered under the
     * same name, so a local entry shadows a binding.
     */
    public Object getChartAttribute(String name) {
        Object value = null;
        if (chartAttributes != null) {
            value = chartAttributes.get(name);
        }
        // A key stored with a null value also lands here: after setChartAttribute("x", null) the
        // result comes from the "x" expression, or is null if none exists.
        if (value == null) {
            // Evaluated against FacesContext.getCurrentInstance(), not this.getFacesContext() as
            // the property getters use.
            UnifiedValueExpression ve = this.getUnifiedValueExpression(name);
            if (ve != null) 
                value = ve.getValue(FacesContext.getCurrentInstance());
        }
        return value;
    }

    /**
     * A repeated name overwrites the earlier value; null values are stored but getChartAttribute
     * treats them as absent.
     */
    public void setChartAttribute(String name, Object value) {
        if (chartAttributes == null) {
            chartAttributes = new HashMap<String, Object>(); 
        }
        chartAttributes.put(name, value);
    }

    /**
     * Creates an empty DataPointList owned by this component on first use, so the result is never
     * null.
     */
    public List getDataPoints() {
        if (dataPoints == null) {
            dataPoints = new DataPointList(this);
        }
        // Re-pointing parent on every read also covers a list put in place by restoreState, which
        // assigns the field directly and skips setDataPoints.
        if (dataPoints instanceof DataPointList) {
            ((DataPointList)dataPoints).parent = this;
        }
        return dataPoints;
    }

    /**
     * Reports whether a list exists, not whether it has entries: calling getDataPoints once makes
     * this true even for an empty list.
     */
    public boolean hasDataPoints() {
        return (dataPoints != null);
    }

    /**
     * Passing null drops the list; the next getDataPoints then creates a fresh empty one.
     */
    public void setDataPoints(List dataPoints) {
        this.dataPoints = dataPoints;
        if (dataPoints instanceof DataPointList) {
            ((DataPointList)dataPoints).parent = this;
        }
    }

	/**
	 * Like the other Number getters, uses the three-argument helper form and casts the result to
	 * Number.
	 */
	public Number getClose() {
		return (Number)DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.close, 
		    this.getUnifiedValueExpression("close"));
	}

	public void setClose(Number close) {
		this.close = close;
	}

	public Number getClusterWidth() {
		return (Number)DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.clusterWidth, 
		    this.getUnifiedValueExpression("clusterWidth"));
	}

	public void setClusterWidth(Number clusterWidth) {
		this.clusterWidth = clusterWidth;
	}

	public Number getColumnWidth() {
		return (Number)DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.columnWidth, 
		    this.getUnifiedValueExpression("columnWidth"));
	}

	public void setColumnWidth(Number columnWidth) {
		this.columnWidth = columnWidth;
	}

	public void setDataMapping(String dataMapping) {
		this.dataMapping = dataMapping;
	}

	/**
	 * Passes an explicit null as the fourth helper argument, as do the dataStyleClass, visibility
	 * and dataMapping getters.
	 */
	public DataModel getDataSource() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.dataSource, 
		    this.getUnifiedValueExpression("dataSource"), null);
	}

	public void setDataSource(DataModel dataSource) {
		this.dataSource = dataSource;
	}

	public String getDataStyleClass() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.dataStyleClass, 
		    this.getUnifiedValueExpression("dataStyleClass"), null);
	}

	public void setDataStyleClass(String dataStyleClass) {
		this.dataStyleClass = dataStyleClass;
	}

	public Number getExplodedRadius() {
		return (Number)DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.explodedRadius, 
		    this.getUnifiedValueExpression("explodedRadius"));
	}

	public void setExplodedRadius(Number explodedRadius) {
		this.explodedRadius = explodedRadius;
	}

	public Number getHigh() {
		return (Number)DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.high, 
		    this.getUnifiedValueExpression("high"));
	}

	public void setHigh(Number high) {
		this.high = high;
	}

	public Number getInnerRadius() {
		return (Number)DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.innerRadius, 
		    this.getUnifiedValueExpression("innerRadius"));
	}

	public void setInnerRadius(Number innerRadius) {
		this.innerRadius = innerRadius;
	}

	public String getLegendCaption() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.legendCaption, 
		    this.getUnifiedValueExpression("legendCaption"));
	}

	public void setLegendCaption(String legendCaption) {
		this.legendCaption = legendCaption;
	}

	public String getLegendCaptionStyleClass() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.legendCaptionStyleClass, 
		    this.getUnifiedValueExpression("legendCaptionStyleClass"));
	}

	public void setLegendCaptionStyleClass(String legendCaptionStyleClass) {
		this.legendCaptionStyleClass = legendCaptionStyleClass;
	}

	public Number getLow() {
		return (Number)DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.low, 
		    this.getUnifiedValueExpression("low"));
	}

	public void setLow(Number low) {
		this.low = low;
	}

	public Number getMarkerBulletSize() {
		return (Number)DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.markerBulletSize, 
		    this.getUnifiedValueExpression("markerBulletSize"));
	}

	public void setMarkerBulletSize(Number markerBulletSize) {
		this.markerBulletSize = markerBulletSize;
	}

	public String getMarkerBulletStyleClass() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.markerBulletStyleClass, 
		    this.getUnifiedValueExpression("markerBulletStyleClass"));
	}

	public void setMarkerBulletStyleClass(String markerBulletStyleClass) {
		this.markerBulletStyleClass = markerBulletStyleClass;
	}

	/**
	 * Same pattern as getChartType: a BulletType field read back as a String through the helper.
	 */
	public String getMarkerBulletType() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.markerBulletType, 
		    this.getUnifiedValueExpression("markerBulletType"));
	}

	/**
	 * Null clears the field; any other text must be a name BulletType.valueOf accepts.
	 */
	public void setMarkerBulletType(String markerBulletType) {
		this.markerBulletType = (markerBulletType != null)
			? BulletType.valueOf(markerBulletType)
			: null;
	}

	/**
	 * The helper result is cast to Boolean, so a bound expression has to yield a Boolean or null.
	 */
	public Boolean getMarkerBulletVisible() {
		return (Boolean)DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.markerBulletVisible, 
		    this.getUnifiedValueExpression("markerBulletVisible"), null);
	}

	public void setMarkerBulletVisible(Boolean markerBulletVisible) {
		this.markerBulletVisible = markerBulletVisible;
	}

	public String getMarkerCaption() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.markerCaption, 
		    this.getUnifiedValueExpression("markerCaption"));
	}

	public void setMarkerCaption(String markerCaption) {
		this.markerCaption = markerCaption;
	}

	public String getMarkerCaptionStyleClass() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.markerCaptionStyleClass, 
		    this.getUnifiedValueExpression("markerCaptionStyleClass"));
	}

	public void setMarkerCaptionStyleClass(String markerCaptionStyleClass) {
		this.markerCaptionStyleClass = markerCaptionStyleClass;
	}

	public Boolean getMarkerCaptionVisible() {
		return (Boolean)DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.markerCaptionVisible, 
		    this.getUnifiedValueExpression("markerCaptionVisible"), null);
	}

	public void setMarkerCaptionVisible(Boolean markerCaptionVisible) {
		this.markerCaptionVisible = markerCaptionVisible;
	}

	public Number getOpen() {
		return (Number)DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.open, 
		    this.getUnifiedValueExpression("open"));
	}

	public void setOpen(Number open) {
		this.open = open;
	}

	public Number getRadius() {
		return (Number)DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.radius, 
		    this.getUnifiedValueExpression("radius"));
	}

	public void setRadius(Number radius) {
		this.radius = radius;
	}

	public String getShapeType() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.shapeType, 
		    this.getUnifiedValueExpression("shapeType"));
	}

	/**
	 * Null clears the field; any other text must be a name ShapeType.valueOf accepts.
	 */
	public void setShapeType(String shapeType) {
		this.shapeType = (shapeType != null)
			? ShapeType.valueOf(shapeType)
			: null;
	}

	public Number getStartAngle() {
		return (Number)DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.startAngle, 
		    this.getUnifiedValueExpression("startAngle"));
	}

	public void setStartAngle(Number startAngle) {
		this.startAngle = startAngle;
	}

	public String getTooltipCaption() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.tooltipCaption, 
		    this.getUnifiedValueExpression("tooltipCaption"));
	}

	public void setTooltipCaption(String tooltipCaption) {
		this.tooltipCaption = tooltipCaption;
	}

	public Number getValue() {
		return (Number)DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.value, 
		    this.getUnifiedValueExpression("value"));
	}

	public void setValue(Number value) {
		this.value = value;
	}
	
	public String getDataMapping() {
		return DataBindingHelper.getBoundProperty(
		    this.getFacesContext(), this.dataMapping, 
		    this.getUnifiedValueExpression("dataMapping"), null);
	}

	/* *******************************************************
	 * State Management
	 * ******************************************************/

	public void restoreState(FacesContext context, Object state) {
		// Expects the 29-element array built by saveState; slot order must match it exactly.
		Object values[] = (Object[])state;
		// Slot 0 holds the superclass state and is restored before this class's own fields.
		super.restoreState(context, values[0]);

		// The enum fields (slots 1, 16, 23) and the attribute map (slot 27) come back through
		// restoreAttachedState because saveState stored them through saveAttachedState.
		this.chartType = (ChartType)restoreAttachedState(context, values[1]);
		this.close = (Number)values[2];
		this.clusterWidth = (Number)values[3];
		this.columnWidth = (Number)values[4];
		this.dataMapping = (String)values[5];
		// The data model is rebuilt by the UIComponentHelper pair rather than cast directly,
		// matching slot 6 of saveState.
		this.dataSource = UIComponentHelper.restoreStateDataModel(values[6]);
		this.dataStyleClass = (String)values[7];
		this.explodedRadius = (Number)values[8];
		this.high = (Number)values[9];
		this.innerRadius = (Number)values[10];
		this.legendCaption = (String)values[11];
		this.legendCaptionStyleClass = (String)values[12];
		this.low = (Number)values[13];
		this.markerBulletSize = (Number)values[14];
		this.markerBulletStyleClass = (String)values[15];
		this.markerBulletType = (BulletType)restoreAttachedState(context, values[16]);
		this.markerBulletVisible = (Boolean)values[17];
		this.markerCaption = (String)values[18];
		this.markerCaptionStyleClass = (String)values[19];
		this.markerCaptionVisible = (Boolean)values[20];
		this.open = (Number)values[21];
		this.radius = (Number)values[22];
		this.shapeType = (ShapeType)restoreAttachedState(context, values[23]);
		this.startAngle = (Number)values[24];
		this.tooltipCaption = (String)values[25];
		this.value = (Number)values[26];
		this.chartAttributes = (Map)restoreAttachedState(context, values[27]);
		// The list is assigned without setting its parent; getDataPoints sets the parent on the
		// next read.
		this.dataPoints = (List)values[28];
	}

	public Object saveState(FacesContext context) {
		// One slot for the superclass plus 28 for this class; adding a field means growing the
		// array and giving it the same index in restoreState.
		Object values[] = new Object[29];
		values[0] = super.saveState(context);

		values[1] = saveAttachedState(context, this.chartType);
		values[2] = this.close;
		values[3] = this.clusterWidth;
		values[4] = this.columnWidth;
		values[5] = this.dataMapping;
		values[6] = UIComponentHelper.saveStateDataModel(this.dataSource);
		values[7] = this.dataStyleClass;
		values[8] = this.explodedRadius;
		values[9] = this.high;
		values[10] = this.innerRadius;
		values[11] = this.legendCaption;
		values[12] = this.legendCaptionStyleClass;
		values[13] = this.low;
		values[14] = this.markerBulletSize;
		values[15] = this.markerBulletStyleClass;
		values[16] = saveAttachedState(context, this.markerBulletType);
		values[17] = this.markerBulletVisible;
		values[18] = this.markerCaption;
		values[19] = this.markerCaptionStyleClass;
		values[20] = this.markerCaptionVisible;
		values[21] = this.open;
		values[22] = this.radius;
		values[23] = saveAttachedState(context, this.shapeType);
		values[24] = this.startAngle;
		values[25] = this.tooltipCaption;
		values[26] = this.value;
		values[27] = saveAttachedState(context, this.chartAttributes);
		// The data point list object itself goes into the state, with no attached-state handling.
		values[28] = this.dataPoints;
		return values;
	}
}
