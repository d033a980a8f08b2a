package com.lorvotor.faces.chart.component;

import com.lorvotor.faces.chart.helper.DataPointList;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DataPoint adapter.
 */
public class DataPoint implements IChartAttributes, Serializable
{
	/**
	 * Fixed at 0. Changing it breaks deserialization of points saved earlier.
	 */
	private static final long serialVersionUID = 0L;
	
	/**
	 * The map is created on the first set. Until then every getter returns null.
	 */
	private Map chartAttributes;
	
	/**
     * Get Close
     * @return Close value.
     */
    public Number getClose()
    {
        // Getters cast the stored value. A value of another type stored under the same key through
        // setChartAttribute throws ClassCastException here.
        return (Number)getChartAttribute( "close" );
    }
    
    /**
     * Set Close
     * @param close Close value.
     */    
    public void setClose( Number close )
    {   
        // Each setter must use the same key string as its getter.
        setChartAttribute( "close", close );
    }

	/**
     * Get ClusterWidth
     * @return ClusterWidth value.
     */
    public Number getClusterWidth()
    {
        return (Number)getChartAttribute( "clusterWidth" );
    }
    
    /**
     * Set ClusterWidth
     * @param value ClusterWidth value.
     */    
    public void setClusterWidth( Number value )
    {   
        setChartAttribute( "clusterWidth", value );
    }
    
	/**
     * Get ColumnWidth
     * @return ColumnWidth value.
     */
    public Number getColumnWidth()
    {
        return (Number)getChartAttribute( "columnWidth" );
    }
    
    /**
     * Set ColumnWidth
     * @param value ColumnWidth value.
     */    
    public void setColumnWidth( Number value )
    {   
        setChartAttribute( "columnWidth", value );
    }
    
	/**
     * Get DataStyleClass
     * @return DataStyleClass value.
     */
    public String getDataStyleClass()
    {
        return (String)getChartAttribute( "dataStyleClass" );
    }
    
    /**
     * Set DataStyleClass
     * @param value DataStyleClass value.
     */    
    public void setDataStyleClass( String value )
    {   
        setChartAttribute( "dataStyleClass", value );
    }

	/**
     * Get ExplodedRadius
     * @return ExplodedRadius value.
     */
    public Number getExplodedRadius()
    {
        return (Number)getChartAttribute( "explodedRadius" );
    }
    
    /**
     * Set ExplodedRadius
     * @param value ExplodedRadius value.
     */    
    public void setExplodedRadius( Number value )
    {   
        setChartAttribute( "explodedRadius", value );
    }
    
	/**
     * Get High
     * @return High value.
     */
    public Number getHigh()
    {
        return (Number)getChartAttribute( "high" );
    }
    
    /**
     * Set High
     * @param value High value.
     */    
    public void setHigh( Number value )
    {   
        setChartAttribute( "high", value );
    }
    
	/**
     * Get InnerRadius
     * @return InnerRadius value.
     */
    public Number getInnerRadius()
    {
        return (Number)getChartAttribute( "innerRadius" );
    }
    
    /**
     * Set InnerRadius
     * @param value InnerRadius value.
     */    
    public void setInnerRadius( Number value )
    {   
        setChartAttribute( "innerRadius", value );
    }
    
	/**
     * Get LegendCaption
     * @return LegendCaption value.
     */
    public String getLegendCaption()
    {
        return (String)getChartAttribute( "legendCaption" );
    }
    
    /**
     * Set LegendCaption
     * @param value LegendCaption value.
     */    
    public void setLegendCaption( String value )
    {   
        setChartAttribute( "legendCaption", value );
    }
    
	/**
     * Get LegendCaptionStyleClass
     * @return LegendCaptionStyleClass value.
     */
    public String getLegendCaptionStyleClass()
    {
        return (String)getChartAttribute( "legendCaptionStyleClass" );
    }
    
    /**
     * Set LegendCaptionStyleClass
     * @param value LegendCaptionStyleClass value.
     */    
    public void setLegendCaptionStyleClass( String value )
    {   
        setChartAttribute( "legendCaptionStyleClass", value );
    }    
    
	/**
     * Get Low
     * @return Low value.
     */
    public Number getLow()
    {
        return (Number)getChartAttribute( "low" );
    }
    
    /**
     * Set Low
     * @param value Low value.
     */    
    public void setLow( Number value )
    {   
        setChartAttribute( "low", value );
    }
    
	/**
     * Get MarkerBulletStyleClass
     * @return MarkerBulletStyleClass value.
     */
    public String getMarkerBulletStyleClass()
    {
        return (String)getChartAttribute( "markerBulletStyleClass" );
    }
    
    /**
     * Set MarkerBulletStyleClass
     * @param value MarkerBulletStyleClass value.
     */    
    public void setMarkerBulletStyleClass( String value )
    {   
        setChartAttribute( "markerBulletStyleClass", value );
    }
    
	/**
     * Get MarkerBulletSize
     * @return MarkerBulletSize value.
     */
    public Number getMarkerBulletSize()
    {
        return (Number)getChartAttribute( "markerBulletSize" );
    }
    
    /**
     * Set MarkerBulletSize
     * @param markerBulletSize MarkerBulletSize value.
     */    
    public void setMarkerBulletSize( Number markerBulletSize )
    {   
        setChartAttribute( "markerBulletSize", markerBulletSize );
    }
    
	/**
     * Get MarkerBulletType
     * @return MarkerBulletType value.
     */
    public String getMarkerBulletType()
    {
        return (String)getChartAttribute( "markerBulletType" );
    }
    
    /**
     * Set MarkerBulletType
     * @param value MarkerBulletType value.
     */    
    public void setMarkerBulletType( String value )
    {   
        setChartAttribute( "markerBulletType", value );
    }
    
	/**
     * Get MarkerBulletVisible
     * @return MarkerBulletVisible value.
     */
    public Boolean getMarkerBulletVisible()
    {
        return (Boolean)getChartAttribute( "markerBulletVisible" );
    }

    /**
     * Set MarkerBulletVisible
     * @param value MarkerBulletVisible value.
     */    
    public void setMarkerBulletVisible( Boolean value )
    {   
        setChartAttribute( "markerBulletVisible", value );
    }
    
	/**
     * Get MarkerCaption
     * @return MarkerCaption value.
     */
    public String getMarkerCaption()
    {
        return (String)getChartAttribute( "markerCaption" );
    }
    
    /**
     * Set MarkerCaption
     * @param value MarkerCaption value.
     */    
    public void setMarkerCaption( String value )
    {   
        setChartAttribute( "markerCaption", value );
    }
    
	/**
     * Get MarkerCaptionStyleClass
     * @return MarkerCaptionStyleClass value.
     */
    public String getMarkerCaptionStyleClass()
    {
        return (String)getChartAttribute( "markerCaptionStyleClass" );
    }
    
    /**
     * Set MarkerCaptionStyleClass
     * @param value MarkerCaptionStyleClass value.
     */    
    public void setMarkerCaptionStyleClass( String value )
    {   
        setChartAttribute( "markerCaptionStyleClass", value );
    }
    
	/**
     * Get MarkerCaptionVisible
     * @return MarkerCaptionVisible value.
     */
    public Boolean getMarkerCaptionVisible()
    {
        return (Boolean)getChartAttribute( "markerCaptionVisible" );
    }
    
    /**
     * Set MarkerCaptionVisible
     * @param value MarkerCaptionVisible value.
     */    
    public void setMarkerCaptionVisible( Boolean value )
    {   
        setChartAttribute( "markerCaptionVisible", value );
    }
    
	/**
     * Get Open
     * @return Open value.
     */
    public Number getOpen()
    {
        return (Number)getChartAttribute( "open" );
    }
    
    /**
     * Set Open
     * @param value Open value.
     */    
    public void setOpen( Number value )
    {   
        setChartAttribute( "open", value );
    }
    
	/**
     * Get Radius
     * @return Radius value.
     */
    public Number getRadius()
    {
        return (Number)getChartAttribute( "radius" );
    }
    
    /**
     * Set Radius
     * @param value Radius value.
     */    
    public void setRadius( Number value )
    {   
        setChartAttribute( "radius", value );
    }
    
	/**
     * Get ShapeType
     * @return ShapeType value.
     */
    public String getShapeType()
    {
        return (String)getChartAttribute( "shapeType" );
    }
    
    /**
     * Set ShapeType
     * @param value ShapeType value.
     */    
    public void setShapeType( String value )
    {   
        setChartAttribute( "shapeType", value );
    }
    
	/**
     * Get StartAngle
     * @return StartAngle value.
     */
    public Number getStartAngle()
    {
        return (Number)getChartAttribute( "startAngle" );
    }
    
    /**
     * Set StartAngle
     * @param value StartAngle value.
     */    
    public void setStartAngle( Number value )
    {   
        setChartAttribute( "startAngle", value );
    }
    
	/**
     * Get TooltipCaption
     * @return TooltipCaption value.
     */
    public String getTooltipCaption()
    {
        return (String)getChartAttribute( "tooltipCaption" );
    }
    
    /**
     * Set TooltipCaption
     * @param value TooltipCaption value.
     */    
    public void setTooltipCaption( String value )
    {   
        setChartAttribute( "tooltipCaption", value );
    }
    
	/**
     * Get Value
     * @return Value value.
     */
    public Number getValue()
    {
        return (Number)getChartAttribute( "value" );
    }
    
    /**
     * Set Value
     * @param value Value value.
     */    
    public void setValue( Number value )
    {   
        setChartAttribute( "value", value );
    }	
    
    /**
     * Checks for a list without creating one, unlike getDataPoints. Stored null counts as absent.
     */
    public boolean hasDataPoints( )
    {
        Object attr = getChartAttribute( "dataPoints" );
        return attr != null;
    }	
    
    /**
     * Creates and stores a DataPointList owned by this point on first call, so later calls return
     * the same list. After this call hasDataPoints is true.
     */
    public List getDataPoints()
	{
		List res = (List)getChartAttribute( "dataPoints" );
		if( res == null )
		{
			res = new DataPointList( this );
			setDataPoints( res );
		}
		return res;
	}
	
	/**
	 * Passing null makes the next getDataPoints create a fresh list.
	 */
	public void setDataPoints( List value )
	{
		setChartAttribute( "dataPoints", value );
	}

    /**
     * @see IChartAttributes#getChartAttributes()
     */
    public Map getChartAttributes()
    {
        // Returns the live map, or null before any attribute is set. Changes made through it
        // change this point.
        return chartAttributes;
    }

    /**
     * @see IChartAttributes#getChartAttribute(java.lang.String)
     */
    public Object getChartAttribute(String key)
    {
        // Works before the map exists, returning null for every key.
        return chartAttributes != null ? chartAttributes.get( key ) : null;
    }

    /**
     * @see IChartAttributes#setChartAttribute(java.lang.String, java.lang.Object)
     */
    public void setChartAttribute(String key, Object value)
    {
        // HashMap accepts null values. Setting null keeps the key, but getters read it the same as
        // unset.
        if( chartAttributes == null )
            chartAttributes = new HashMap();
        chartAttributes.put( key, value );
    }
    
    //======================================================================
    // Parent support
    
	private Object parent = null;
	
	/*
	 * Returns parent object
	 */
	public Object getParent()
	{
		// The parent is kept outside chartAttributes. It is serialized with the point, so a
		// non-serializable parent makes serialization fail.
		return parent;
	}
	
	/**
	 * Sets parent object
	 */
	public void setParent( Object value )
	{
		parent = value;
	}    
}
