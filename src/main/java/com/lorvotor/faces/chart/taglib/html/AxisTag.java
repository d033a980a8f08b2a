/*
 * Collects the Axis tag's attributes and copies them onto an Axis component. The setters only
 * store each value, and release clears them all, so a reused handler starts empty. setProperties
 * walks the 17 fields in a fixed order and skips any that is null. Boolean and float attributes
 * are parsed and set directly when they are literal, and bound as a unified value expression under
 * the attribute's own name when they are not. String attributes are bound whenever they are value
 * expressions, and otherwise cast to String and set.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.Axis;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

public class AxisTag extends UnifiedComponentTag {
	/**
	 * The component type comes from Axis itself, so the tag and getNewInstance always describe the
	 * same component class.
	 */
	public String getComponentType() {
		return Axis.COMPONENT_TYPE;
	}

	/**
	 * No renderer type is named for the Axis, so setProperties only has to fill in component
	 * properties.
	 */
	public String getRendererType() {
		return null;
	}

	/**
	 * The superclass is released first, then every attribute field is reset. setProperties skips
	 * null fields, so a value left over from an earlier tag would otherwise be applied again to
	 * the next Axis.
	 */
	public void release() {
		super.release();
		this.autoGridLines = null;
		this.autoRange = null;
		this.autoRangeSnap = null;
		this.autoTickMarks = null;
		this.base = null;
		this.crossingXValue = null;
		this.crossingYValue = null;
		this.crossingZValue = null;
		this.gridLineStyleClass = null;
		this.gridStripStyleClass = null;
		this.logarithmic = null;
		this.maximumValue = null;
		this.minimumValue = null;
		this.styleClass = null;
		this.tickCaption = null;
		this.tickMarkStyleClass = null;
		this.type = null;
	}

	/**
	 * Like the other setters, this only stores the expression; nothing is evaluated until
	 * setProperties runs.
	 */
	public void setAutoGridLines( ValueExpression newValue ) {
		this.autoGridLines = newValue;
	}

	public void setAutoRange( ValueExpression newValue ) {
		this.autoRange = newValue;
	}

	public void setAutoRangeSnap( ValueExpression newValue ) {
		this.autoRangeSnap = newValue;
	}

	public void setAutoTickMarks( ValueExpression newValue ) {
		this.autoTickMarks = newValue;
	}

	public void setBase( ValueExpression newValue ) {
		this.base = newValue;
	}

	public void setCrossingXValue( ValueExpression newValue ) {
		this.crossingXValue = newValue;
	}

	public void setCrossingYValue( ValueExpression newValue ) {
		this.crossingYValue = newValue;
	}

	public void setCrossingZValue( ValueExpression newValue ) {
		this.crossingZValue = newValue;
	}

	public void setGridLineStyleClass( ValueExpression newValue ) {
		this.gridLineStyleClass = newValue;
	}

	public void setGridStripStyleClass( ValueExpression newValue ) {
		this.gridStripStyleClass = newValue;
	}

	public void setLogarithmic( ValueExpression newValue ) {
		this.logarithmic = newValue;
	}

	public void setMaximumValue( ValueExpression newValue ) {
		this.maximumValue = newValue;
	}

	public void setMinimumValue( ValueExpression newValue ) {
		this.minimumValue = newValue;
	}

	public void setStyleClass( ValueExpression newValue ) {
		this.styleClass = newValue;
	}

	public void setTickCaption( ValueExpression newValue ) {
		this.tickCaption = newValue;
	}

	public void setTickMarkStyleClass( ValueExpression newValue ) {
		this.tickMarkStyleClass = newValue;
	}

	public void setType( ValueExpression newValue ) {
		this.type = newValue;
	}

	/**
	 * Calls the superclass first so its shared properties are set before the Axis-specific ones.
	 * Each attribute is handled on its own, and a parse failure on one stops the ones after it.
	 */
	protected void setProperties( UIComponent component ) {
		super.setProperties( component );
		// The cast assumes the component was built for Axis.COMPONENT_TYPE; any other component
		// type here throws ClassCastException.
		Axis targetComponent = (Axis) component;
		// A null field means the attribute was not given, so the Axis keeps its own default for
		// it.
		if( this.autoGridLines != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.autoGridLines ) )
			{
				// autoGridLines
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.autoGridLines );
				// A literal is read with Boolean.valueOf, which ignores case. For example "true"
				// and "TRUE" give true, while "yes", "1" or an empty string all give false.
				if( expr.isLiteral() ) {
					targetComponent.setAutoGridLines( Boolean.valueOf( expr.getExpressionString() ).booleanValue() );
				} else {
					// A non-literal expression is stored under the name "autoGridLines", so the
					// component resolves it later instead of here.
					targetComponent.setUnifiedValueExpression( "autoGridLines", expr );
				}
			}
			else
			{
				// autoGridLines
				targetComponent.setAutoGridLines( Boolean.valueOf( ( (String) this.autoGridLines ) ).booleanValue() );
			}
		}
		// Same pattern as autoGridLines: a literal is parsed with Boolean.valueOf, and anything
		// else is bound as "autoRange".
		if( this.autoRange != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.autoRange ) )
			{
				// autoRange
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.autoRange );
				if( expr.isLiteral() ) {
					targetComponent.setAutoRange( Boolean.valueOf( expr.getExpressionString() ).booleanValue() );
				} else {
					targetComponent.setUnifiedValueExpression( "autoRange", expr );
				}
			}
			else
			{
				// autoRange
				targetComponent.setAutoRange( Boolean.valueOf( ( (String) this.autoRange ) ).booleanValue() );
			}
		}
		// Boolean attribute handled like autoRange, bound as "autoRangeSnap" when not literal.
		if( this.autoRangeSnap != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.autoRangeSnap ) )
			{
				// autoRangeSnap
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.autoRangeSnap );
				if( expr.isLiteral() ) {
					targetComponent.setAutoRangeSnap( Boolean.valueOf( expr.getExpressionString() ).booleanValue() );
				} else {
					targetComponent.setUnifiedValueExpression( "autoRangeSnap", expr );
				}
			}
			else
			{
				// autoRangeSnap
				targetComponent.setAutoRangeSnap( Boolean.valueOf( ( (String) this.autoRangeSnap ) ).booleanValue() );
			}
		}
		// Boolean attribute handled like autoRange, bound as "autoTickMarks" when not literal.
		if( this.autoTickMarks != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.autoTickMarks ) )
			{
				// autoTickMarks
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.autoTickMarks );
				if( expr.isLiteral() ) {
					targetComponent.setAutoTickMarks( Boolean.valueOf( expr.getExpressionString() ).booleanValue() );
				} else {
					targetComponent.setUnifiedValueExpression( "autoTickMarks", expr );
				}
			}
			else
			{
				// autoTickMarks
				targetComponent.setAutoTickMarks( Boolean.valueOf( ( (String) this.autoTickMarks ) ).booleanValue() );
			}
		}
		// Float attribute. A literal such as "10" is parsed with Float.valueOf to 10.0f, and a
		// non-numeric literal such as "ten" throws NumberFormatException out of setProperties.
		if( this.base != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.base ) )
			{
				// base
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.base );
				if( expr.isLiteral() ) {
					// Float.valueOf also accepts forms such as "1e2" (100.0f) and surrounding
					// whitespace.
					targetComponent.setBase( Float.valueOf( expr.getExpressionString() ).floatValue() );
				} else {
					targetComponent.setUnifiedValueExpression( "base", expr );
				}
			}
			else
			{
				// base
				targetComponent.setBase( Float.valueOf( ( (String) this.base ) ).floatValue() );
			}
		}
		// The three crossing values follow the same float pattern as base. Each is parsed or bound
		// on its own, so giving one leaves the other two at the component's defaults.
		if( this.crossingXValue != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.crossingXValue ) )
			{
				// crossingXValue
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.crossingXValue );
				if( expr.isLiteral() ) {
					targetComponent.setCrossingXValue( Float.valueOf( expr.getExpressionString() ).floatValue() );
				} else {
					targetComponent.setUnifiedValueExpression( "crossingXValue", expr );
				}
			}
			else
			{
				// crossingXValue
				targetComponent.setCrossingXValue( Float.valueOf( ( (String) this.crossingXValue ) ).floatValue() );
			}
		}
		// Float attribute, bound as "crossingYValue" when not literal.
		if( this.crossingYValue != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.crossingYValue ) )
			{
				// crossingYValue
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.crossingYValue );
				if( expr.isLiteral() ) {
					targetComponent.setCrossingYValue( Float.valueOf( expr.getExpressionString() ).floatValue() );
				} else {
					targetComponent.setUnifiedValueExpression( "crossingYValue", expr );
				}
			}
			else
			{
				// crossingYValue
				targetComponent.setCrossingYValue( Float.valueOf( ( (String) this.crossingYValue ) ).floatValue() );
			}
		}
		// Float attribute, bound as "crossingZValue" when not literal.
		if( this.crossingZValue != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.crossingZValue ) )
			{
				// crossingZValue
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.crossingZValue );
				if( expr.isLiteral() ) {
					targetComponent.setCrossingZValue( Float.valueOf( expr.getExpressionString() ).floatValue() );
				} else {
					targetComponent.setUnifiedValueExpression( "crossingZValue", expr );
				}
			}
			else
			{
				// crossingZValue
				targetComponent.setCrossingZValue( Float.valueOf( ( (String) this.crossingZValue ) ).floatValue() );
			}
		}
		// String attributes have no literal check. Any value expression, even a constant one, is
		// bound instead of set, and only a non-expression value is cast to String.
		if( this.gridLineStyleClass != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.gridLineStyleClass ) )
			{
				// gridLineStyleClass
				targetComponent.setUnifiedValueExpression( "gridLineStyleClass", UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.gridLineStyleClass ) );
			}
			else
			{
				// gridLineStyleClass
				targetComponent.setGridLineStyleClass( ( (String) this.gridLineStyleClass ) );
			}
		}
		// String attribute handled like gridLineStyleClass, bound as "gridStripStyleClass".
		if( this.gridStripStyleClass != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.gridStripStyleClass ) )
			{
				// gridStripStyleClass
				targetComponent.setUnifiedValueExpression( "gridStripStyleClass", UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.gridStripStyleClass ) );
			}
			else
			{
				// gridStripStyleClass
				targetComponent.setGridStripStyleClass( ( (String) this.gridStripStyleClass ) );
			}
		}
		// Boolean attribute, read with Boolean.valueOf when literal, so only a case-insensitive
		// "true" turns it on.
		if( this.logarithmic != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.logarithmic ) )
			{
				// logarithmic
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.logarithmic );
				if( expr.isLiteral() ) {
					targetComponent.setLogarithmic( Boolean.valueOf( expr.getExpressionString() ).booleanValue() );
				} else {
					targetComponent.setUnifiedValueExpression( "logarithmic", expr );
				}
			}
			else
			{
				// logarithmic
				targetComponent.setLogarithmic( Boolean.valueOf( ( (String) this.logarithmic ) ).booleanValue() );
			}
		}
		// Float attribute. The maximum and minimum are parsed separately here, and nothing in this
		// method checks that the minimum is below the maximum.
		if( this.maximumValue != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.maximumValue ) )
			{
				// maximumValue
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.maximumValue );
				if( expr.isLiteral() ) {
					targetComponent.setMaximumValue( Float.valueOf( expr.getExpressionString() ).floatValue() );
				} else {
					targetComponent.setUnifiedValueExpression( "maximumValue", expr );
				}
			}
			else
			{
				// maximumValue
				targetComponent.setMaximumValue( Float.valueOf( ( (String) this.maximumValue ) ).floatValue() );
			}
		}
		// Float attribute, bound as "minimumValue" when not literal. For example "-5" becomes
		// -5.0f.
		if( this.minimumValue != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.minimumValue ) )
			{
				// minimumValue
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.minimumValue );
				if( expr.isLiteral() ) {
					targetComponent.setMinimumValue( Float.valueOf( expr.getExpressionString() ).floatValue() );
				} else {
					targetComponent.setUnifiedValueExpression( "minimumValue", expr );
				}
			}
			else
			{
				// minimumValue
				targetComponent.setMinimumValue( Float.valueOf( ( (String) this.minimumValue ) ).floatValue() );
			}
		}
		// String attribute, bound as "styleClass" when it is a value expression, and set as plain
		// text otherwise.
		if( this.styleClass != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.styleClass ) )
			{
				// styleClass
				targetComponent.setUnifiedValueExpression( "styleClass", UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.styleClass ) );
			}
			else
			{
				// styleClass
				targetComponent.setStyleClass( ( (String) this.styleClass ) );
			}
		}
		// String attribute. The caption text is passed through as given, with no parsing.
		if( this.tickCaption != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.tickCaption ) )
			{
				// tickCaption
				targetComponent.setUnifiedValueExpression( "tickCaption", UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.tickCaption ) );
			}
			else
			{
				// tickCaption
				targetComponent.setTickCaption( ( (String) this.tickCaption ) );
			}
		}
		// String attribute handled like styleClass, bound as "tickMarkStyleClass".
		if( this.tickMarkStyleClass != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.tickMarkStyleClass ) )
			{
				// tickMarkStyleClass
				targetComponent.setUnifiedValueExpression( "tickMarkStyleClass", UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.tickMarkStyleClass ) );
			}
			else
			{
				// tickMarkStyleClass
				targetComponent.setTickMarkStyleClass( ( (String) this.tickMarkStyleClass ) );
			}
		}
		// The last attribute. type is kept as a String here, so any check on its value is left to
		// the Axis.
		if( this.type != null )
		{
			if( UnifiedComponentTag.isValueExpression( this.type ) )
			{
				// type
				targetComponent.setUnifiedValueExpression( "type", UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.type ) );
			}
			else
			{
				// type
				targetComponent.setType( ( (String) this.type ) );
			}
		}
	}

	/**
	 * Returns the fixed name "axes" to the superclass.
	 */
	protected Object getPropertyName() {
		return "axes";
	}

	/**
	 * Each call builds a fresh Axis with no attributes applied; values are copied in only when
	 * setProperties runs.
	 */
	public Object getNewInstance() {
		return new Axis();
	}

	/**
	 * The fields are typed Object because setProperties reads each one either as a value
	 * expression or, when it is not one, by casting it to String.
	 */
	private Object autoGridLines = null;
	private Object autoRange = null;
	private Object autoRangeSnap = null;
	private Object autoTickMarks = null;
	private Object base = null;
	private Object crossingXValue = null;
	private Object crossingYValue = null;
	private Object crossingZValue = null;
	private Object gridLineStyleClass = null;
	private Object gridStripStyleClass = null;
	private Object logarithmic = null;
	private Object maximumValue = null;
	private Object minimumValue = null;
	private Object styleClass = null;
	private Object tickCaption = null;
	private Object tickMarkStyleClass = null;
	private Object type = null;
}
