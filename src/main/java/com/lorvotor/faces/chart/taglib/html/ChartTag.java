/*
 * Holds the attributes of a JSP chart tag and, when the container asks for the component's
 * properties, moves each one onto an HtmlChart. The setters only store what the container passes,
 * mostly ValueExpression objects kept in Object fields. setProperties then checks each non-null
 * field: it binds real expressions by property name, converts literals for the boolean and float
 * properties, and passes other literals on as strings. dataPointListener is turned into a method
 * expression that takes a DataPointEvent. release clears every field so a reused tag instance
 * carries nothing over.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.html.HtmlChart;
import com.lorvotor.faces.chart.event.DataPointEvent;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

/**
 * @see com.lorvotor.faces.chart.component.html.HtmlChart
 */
public class ChartTag extends UnifiedComponentTag
{

    /**
     * Fields are typed Object because a value may arrive as a ValueExpression or, through the
     * Object setters, as a plain value; null means the attribute was not given and the property is
     * left untouched.
     */
    private Object autoLayout;
    private Object chartType;
    private Object dataMapping;
    private Object dataPointListener;
    private Object dataSource;
    private Object deploymentType;
    private Object groupType;
    private Object imagePath;
    private Object imagePipePageName;
    private Object paneStyle;
    private Object paneStyleClass;
    private Object perspective;
    private Object projectionType;
    private Object rotation;
    private Object style;
    private Object styleClass;
    private Object ajaxEnabled;
    private Object smartRefreshComponentIds;

    /**
     * Both type names come from HtmlChart, so the tag and its component stay paired.
     */
    @Override
    public String getComponentType()
    {
        return HtmlChart.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType()
    {
        return HtmlChart.RENDERER_TYPE;
    }

    @Override
    public void release()
    {
        // The superclass is released first, then every attribute field is nulled so a reused tag
        // instance does not pass values from one use to the next.
        super.release();
        this.autoLayout = null;
        this.chartType = null;
        this.dataMapping = null;
        this.dataPointListener = null;
        this.dataSource = null;
        this.deploymentType = null;
        this.groupType = null;
        this.imagePath = null;
        this.imagePipePageName = null;
        this.paneStyle = null;
        this.paneStyleClass = null;
        this.perspective = null;
        this.projectionType = null;
        this.rotation = null;
        this.style = null;
        this.styleClass = null;
        this.ajaxEnabled = null;
        this.smartRefreshComponentIds = null;
    }

    public void setAutoLayout(ValueExpression newValue)
    {
        this.autoLayout = newValue;
    }

    public void setChartType(ValueExpression newValue)
    {
        this.chartType = newValue;
    }

    public void setDataMapping(ValueExpression newValue)
    {
        this.dataMapping = newValue;
    }

    public void setDataPointListener(ValueExpression newValue)
    {
        this.dataPointListener = newValue;
    }

    public void setDataSource(ValueExpression newValue)
    {
        this.dataSource = newValue;
    }

    /**
     * Unlike most setters this one accepts any Object, as do setImagePath and
     * setImagePipePageName; setProperties still treats a non-expression value as a String.
     */
    public void setDeploymentType(Object newValue)
    {
        this.deploymentType = newValue;
    }

    public void setGroupType(ValueExpression newValue)
    {
        this.groupType = newValue;
    }

    public void setImagePath(Object newValue)
    {
        this.imagePath = newValue;
    }

    public void setImagePipePageName(Object newValue)
    {
        this.imagePipePageName = newValue;
    }

    public void setPaneStyle(ValueExpression newValue)
    {
        this.paneStyle = newValue;
    }

    public void setPaneStyleClass(ValueExpression newValue)
    {
        this.paneStyleClass = newValue;
    }
       
    /**
     * Stored as is; setProperties later converts a literal to Boolean.
     */
    public void setAjaxEnabled(ValueExpression ajaxEnabled) {
        this.ajaxEnabled = ajaxEnabled;
    }
    
    public void setPerspective(ValueExpression newValue)
    {
        this.perspective = newValue;
    }

    public void setProjectionType(ValueExpression newValue)
    {
        this.projectionType = newValue;
    }

    public void setRotation(ValueExpression newValue)
    {
        this.rotation = newValue;
    }

    public void setStyle(ValueExpression newValue)
    {
        this.style = newValue;
    }

    public void setStyleClass(ValueExpression newValue)
    {
        this.styleClass = newValue;
    }

    @Override
    protected void setProperties(UIComponent component)
	{
		// Runs the superclass's property handling before the chart-specific attributes below.
		super.setProperties(component);
		// The cast relies on getComponentType, which makes the container build an HtmlChart for
		// this tag.
		HtmlChart targetComponent = (HtmlChart)component;
		if (this.autoLayout != null) {
			// An expression that turns out to be literal, such as autoLayout="true", is converted
			// once and stored as a Boolean instead of being bound; anything else is bound by name
			// and evaluated by the component.
			if (UnifiedComponentTag.isValueExpression( this.autoLayout ) ) {
			    UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.autoLayout);
                if ( expr.isLiteral() ) {
                    // Boolean.valueOf is true only for "true" in any letter case, so "TRUE" gives
                    // true while "yes" or "1" gives false.
                    targetComponent.setAutoLayout( Boolean.valueOf( expr.getExpressionString() ) );
                }
                else {
                    targetComponent.setUnifiedValueExpression( "autoLayout", expr );
                }
			}
			else { // literal
				// A plain string goes through the same conversion as a literal expression.
				targetComponent.setAutoLayout( Boolean.valueOf( (String)this.autoLayout ) );
			}
		}
		// Same three-way handling as autoLayout: bound expression, converted literal expression,
		// or converted plain string.
		if (this.ajaxEnabled != null) {
			if (UnifiedComponentTag.isValueExpression( this.ajaxEnabled ) ) {
			    UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.ajaxEnabled);
                if ( expr.isLiteral() ) {
                    targetComponent.setAjaxEnabled( Boolean.valueOf( expr.getExpressionString() ) );
                }
                else {
                    targetComponent.setUnifiedValueExpression( "ajaxEnabled", expr );
                }
			}
			else { // literal
				targetComponent.setAjaxEnabled( Boolean.valueOf( (String)this.ajaxEnabled ) );
			}
		}
		if (this.chartType != null) {
			if (UnifiedComponentTag.isValueExpression( this.chartType ) ) {
				// For string properties a literal expression is not special-cased; it is bound
				// like any other expression.
				targetComponent.setUnifiedValueExpression( "chartType", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.chartType));
			}
			else { // literal
				// Non-expression values are cast to String, so they must arrive as text.
				targetComponent.setChartType( (String)this.chartType );
			}
		}
		if (this.dataMapping != null) {
			if (UnifiedComponentTag.isValueExpression( this.dataMapping ) ) {
				targetComponent.setUnifiedValueExpression( "dataMapping", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.dataMapping));
			}
			else { // literal
				targetComponent.setDataMapping( (String)this.dataMapping );
			}
		}
		// Only an expression is used here; a value that isn't one leaves the listener unset.
		if (this.dataPointListener != null ) {
			if ( UnifiedComponentTag.isValueExpression( this.dataPointListener ) ) {
	    		// method expression
    			Class[] args = new Class[] { DataPointEvent.class };
    			UnifiedMethodExpression listener = UnificationHelper.createUnifiedMethodExpression( 
    					getFacesContext(), dataPointListener, args);
    			targetComponent.setDataPointListener( listener );
			}
		}
		// Like dataPointListener, dataSource is applied only when it is an expression; there is no
		// literal branch.
		if (this.dataSource != null ) {
			if ( UnifiedComponentTag.isValueExpression( this.dataSource ) ) {
				targetComponent.setUnifiedValueExpression( "dataSource", UnificationHelper.createUnifiedValueExpression(getFacesContext(), dataSource));
			}
		}
		// deploymentType, imagePath and imagePipePageName may come in through Object setters, but
		// they are handled with the same bind-or-cast pattern.
		if (this.deploymentType != null) {
			if (UnifiedComponentTag.isValueExpression( this.deploymentType ) ) {
				targetComponent.setUnifiedValueExpression( "deploymentType", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.deploymentType));
			}
			else { // literal
				targetComponent.setDeploymentType( (String)this.deploymentType );
			}
		}
		if (this.groupType != null) {
			if (UnifiedComponentTag.isValueExpression( this.groupType ) ) {
				targetComponent.setUnifiedValueExpression( "groupType", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.groupType));
			}
			else { // literal
				targetComponent.setGroupType( (String)this.groupType );
			}
		}
		if (this.imagePath != null) {
			if (UnifiedComponentTag.isValueExpression( this.imagePath ) ) {
				targetComponent.setUnifiedValueExpression( "imagePath", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.imagePath));
			}
			else { // literal
				targetComponent.setImagePath( (String)this.imagePath );
			}
		}
		if (this.imagePipePageName != null) {
			if (UnifiedComponentTag.isValueExpression( this.imagePipePageName ) ) {
				targetComponent.setUnifiedValueExpression( "imagePipePageName", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.imagePipePageName));
			}
			else { // literal
				targetComponent.setImagePipePageName( (String)this.imagePipePageName );
			}
		}
		if (this.paneStyle != null) {
			if (UnifiedComponentTag.isValueExpression( this.paneStyle ) ) {
				targetComponent.setUnifiedValueExpression( "paneStyle", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.paneStyle));
			}
			else { // literal
				targetComponent.setPaneStyle( (String)this.paneStyle );
			}
		}
		// smartRefreshComponentIds follows the same pattern; its getter and setter sit at the end
		// of the class.
		if (this.smartRefreshComponentIds != null ) {
			if ( UnifiedComponentTag.isValueExpression( this.smartRefreshComponentIds) ) {
				targetComponent.setUnifiedValueExpression( "smartRefreshComponentIds", UnificationHelper.createUnifiedValueExpression( getFacesContext(), this.smartRefreshComponentIds));
			}
			else { // literal
				targetComponent.setSmartRefreshComponentIds((String)this.smartRefreshComponentIds);
			}
		}		
		if (this.paneStyleClass != null) {
			if (UnifiedComponentTag.isValueExpression( this.paneStyleClass ) ) {
				targetComponent.setUnifiedValueExpression( "paneStyleClass", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.paneStyleClass));
			}
			else { // literal
				targetComponent.setPaneStyleClass( (String)this.paneStyleClass );
			}
		}
		if (this.perspective != null) {
			if (UnifiedComponentTag.isValueExpression( this.perspective ) ) {
			    UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.perspective);
                // A literal perspective such as "0.5" is parsed with Float.valueOf to 0.5f; text
                // that is not a number throws NumberFormatException while properties are being
                // set.
                if ( expr.isLiteral() ) {
                    targetComponent.setPerspective( Float.valueOf( expr.getExpressionString() ) );
                }
                else {
                    targetComponent.setUnifiedValueExpression( "perspective", expr );
                }
			}
			else { // literal
				// Plain strings are parsed the same way, with the same failure on non-numeric
				// text.
				targetComponent.setPerspective( Float.valueOf( (String)this.perspective ) );
			}
		}
		if (this.projectionType != null) {
			if (UnifiedComponentTag.isValueExpression( this.projectionType ) ) {
				targetComponent.setUnifiedValueExpression( "projectionType", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.projectionType));
			}
			else { // literal
				targetComponent.setProjectionType( (String)this.projectionType );
			}
		}
		if (this.rotation != null) {
			if (UnifiedComponentTag.isValueExpression( this.rotation ) ) {
				targetComponent.setUnifiedValueExpression( "rotation", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.rotation));
			}
			else { // literal
				// rotation is passed on as a String, with no numeric parsing here, unlike
				// perspective.
				targetComponent.setRotation( (String)this.rotation );
			}
		}
		if (this.style != null) {
			if (UnifiedComponentTag.isValueExpression( this.style ) ) {
				targetComponent.setUnifiedValueExpression( "style", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.style));
			}
			else { // literal
				targetComponent.setStyle( (String)this.style );
			}
		}
		if (this.styleClass != null) {
			if (UnifiedComponentTag.isValueExpression( this.styleClass ) ) {
				targetComponent.setUnifiedValueExpression( "styleClass", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.styleClass));
			}
			else { // literal
				targetComponent.setStyleClass( (String)this.styleClass );
			}
		}
	}

	/**
	 * Returns the stored value unchanged, which may be a ValueExpression rather than the evaluated
	 * ids.
	 */
	public Object getSmartRefreshComponentIds() {
		return smartRefreshComponentIds;
	}

	public void setSmartRefreshComponentIds(ValueExpression smartRefreshComponentIds) {
		this.smartRefreshComponentIds = smartRefreshComponentIds;
	}
}
