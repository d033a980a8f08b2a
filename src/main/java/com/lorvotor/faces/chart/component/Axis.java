package com.lorvotor.faces.chart.component;

import com.lorvotor.faces.chart.enumeration.AxisType;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * The Axis represents a coordinate axis in a chart panel.
 */
public class Axis extends com.lorvotor.faces.chart.component.Scale {

	/** 
	 * Get the component family
	 * @return String family
	 */
	public String getFamily() { return COMPONENT_FAMILY; }

	/**
	 * The family and type share one identifier string. getFamily reads this field on each call, so
	 * it reports whatever the field holds at that moment.
	 */
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.Axis";
	public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.Axis";

	//class fields
	private Boolean autoGridLines = null;
	private Boolean autoRange = null;
	private Boolean autoRangeSnap = null;
	private Boolean autoTickMarks = null;
	/**
	 * Crossing axes are held as references to other Axis components. saveState and restoreState
	 * pass them through attached state rather than storing them directly.
	 */
	private Axis crossingXAxis = null;
	private Float crossingXValue = null;
	private Axis crossingYAxis = null;
	private Float crossingYValue = null;
	private Axis crossingZAxis = null;
	private Float crossingZValue = null;
	private String gridLineStyleClass = null;
	private String gridStripStyleClass = null;
	private String styleClass = null;
	private String tickCaption = null;
	private String tickMarkStyleClass = null;
	private AxisType type = null;

	//property accessor methods

	/**
	 * Specifies whether the gridlines for this axis should be calculated automatically
	 */
	public boolean isAutoGridLines() {
		// The four auto flags all fall back to false.
		return DataBindingHelper.getBoundProperty( getFacesContext(), autoGridLines, getUnifiedValueExpression("autoGridLines"), false);
	}

	/**
	 * Specifies whether the axis range for this axis should be calculated automatically
	 */
	public boolean isAutoRange() {
		return DataBindingHelper.getBoundProperty( getFacesContext(), autoRange, getUnifiedValueExpression("autoRange"), false);
	}

	/**
	 * Specifies whether the number range will be snapped to ticks
	 */
	public boolean isAutoRangeSnap() {
		return DataBindingHelper.getBoundProperty( getFacesContext(), autoRangeSnap, getUnifiedValueExpression("autoRangeSnap"), false);
	}

	/**
	 * Specifies whether the tick marks for this axis should be calculated automatically
	 */
	public boolean isAutoTickMarks() {
		return DataBindingHelper.getBoundProperty( getFacesContext(), autoTickMarks, getUnifiedValueExpression("autoTickMarks"), false);
	}

	/**
	 * Gets the crossing axis for this axis In a two-dimensional chart, this property sets a reference to the other axis that intersects this axis. In a three-dimensional chart, this property sets a reference to the other axis that intersects this axis and the crossingZValue in z-space.
	 */
	public Axis getCrossingXAxis() {
		// This goes through the Axis-typed getBoundProperty below. A bound result that is not an
		// Axis yields null here.
		return getBoundProperty( getFacesContext(), crossingXAxis, getUnifiedValueExpression("crossingXAxis"));
	}

	/**
	 * Gets the crossing value for this axis (In units) In two-dimensional charts, controls the y value at which this axis crosses. In three-dimensional charts, controls the value along z-space.
	 */
	public float getCrossingXValue() {
		// The crossing values fall back to 0.0F, so this getter alone cannot tell an unset value
		// from an explicit zero. Use hasCrossingXValue for that.
		return DataBindingHelper.getBoundProperty( getFacesContext(), crossingXValue, getUnifiedValueExpression("crossingXValue"), 0.0F);
	}

	/**
	 * Gets the crossing axis for this axis In a two-dimensional chart, this property sets a reference to the other axis that intersects this axis. In a three-dimensional chart, this property sets a reference to the other axis that intersects this axis and the crossingZValue in z-space.
	 */
	public Axis getCrossingYAxis() {
		return getBoundProperty( getFacesContext(), crossingYAxis, getUnifiedValueExpression("crossingYAxis"));
	}

	/**
	 * Gets the crossing value for this axis (In units) In two-dimensional charts, controls the y value at which this axis crosses. In three-dimensional charts, controls the value along z-space.
	 */
	public float getCrossingYValue() {
		return DataBindingHelper.getBoundProperty( getFacesContext(), crossingYValue, getUnifiedValueExpression("crossingYValue"), 0.0F);
	}

	/**
	 * Gets the crossing axis for this axis, in the Z axis. This property is required for placing the axis in 3-space. In a three-dimensional chart, this property sets a reference to the other axis that intersects the z-axis.
	 */
	public Axis getCrossingZAxis() {
		return getBoundProperty( getFacesContext(), crossingZAxis, getUnifiedValueExpression("crossingZAxis"));
	}

	/**
	 * Gets the crossing value for this axis in Z, In three-dimensional charts, controls the z value at which this axis crosses. (in units)
	 */
	public float getCrossingZValue() {
		return DataBindingHelper.getBoundProperty( getFacesContext(), crossingZValue, getUnifiedValueExpression("crossingZValue"), 0.0F);
	}

	/**
	 * Gets the grid line color for this axis, using a CSS section name
	 */
	public String getGridLineStyleClass() {
		// Grid lines and grid strips both fall back to the same "axisGrid" class.
		return DataBindingHelper.getBoundProperty( getFacesContext(), gridLineStyleClass, getUnifiedValueExpression("gridLineStyleClass"), "axisGrid");
	}

	/**
	 * True if a crossing y value has been set
	 */
	public boolean hasCrossingYValue() {
		// This checks the same field and expression as getCrossingYValue, but reports presence
		// instead of the 0.0F fallback.
		return DataBindingHelper.hasBoundProperty( getFacesContext(), crossingYValue, getUnifiedValueExpression("crossingYValue"));
	}

	/**
	 * True if a crossing x value has been set
	 */
	public boolean hasCrossingXValue() {
		return DataBindingHelper.hasBoundProperty( getFacesContext(), crossingXValue, getUnifiedValueExpression("crossingXValue"));
	}

	/**
	 * True if a crossing z value has been set
	 */
	public boolean hasCrossingZValue() {
		return DataBindingHelper.hasBoundProperty( getFacesContext(), crossingZValue, getUnifiedValueExpression("crossingZValue"));
	}

	/**
	 * Gets the grid strip color for this axis
	 */
	public String getGridStripStyleClass() {
		return DataBindingHelper.getBoundProperty( getFacesContext(), gridStripStyleClass, getUnifiedValueExpression("gridStripStyleClass"), "axisGrid");
	}

	/**
	 * Gets the CSS style class of this axis
	 */
	public String getStyleClass() {
		return DataBindingHelper.getBoundProperty( getFacesContext(), styleClass, getUnifiedValueExpression("styleClass"), "axis");
	}

	/**
	 * Gets the tick mark caption. This text will be displayed for the tick mark on the axis.
	 */
	public String getTickCaption() {
		// There is no fallback here, so the caption may be null.
		return DataBindingHelper.getBoundProperty( getFacesContext(), tickCaption, getUnifiedValueExpression("tickCaption"));
	}

	/**
	 * Gets the tick mark color for this axis
	 */
	public String getTickMarkStyleClass() {
		return DataBindingHelper.getBoundProperty( getFacesContext(), tickMarkStyleClass, getUnifiedValueExpression("tickMarkStyleClass"), "axisTick");
	}

	/**
	 * Gets the type of axis this instance represents.
	 */
	public String getType() {
		// The field holds an AxisType, but the getter returns a String.
		return DataBindingHelper.getBoundProperty( getFacesContext(), type, getUnifiedValueExpression("type"));
	}

	/**
	 * Specifies whether the gridlines for this axis should be calculated automatically
	 * @param boolean autoGridLines
	 */
	public void setAutoGridLines(boolean autoGridLines) {
		// A value set here is stored as a non-null wrapper. An explicit false is therefore held
		// apart from the unset state, where the field is null.
		this.autoGridLines = new Boolean( autoGridLines );
	}

	/**
	 * Specifies whether the axis range for this axis should be calculated automatically
	 * @param boolean autoRange
	 */
	public void setAutoRange(boolean autoRange) {
		this.autoRange = new Boolean( autoRange );
	}

	/**
	 * Specifies whether the number range will be snapped to ticks
	 * @param boolean autoRangeSnap
	 */
	public void setAutoRangeSnap(boolean autoRangeSnap) {
		this.autoRangeSnap = new Boolean( autoRangeSnap );
	}

	/**
	 * Specifies whether the tick marks for this axis should be calculated automatically
	 * @param boolean autoTickMarks
	 */
	public void setAutoTickMarks(boolean autoTickMarks) {
		this.autoTickMarks = new Boolean( autoTickMarks );
	}

	/**
	 * Sets the crossing axis for this axis In a two-dimensional chart, this property sets a reference to the other axis that intersects this axis. In a three-dimensional chart, this property sets a reference to the other axis that intersects this axis and the crossingZValue in z-space.
	 * @param com.lorvotor.faces.chart.component.Axis crossingXAxis
	 */
	public void setCrossingXAxis(Axis crossingXAxis) {
		this.crossingXAxis = crossingXAxis;
	}

	/**
	 * Sets the crossing value for this axis (In units) In two-dimensional charts, controls the y value at which this axis crosses. In three-dimensional charts, controls the value along z-space.
	 * @param float crossingXValue
	 */
	public void setCrossingXValue(float crossingXValue) {
		this.crossingXValue = new Float( crossingXValue );
	}

	/**
	 * Sets the crossing axis for this axis In a two-dimensional chart, this property sets a reference to the other axis that intersects this axis. In a three-dimensional chart, this property sets a reference to the other axis that intersects this axis and the crossingZValue in z-space.
	 * @param com.lorvotor.faces.chart.component.Axis crossingYAxis
	 */
	public void setCrossingYAxis(Axis crossingYAxis) {
		this.crossingYAxis = crossingYAxis;
	}

	/**
	 * Sets the crossing value for this axis (In units) In two-dimensional charts, controls the y value at which this axis crosses. In three-dimensional charts, controls the value along z-space.
	 * @param float crossingYValue
	 */
	public void setCrossingYValue(float crossingYValue) {
		this.crossingYValue = new Float( crossingYValue );
	}

	/**
	 * Sets the crossing axis for this axis, in the Z axis. This property is required for placing the axis in 3-space. In a three-dimensional chart, this property sets a reference to the other axis that intersects the z-axis.
	 * @param com.lorvotor.faces.chart.component.Axis crossingZAxis
	 */
	public void setCrossingZAxis(Axis crossingZAxis) {
		this.crossingZAxis = crossingZAxis;
	}

	/**
	 * Sets the crossing value for this axis in Z, In three-dimensional charts, controls the z value at which this axis crosses. (in units)
	 * @param float crossingZValue
	 */
	public void setCrossingZValue(float crossingZValue) {
		this.crossingZValue = new Float( crossingZValue );
	}

	/**
	 * Sets the grid line color for this axis, using a CSS section name
	 * @param String gridLineStyleClass
	 */
	public void setGridLineStyleClass(String gridLineStyleClass) {
		this.gridLineStyleClass = gridLineStyleClass;
	}

	/**
	 * Sets the grid strip color for this axis
	 * @param String gridStripStyleClass
	 */
	public void setGridStripStyleClass(String gridStripStyleClass) {
		this.gridStripStyleClass = gridStripStyleClass;
	}

	/**
	 * Sets the CSS style class of this axis
	 * @param String styleClass
	 */
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	/**
	 * Sets the tick mark caption. This text will be displayed for the tick mark on the axis.
	 * @param String tickCaption
	 */
	public void setTickCaption(String tickCaption) {
		this.tickCaption = tickCaption;
	}

	/**
	 * Sets the tick mark color for this axis
	 * @param String tickMarkStyleClass
	 */
	public void setTickMarkStyleClass(String tickMarkStyleClass) {
		this.tickMarkStyleClass = tickMarkStyleClass;
	}

	/**
	 * Sets the type of axis this instance represents.
	 * @param String type
	 */
	public void setType(String type) {
		// A null name stores null, which returns the type to its unset state. Any other name is
		// resolved through AxisType.valueOf.
		this.type = type==null ? null : type!=null ? AxisType.valueOf(type) : null;
	}

	/**
	 * Used internally to restore the components state across the life cycle
	 */
	public void restoreState(FacesContext context, Object state) {
		// This expects the 17-slot array built by saveState. Every index below must match the slot
		// written there.
		Object[] values = (Object[]) state;
		// Slot 0 always carries the superclass state and is restored first.
		super.restoreState(context, values[0]);
		this.autoGridLines = (Boolean) values[1];
		this.autoRange = (Boolean) values[2];
		this.autoRangeSnap = (Boolean) values[3];
		this.autoTickMarks = (Boolean) values[4];
		// The crossing axes and the type come back through restoreAttachedState, mirroring how
		// saveState stored them. The other slots are plain casts.
		this.crossingXAxis = (Axis) restoreAttachedState(context, values[5]);
		this.crossingXValue = (Float) values[6];
		this.crossingYAxis = (Axis) restoreAttachedState(context, values[7]);
		this.crossingYValue = (Float) values[8];
		this.crossingZAxis = (Axis) restoreAttachedState(context, values[9]);
		this.crossingZValue = (Float) values[10];
		this.gridLineStyleClass = (String) values[11];
		this.gridStripStyleClass = (String) values[12];
		this.styleClass = (String) values[13];
		this.tickCaption = (String) values[14];
		this.tickMarkStyleClass = (String) values[15];
		this.type = (AxisType) restoreAttachedState(context, values[16]);
	}

	/**
	 * Used internally to save the components state across the life cycle
	 */
	public Object saveState(FacesContext context) {
		// Slot 0 holds the superclass state. Slots 1 to 16 hold this class's fields in declaration
		// order. Adding a field means growing this array and reading the new slot at the same
		// index in restoreState.
		Object values[] = new Object[17];
		values[0] = super.saveState(context);
		values[1] = this.autoGridLines;
		values[2] = this.autoRange;
		values[3] = this.autoRangeSnap;
		values[4] = this.autoTickMarks;
		// Axis references go through saveAttachedState, not into the array as they are.
		values[5] = saveAttachedState(context, this.crossingXAxis);
		values[6] = this.crossingXValue;
		values[7] = saveAttachedState(context, this.crossingYAxis);
		values[8] = this.crossingYValue;
		values[9] = saveAttachedState(context, this.crossingZAxis);
		values[10] = this.crossingZValue;
		values[11] = this.gridLineStyleClass;
		values[12] = this.gridStripStyleClass;
		values[13] = this.styleClass;
		values[14] = this.tickCaption;
		values[15] = this.tickMarkStyleClass;
		// The type is an AxisType object, so it is saved as attached state and read back from slot
		// 16.
		values[16] = saveAttachedState(context, this.type);
		return(values);
	}

	/**
	* Retrieve row value from bound property
	*/
	public static com.lorvotor.faces.chart.component.Axis getBoundProperty(FacesContext _context, com.lorvotor.faces.chart.component.Axis _property, javax.faces.el.ValueBinding _binding) {
		// With a null default, an unset field and a bound value that is not an Axis both give
		// null.
		return(getBoundProperty(_context, _property, _binding, null));
	}

	/**
	* Retrieve row value from bound unified property
	*/
	public static com.lorvotor.faces.chart.component.Axis getBoundProperty(FacesContext _context, com.lorvotor.faces.chart.component.Axis _property, UnifiedValueExpression _binding) {
		return(getBoundProperty(_context, _property, _binding, null));
	}

	/**
	* Retrieve row value from bound unified property
	*/
	public static com.lorvotor.faces.chart.component.Axis getBoundProperty(FacesContext _context, com.lorvotor.faces.chart.component.Axis _property, UnifiedValueExpression _binding, com.lorvotor.faces.chart.component.Axis _default) {
		// A locally set axis always wins, and the binding is evaluated only while the field is
		// null. The result goes only into the parameter copy and is never stored in the component.
		// For example, a binding that yields a String returns _default.
		if( _property==null && _binding!=null ) {
			Object object = _binding.getValue(_context);
			_property = object!=null && object instanceof com.lorvotor.faces.chart.component.Axis ? (com.lorvotor.faces.chart.component.Axis)object : _default;
		}
		return(_property);
	}

	/**
	* Retrieve row value from bound property
	*/
	public static com.lorvotor.faces.chart.component.Axis getBoundProperty(FacesContext _context, com.lorvotor.faces.chart.component.Axis _property, javax.faces.el.ValueBinding _binding, com.lorvotor.faces.chart.component.Axis _default) {
		// This is the same lookup as the overload above, for a ValueBinding instead of a
		// UnifiedValueExpression.
		if( _property==null && _binding!=null ) {
			Object object = _binding.getValue(_context);
			_property = object!=null && object instanceof com.lorvotor.faces.chart.component.Axis ? (com.lorvotor.faces.chart.component.Axis)object : _default;
		}
		return(_property);
	}

}
