package com.lorvotor.faces.chart.component;

import java.util.List;

/**
 * Interface that specifies the elements that are available for 
 * data binding on UIPeak (and its superclasses).
 *
 */
public interface IChartAttributes {

	//These are the attributes that are bindable inside of a UIPeak
	//Some of these will be replaced with the real value if the real
	//member variable in subclasses of UIPeak has a value of a variable (#binding) set
    static final String CLOSE = "close";	
	/**
	 * Each key is the camel-case name of the bean property declared below, so "explodedRadius"
	 * pairs with getExplodedRadius and setExplodedRadius; rename both together or the key and the
	 * property no longer match.
	 */
	final static String EXPLODED_RADIUS = "explodedRadius";	
	/**
	 * HIGH, LOW, OPEN and CLOSE each back a Number property whose getter returns null, not zero,
	 * while the value is unset.
	 */
	final static String HIGH = "high";	
	/**
	 * The radius keys map to Number properties; this interface sets no unit or range for them.
	 */
	final static String INNER_RADIUS = "innerRadius";	
	/**
	 * Each caption key maps to a String property and has its own style-class key beside it.
	 */
	final static String LEGEND_CAPTION = "legendCaption";	
	final static String LEGEND_CAPTION_STYLE_CLASS = "legendCaptionStyleClass";	
	final static String LOW = "low";	
	/**
	 * The four marker-bullet keys are a style class and a type (both String), a size (Number) and
	 * a visibility flag (Boolean).
	 */
	final static String MARKER_BULLET_STYLE_CLASS = "markerBulletStyleClass";	
    final static String MARKER_BULLET_SIZE = "markerBulletSize";	
	final static String MARKER_BULLET_TYPE = "markerBulletType";	
	/**
	 * Visibility is a Boolean object, not a primitive, so an unset flag reads as null rather than
	 * false.
	 */
	final static String MARKER_BULLET_VISIBLE = "markerBulletVisible";  
	final static String MARKER_CAPTION = "markerCaption";	
	final static String MARKER_CAPTION_STYLE_CLASS = "markerCaptionStyleClass";	
	/**
	 * Like the bullet flag, caption visibility has three states: true, false, or null while unset.
	 */
	final static String MARKER_CAPTION_VISIBLE = "markerCaptionVisible";	
	final static String OPEN = "open";	
	final static String RADIUS = "radius";	
	/**
	 * SHAPE_TYPE maps to a String property; this interface enforces no set of allowed values.
	 */
	final static String SHAPE_TYPE = "shapeType";
	/**
	 * START_ANGLE is numeric and, like every Number property here, reads as null until it is set.
	 */
	final static String START_ANGLE = "startAngle";
	final static String TOOLTIP_CAPTION = "tooltipCaption";	
	/**
	 * VALUE names the property that the non-bindable keys below fall back to.
	 */
	final static String VALUE = "value";	
	//These are the peak attributes that aren't bindable, but are replaced with the bindable
	//value if neither the bindTo property or the attribute on the peak are set
	//(ie. if:
	// < #{peak.bindTo} == null
	// < #{peak.getChartAttribute("someValue")} == null
	// ), then:
	// < #{peak.getChartAttribute("someValue")} ==
	//#{peak.value}
	final static String DATAPOINTS = "dataPoints";	
	/**
	 * CLUSTER_WIDTH and COLUMN_WIDTH still have Number getters and setters below, even though they
	 * are in the non-bindable group.
	 */
	final static String CLUSTER_WIDTH = "clusterWidth";
	final static String COLUMN_WIDTH = "columnWidth";
	/**
	 * DATA_STYLE_CLASS is the only String-valued key in the non-bindable group.
	 */
	final static String DATA_STYLE_CLASS = "dataStyleClass";
	
	/**
	 * Returns the Close value of the UIPeak, if it is specified; null will be returned if the 
	 * Close value hasnt yet been set yet.
	 **/	
	Number getClose();

	/**
	 * Sets the Close value of the UIPeak. the value argument must be a java.lang.Number.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.Number as it would otherwise.
	 */
	public void setClose(Number close);

	/**
	 * Returns the ClusterWidth value of the UIPeak, if it is specified; null will be returned if the 
	 * ClusterWidth value hasnt yet been set yet.
	 **/	
	public Number getClusterWidth();

	/**
	 * Sets the ClusterWidth value of the UIPeak. the value argument must be a java.lang.Number.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.Number as it would otherwise.
	 */
	public void setClusterWidth(Number clusterWidth);

	/**
	 * Returns the ColumnWidth value of the UIPeak, if it is specified; null will be returned if the 
	 * ColumnWidth value hasnt yet been set yet.
	 **/	
	public Number getColumnWidth();

	/**
	 * Sets the ColumnWidth value of the UIPeak. the value argument must be a java.lang.Number.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.Number as it would otherwise.
	 */
	public void setColumnWidth(Number columnWidth);

	/**
	 * Returns the object based on the ValueBinding. If not attribute is specified in the markup, null will be returned.
	 * 
	 * @param name the lower case name of the peak attribute.
	 * 
	 * @return the object value of the named peak attribute, or a default value if no value is specified,
	 * or the specified value does not bind to an object. If no value of the specified attribute name can be found, null will be returned.
	 * 
	 */	
	Object getChartAttribute(String name);

	/**
	 * Returns the DataStyleClass value of the UIPeak, if it is specified; null will be returned if the 
	 * DataStyleClass value hasnt yet been set yet.
	 **/	
	public java.lang.String getDataStyleClass();
	
	/**
	 * Sets the DataStyleClass value of the UIPeak. the value argument must be a java.lang.String.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.String as it would otherwise.
	 */
	public void setDataStyleClass(String dataStyleClass);

	/**
	 * Returns the ExplodedRadius value of the UIPeak, if it is specified; null will be returned if the 
	 * ExplodedRadius value hasnt yet been set yet.
	 **/	
	Number getExplodedRadius();

	/**
	 * Sets the ExplodedRadius value of the UIPeak. the value argument must be a java.lang.Number.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.Number as it would otherwise.
	 */
	public void setExplodedRadius(Number explodedRadius);

	/**
	 * Returns the High value of the UIPeak, if it is specified; null will be returned if the 
	 * High value hasnt yet been set yet.
	 **/	
	Number getHigh();

	/**
	 * Sets the High value of the UIPeak. the value argument must be a java.lang.Number.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.Number as it would otherwise.
	 */
	public void setHigh(Number high);

	/**
	 * Returns the InnerRadius value of the UIPeak, if it is specified; null will be returned if the 
	 * InnerRadius value hasnt yet been set yet.
	 **/	
	Number getInnerRadius();

	/**
	 * Sets the InnerRadius value of the UIPeak. the value argument must be a java.lang.Number.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.Number as it would otherwise.
	 */
	public void setInnerRadius(Number innerRadius);

	/**
	 * Returns the LegendCaption value of the UIPeak, if it is specified; null will be returned if the 
	 * LegendCaption value hasnt yet been set yet.
	 **/	
	java.lang.String getLegendCaption();
	
	/**
	 * Sets the LegendCaption value of the UIPeak. the value argument must be a java.lang.String.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.String as it would otherwise.
	 */
	public void setLegendCaption(String legendCaption);

	/**
	 * Returns the LegendCaptionStyleClass value of the UIPeak, if it is specified; null will be returned if the 
	 * LegendCaptionStyleClass value hasnt yet been set yet.
	 **/	
	java.lang.String getLegendCaptionStyleClass();
	
	/**
	 * Sets the LegendCaptionStyleClass value of the UIPeak. the value argument must be a java.lang.String.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.String as it would otherwise.
	 */
	public void setLegendCaptionStyleClass(String legendCaptionStyleClass);

	/**
	 * Returns the Low value of the UIPeak, if it is specified; null will be returned if the 
	 * Low value hasnt yet been set yet.
	 **/	
	Number getLow();

	/**
	 * Sets the Low value of the UIPeak. the value argument must be a java.lang.Number.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.Number as it would otherwise.
	 */
	public void setLow(Number low);

	/**
	 * Returns the MarkerBulletSize value of the UIPeak, if it is specified; null will be returned if the 
	 * MarkerBulletSize value hasnt yet been set yet.
	 **/	
	Number getMarkerBulletSize();

	/**
	 * Sets the MarkerBulletSize value of the UIPeak. the value argument must be a java.lang.Number.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.Number as it would otherwise.
	 */
	public void setMarkerBulletSize(Number markerBulletSize);

	/**
	 * Returns the MarkerBulletStyleClass value of the UIPeak, if it is specified; null will be returned if the 
	 * MarkerBulletStyleClass value hasnt yet been set yet.
	 **/	
	java.lang.String getMarkerBulletStyleClass();
	
	/**
	 * Sets the MarkerBulletStyleClass value of the UIPeak. the value argument must be a java.lang.String.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.String as it would otherwise.
	 */
	public void setMarkerBulletStyleClass(String markerBulletStyleClass);

	/**
	 * Returns the MarkerBulletType value of the UIPeak, if it is specified; null will be returned if the 
	 * MarkerBulletType value hasnt yet been set yet.
	 **/	
	java.lang.String getMarkerBulletType();
	
	/**
	 * Sets the MarkerBulletType value of the UIPeak. the value argument must be a java.lang.String.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.String as it would otherwise.
	 */
	public void setMarkerBulletType(String markerBulletType);

	/**
	 * Returns the MarkerBulletVisible value of the UIPeak, if it is specified; null will be returned if the 
	 * MarkerBulletVisible value hasnt yet been set yet.
	 **/	
	public java.lang.Boolean getMarkerBulletVisible();
	
	/**
	 * If set to true, this series has its bullets visible on the chart.
	 */
	public void setMarkerBulletVisible(Boolean markerBulletVisible);

	/**
	 * Returns the MarkerCaption value of the UIPeak, if it is specified; null will be returned if the 
	 * MarkerCaption value hasnt yet been set yet.
	 **/	
	java.lang.String getMarkerCaption();
	
	/**
	 * Sets the MarkerCaption value of the UIPeak. the value argument must be a java.lang.String.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.String as it would otherwise.
	 */
	public void setMarkerCaption(String markerCaption);

	/**
	 * Returns the MarkerCaptionStyleClass value of the UIPeak, if it is specified; null will be returned if the 
	 * MarkerCaptionStyleClass value hasnt yet been set yet.
	 **/	
	java.lang.String getMarkerCaptionStyleClass();
	
	/**
	 * Sets the MarkerCaptionStyleClass value of the UIPeak. the value argument must be a java.lang.String.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.String as it would otherwise.
	 */
	public void setMarkerCaptionStyleClass(String markerCaptionStyleClass);

	/**
	 * Returns the MarkerCaptionVisible value of the UIPeak, if it is specified; null will be returned if the 
	 * MarkerCaptionVisible value hasnt yet been set yet.
	 **/	
	public java.lang.Boolean getMarkerCaptionVisible();
	
	/**
	 * If set to true, markers have their captions visible on the chart.
	 */
	public void setMarkerCaptionVisible(Boolean markerCaptionVisible);

	/**
	 * Returns the Open value of the UIPeak, if it is specified; null will be returned if the 
	 * Open value hasnt yet been set yet.
	 **/	
	Number getOpen();

	/**
	 * Sets the Open value of the UIPeak. the value argument must be a java.lang.Number.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.Number as it would otherwise.
	 */
	public void setOpen(Number open);

	/**
	 * Returns the Radius value of the UIPeak, if it is specified; null will be returned if the 
	 * Radius value hasnt yet been set yet.
	 **/	
	Number getRadius();

	/**
	 * Sets the Radius value of the UIPeak. the value argument must be a java.lang.Number.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.Number as it would otherwise.
	 */
	public void setRadius(Number radius);

	/**
	 * Returns the ShapeType value of the UIPeak, if it is specified; null will be returned if the 
	 * ShapeType value hasnt yet been set yet.
	 **/	
	java.lang.String getShapeType();
	
	/**
	 * Sets the ShapeType value of the UIPeak. the value argument must be a java.lang.String.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.String as it would otherwise.
	 */
	public void setShapeType(String shapeType);

	/**
	 * Returns the StartAngle value of the UIPeak, if it is specified; null will be returned if the 
	 * StartAngle value hasnt yet been set yet.
	 **/	
	Number getStartAngle();

	/**
	 * Sets the StartAngle value of the UIPeak. the value argument must be a java.lang.Number.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.Number as it would otherwise.
	 */
	public void setStartAngle(Number startAngle);

	/**
	 * Returns the TooltipCaption value of the UIPeak, if it is specified; null will be returned if the 
	 * TooltipCaption value hasnt yet been set yet.
	 **/	
	java.lang.String getTooltipCaption();
	
	/**
	 * Sets the TooltipCaption value of the UIPeak. the value argument must be a java.lang.String.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.String as it would otherwise.
	 */
	public void setTooltipCaption(String tooltipCaption);

	/**
	 * Returns the Value value of the UIPeak, if it is specified; null will be returned if the 
	 * Value value hasnt yet been set yet.
	 **/	
	Number getValue();

	/**
	 * Sets the Value value of the UIPeak. the value argument must be a java.lang.Number.
	 * To specify a value in JSP or a FaceletView, this would be set as a value expression "#{foo}", 
	 * in which case the value is not cast to a java.lang.Number as it would otherwise.
	 */
	public void setValue(Number value);
	
	/**
	 * Returns true if this peak has any datapoint children.
	 */
	boolean hasDataPoints ();
	
	/**
	 * Returns a List of any UIPeakDataPoint children.
	 */
	List getDataPoints ();
	
	/**
	 * Sets a List of values to use for the data points of the Peak.
	 */
	void setDataPoints (List dataPoints);
	
}
