package com.lorvotor.faces.chart.helper;

import com.lorvotor.faces.chart.component.Axis;
import com.lorvotor.faces.chart.component.Chart;
import com.lorvotor.faces.chart.component.DataPoint;
import com.lorvotor.faces.chart.component.IChartAttributes;
import com.lorvotor.faces.chart.component.ISeriesBase;
import com.lorvotor.faces.chart.component.ISeriesGroup;
import com.lorvotor.faces.chart.component.Series;
import com.lorvotor.faces.chart.enumeration.AxisType;
import com.lorvotor.faces.chart.enumeration.ChartType;
import com.lorvotor.faces.chart.enumeration.SeriesGroupType;
import com.lorvotor.faces.shared.component.DataRepeater;
import com.lorvotor.faces.shared.helpers.TemplateIterator;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import java.beans.Beans;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;

/**
 * Static helpers that walk the chart component tree to resolve inherited series settings, bind
 * series to data, and compute the value pairs used for drawing.
 */
public class SeriesHelper
{
    /**
     * Gets the first parent Series object of the specified part of the hierarchy.
     * @param part The object which marks the starting point in the hierarchy from which the Series is obtained.
     * @return The parent Series, or null if not found.
     */
    public static Series getParentSeries( Object part )
    {
        // The search begins at the parent, so a Series passed in is never returned itself, only a
        // Series above it.
        do
        {
            part = ChartHelper.getParentObject( part );
        }
        while( part != null && !( part instanceof Series ) );
        return (Series)part;
    }

    /**
     * Gets the first parent ISeriesBase object of the specified part of the hierarchy.
     * @param part The object which marks the starting point in the hierarchy from which the ISeriesBase is obtained.
     * @return The parent ISeriesBase, or null if not found.
     */
    public static ISeriesBase getParentSeriesBase( Object part )
    {
        // The search begins at the parent, so the object passed in is skipped even if it is an
        // ISeriesBase.
        do
        {
            part = ChartHelper.getParentObject( part );
        }
        while( part != null && !( part instanceof ISeriesBase ) );
        return (ISeriesBase)part;
    }

    /**
     * Gets a collection of all descendant Series.
     * @param part The object which marks the starting point in the hierarchy from which the Series are obtained.
     * @return Collection of descendant Series.
     */
    public static List/*<Series>*/ getDescendantSeries( ISeriesGroup part )
    {
        return getDescendantSeries( part, new ArrayList/*<Series>*/() );
    }

    /**
     * Depth-first walk that appends into the shared list, so the result follows the document order
     * of the nested groups.
     */
    private static List/*<Series>*/ getDescendantSeries( ISeriesGroup seriesGroup, List/*<Series>*/ list )
    {
        Iterator iter = new TemplateIterator( ( (UIComponent)seriesGroup ).getChildren(), ISeriesBase.class );
        while( iter.hasNext() )
        {
            ISeriesBase seriesBase = (ISeriesBase)iter.next();
            // Nested Chart components are groups too but are not descended into, so their series
            // stay out of this chart's list.
            if( seriesBase instanceof ISeriesGroup && !( seriesBase instanceof Chart ) )
            {
                // A child that is both a group and a Series has its descendants added before
                // itself.
                getDescendantSeries( (ISeriesGroup)seriesBase, list );
            }

            if( seriesBase instanceof Series )
            {
                list.add( seriesBase );
            }
        }
        return list;
    }

    /**
     * Gets the Axis of the specified type for the specified Series object.
     * The returned Axis is found by searching child Axis objects of the first occurence
     * of Series or SeriesGroup in the hierarchy, and, if not found - up the hierarchy of the parent object,
     * until an Axis of the specified type is found or objects end is reached.
     * @param series The Series object for which the Axis is sought.
     * @param type The type of the Axis which is sought.
     * @param defaultAxis The Axis returned when none of the specified type is found.
     * @return The sought Axis object, or the default supplied if still not found.
     */
    public static Axis getAxis( Series series, AxisType type, Axis defaultAxis )
    {
        Axis axisFound = null;
        ISeriesBase seriesBase = series;
        // The nearest level wins: the series' own Axis children are checked first, then each
        // ISeriesBase ancestor in turn.
        while( seriesBase != null && axisFound == null )
        {
            Iterator iter = new TemplateIterator( ( (UIComponent)seriesBase ).getChildren(), Axis.class );
            while( iter.hasNext() )
            {
                Axis axis = (Axis)iter.next();
                // The first matching child in child order is used, and later Axis children of the
                // same type at that level are ignored.
                if( AxisType.valueOf( axis.getType() ) == type )
                {
                    axisFound = axis;
                    break;
                }
            }
            seriesBase = SeriesHelper.getParentSeriesBase( seriesBase );
        }
        return axisFound != null ? axisFound : defaultAxis;
    }

    /**
     * Gets the chart type (<code>ChartType</code>) of the series, or the series parent group.
     * It first checks if the <code>Series</code> has <code>ChartType</code> property set.
     * If not, it proceeds up the hierarchy until the <code>ChartType</code> is found,
     * or until the top of the hierarchy is reached.
     * @param seriesBase The series for which to find <code>ChartType</code>.
     * @return Series or parent <code>ChartType</code>, or <code>COLUMN</code> if none is set.
     */
    public static ChartType getChartType( ISeriesBase seriesBase )
    {
        ChartType chartType = null;
        ISeriesBase parent = seriesBase;
        // The nearest non-null chart type up the ISeriesBase chain wins; COLUMN is used only when
        // no level sets one.
        while( chartType == null && parent != null )
        {
            if( parent.getChartType() != null )
            {
                chartType = ChartType.valueOf( parent.getChartType() );
            }
            parent = SeriesHelper.getParentSeriesBase( parent );
        }
        return chartType != null ? chartType : ChartType.COLUMN;
    }

    /**
     * Gets the first parent Series group instance of the specified part of the hierarchy.
     * @param part The object which marks the starting point in the hierarchy from which the SeriesGroup is obtained.
     * @return The parent SeriesGroup or null if not found.
     */
    public static ISeriesGroup getParentSeriesGroup( Object part )
    {
        do
        {
            part = ChartHelper.getParentObject( part );
        }
        while( part != null && !( part instanceof ISeriesGroup ) );
        return (ISeriesGroup)part;
    }

    /**
     * Gets the Series group type (<code>SeriesGroupType</code>) of the series, or the series parent group.
     * It first checks if the <code>ISeriesBase</code> is a group with a group type set.
     * If not, it proceeds up the hierarchy until the <code>SeriesGroupType</code> is found,
     * or until the top of the hierarchy is reached.
     * @param seriesBase The series for which to find <code>SeriesGroupType</code>.
     * @return Series or parent <code>SeriesGroupType</code>, or <code>OVERLAY</code> if none is set.
     */
    public static SeriesGroupType getSeriesGroupType( ISeriesBase seriesBase )
    {
        String seriesGroupType = null;
        Object part = seriesBase;
        // The starting object counts only if it is itself a group; after that only ISeriesGroup
        // ancestors are checked, so plain ISeriesBase levels in between are skipped.
        while( seriesGroupType == null && part != null )
        {
            if( part instanceof ISeriesGroup )
            {
                seriesGroupType = ((ISeriesGroup)part).getGroupType();
            }
            part = SeriesHelper.getParentSeriesGroup( part );
        }
        // Convert text to enum
        return seriesGroupType != null ? SeriesGroupType.valueOf( seriesGroupType ) : SeriesGroupType.OVERLAY;
    }

    /**
     * Binds the specified Series to its data source.
     * @param context FacesContext.
     * @param series The Series object to bind.
     */
    public static void bindSeries( FacesContext context, Series series )
    {
        // Both the data source and the data map are inherited, so a series with neither of its own
        // can still bind through an ancestor.
        final DataModel dataModel = series != null ? SeriesHelper.getDataModel( series ) : null;
        final Map dataMap = series != null ? SeriesHelper.getDataMap( series ) : null;

        // Bind if not design time
        if( dataModel != null && dataMap != null && !Beans.isDesignTime() )
        {
            // Data row variable name
            final String varName = "DATA_ROW";
            // Clear all data points
            series.getDataPoints().clear();
            // Fetch all data items from the first row on, as the model may be shared with
            // other series
            dataModel.setRowIndex( 0 );
            while( dataModel.isRowAvailable() )
            {
                final Object childDataRow = dataModel.getRowData();
                final DataPoint dataPoint = new DataPoint();
                dataPoint.setParent( series );
                // Fill with data
                if( context == null )
                {
                    // Resolve each mapping by calling the matching getter of the data row via reflection
                    Iterator iter = dataMap.entrySet().iterator();
                    while( iter.hasNext() )
                    {
                        Map.Entry entry = (Map.Entry)iter.next();
                        // The map value is the mapping expression and the key is the chart
                        // attribute it fills.
                        String mapping = entry.getValue().toString();
                        Object evalValue = null;

                        // The mapping "this", in any case, binds the whole row object instead of
                        // one of its properties.
                        if( !"this".equalsIgnoreCase( mapping ) )
                        {
                            // Safe on length because getDataMap keeps only non-empty values. For
                            // example "amount" becomes "getAmount".
                            final String firstChar = mapping.substring( 0, 1 );
                            final String mappingMethodName = new StringBuffer( "get" ).append( firstChar.toUpperCase() ).append( mapping.substring( 1 ) ).toString();

                            Class objectClass = childDataRow.getClass();

                            // The row's public methods are searched, including getters
                            // inherited from a superclass.
                            Method[] methods = objectClass.getMethods();
                            for( int i = 0; i < methods.length; i++ )
                            {
                                Method meth = methods[i];
                                if( meth.getName().equals( mappingMethodName ) )
                                {
                                    try
                                    {
                                        // The first method with the getter name is invoked with no
                                        // arguments, and a failure leaves the attribute null.
                                        evalValue = meth.invoke( childDataRow, null );
                                        break;
                                    }
                                    catch( Exception ex )
                                    {
                                        // Leave the value null
                                        break;
                                    }
                                }
                            }
                        }
                        else
                        {
                            evalValue = childDataRow;
                        }

                        dataPoint.setChartAttribute( (String)entry.getKey(), evalValue );
                    }
                    series.getDataPoints().add( dataPoint );
                }
                else
                {
                    // Put the data row on the FacesContext
                    DataRepeater.pushDataRow( context, childDataRow, varName );
                    // Fill with data
                    Iterator iter = dataMap.entrySet().iterator();
                    while( iter.hasNext() )
                    {
                        Map.Entry entry = (Map.Entry)iter.next();
                        Object evalValue = SeriesHelper.evaluateBinding( context, childDataRow, entry.getValue().toString() );
                        dataPoint.setChartAttribute( (String)entry.getKey(), evalValue );
                    }
                    series.getDataPoints().add( dataPoint );
                    // Pop the data row off the FacesContext
                    DataRepeater.popDataRow( context, varName );
                }
                // Next row
                dataModel.setRowIndex( dataModel.getRowIndex() + 1 );
            }
        }
    }

    /**
     * Resolves one mapping against the row that bindSeries pushed as "DATA_ROW"; this literal must
     * stay in step with the variable name used there.
     */
    private static Object evaluateBinding( FacesContext context, Object dataRow, String mapping )
    {
        Object result = null;

        if( context != null && mapping != null )
        {
            if( "this".equalsIgnoreCase( mapping ) )
                result = dataRow;
            else
            {
                // For example the mapping "amount" becomes the expression "#{DATA_ROW.amount}".
                String expression = "#{DATA_ROW." + mapping + "}";
                UnifiedValueExpression vb = UnificationHelper.createUnifiedValueExpression( context, expression );
                if( vb != null )
                {
                    result = vb.getValue( context );
                }
            }
        }
        return result;
    }

    /**
     * Gets the value of the specified data point pair.
     * @param series The data series for which to get the value.
     * @param index Index of the data point pair to get the value for.
     * @return A new float array containing 2 values: baseline and the actual value.
     */
    public static float[] getValue( ISeriesBase series, int index )
    {
        // Returns [baseline, value] for drawing, or null when the point has no value or the group
        // type is not handled.
        float[] result = null;

        SeriesGroupType gt = SeriesHelper.getSeriesGroupType( series );

        if( gt == SeriesGroupType.CLUSTER || gt == SeriesGroupType.OVERLAY )
        {
            // In cluster and overlay groups each series draws from zero on its own, so the other
            // series do not matter.
            IChartAttributes dataPoint = (IChartAttributes)( (Series)series ).getDataPoints().get( index );
            Number value = ChartAttributesHelper.getValue( dataPoint );

            if( value != null )
            {
                result = new float[ 2 ];
                // Prepare pair of base and actual values
                result[0] = 0;
                result[1] = value.floatValue();
            }
        }
        else if( gt == SeriesGroupType.STACK )
        {
            // Positive and negative values stack separately, so a bar starts at the running total
            // of its own sign. For siblings 30, -10 then 20, the third gets [30, 50]; a third of
            // -5 would get [-15, -10].
            float positiveSum = 0;
            float negativeSum = 0;
            ISeriesGroup group = SeriesHelper.getParentSeriesGroup( series );
            Iterator iter = new TemplateIterator( ( (UIComponent)group ).getChildren(), ISeriesBase.class );
            while( iter.hasNext() )
            {
                ISeriesBase sibling = (ISeriesBase)iter.next();
                // Every ISeriesBase child is cast to Series, and each must hold a data point at
                // this index.
                IChartAttributes dp = (IChartAttributes)( (Series)sibling ).getDataPoints().get( index );
                Number num = ChartAttributesHelper.getValue( dp );

                if( num == null )
                    continue;

                float value = num.floatValue();
                if( sibling != series )
                {
                    if( value < 0 )
                        negativeSum += value;
                    else
                        positiveSum += value;
                }
                else
                {
                    result = new float[ 2 ];
                    if( value < 0 )
                    {
                        result[0] = negativeSum + value;
                        result[1] = negativeSum;
                    }
                    else
                    {
                        result[0] = positiveSum;
                        result[1] = positiveSum + value;
                    }
                    // Only siblings before this series affect its baseline, so the loop stops once
                    // the series is reached.
                    break;
                }
            }
        }
        else if( gt == SeriesGroupType.STACK100 )
        {
            // Unlike STACK, the loop runs over all siblings, because the full positive and
            // negative totals are needed to scale to percent.
            float positiveSum = 0;
            float negativeSum = 0;
            ISeriesGroup group = SeriesHelper.getParentSeriesGroup( series );
            Iterator iter = new TemplateIterator( ( (UIComponent)group ).getChildren(), ISeriesBase.class );
            while( iter.hasNext() )
            {
                ISeriesBase sibling = (ISeriesBase)iter.next();
                IChartAttributes dp = (IChartAttributes)( (Series)sibling ).getDataPoints().get( index );
                Number num = ChartAttributesHelper.getValue( dp );

                if( num != null )
                {
                    // The pair starts at [0, 0] once any sibling has a value, so a series without
                    // its own value gets a zero-height pair.
                    if( result == null )
                    {
                        result = new float[ 2 ];
                        result[0] = 0;
                        result[1] = 0;
                    }
                    float value = num.floatValue();
                    if( sibling == series )
                    {
                        if( value < 0 )
                        {
                            result[0] = negativeSum + value;
                            result[1] = negativeSum;
                        }
                        else
                        {
                            result[0] = positiveSum;
                            result[1] = positiveSum + value;
                        }
                    }
                    if( sibling instanceof Series )
                    {
                        if( value < 0 )
                            negativeSum += value;
                        else
                            positiveSum += value;
                    }
                }
            }

            // Both ends are scaled by the total span. For 30, -10 and 20 the span is 60, and the
            // third series' [30, 50] becomes [50, 83.3]. A zero span leaves the pair unscaled.
            if( positiveSum - negativeSum != 0 )
            {
                // The clamps keep the ends within -100 and 100 percent.
                result[0] = Math.max( -100, 100 * result[0] / ( positiveSum - negativeSum ) );
                result[1] = Math.min( 100, 100 * result[1] / ( positiveSum - negativeSum ) );
            }
        }
        // The rest of the group types return no value.

        return result;
    }

    /**
     * Gets the low and the high values of the specified data point pair.
     * @param series The data series for which to get the low and high values.
     * @param index Index of the data point to get the low and high value for.
     * @return A new float array containing 2 values: low and high.
     */
    public static float[] getLowHigh( ISeriesBase series, int index )
    {
        // Returns [low, high] only when both are set; otherwise the result is null.
        float[] result = null;

        // Supported only for cluster and overlay groups
        SeriesGroupType gt = SeriesHelper.getSeriesGroupType( series );

        if( gt == SeriesGroupType.CLUSTER || gt == SeriesGroupType.OVERLAY )
        {
            IChartAttributes dataPoint = (IChartAttributes)( (Series)series ).getDataPoints().get( index );

            Number low = ChartAttributesHelper.getLow( dataPoint );
            // High is read only when low exists, since a range needs both ends.
            Number high = low != null ? ChartAttributesHelper.getHigh( dataPoint ) : null;
            if( high != null )
            {
                result = new float[ 2 ];
                result[0] = low.floatValue();
                result[1] = high.floatValue();
            }
        }

        return result;
    }

    /**
     * Gets the open, high, low and close values of the specified data point.
     * @param series The data series for which to get values.
     * @param index Index of the data point to get the values for.
     * @return A new float array containing the values [open, high, low, close].
     */
    public static float[] getOpenHighLowClose( ISeriesBase series, int index )
    {
        // Returns [open, high, low, close], or null unless both low and high are set.
        float[] result = null;

        // Supported only for cluster and overlay groups
        SeriesGroupType gt = SeriesHelper.getSeriesGroupType( series );

        if( gt == SeriesGroupType.CLUSTER || gt == SeriesGroupType.OVERLAY )
        {
            IChartAttributes dataPoint = (IChartAttributes)( (Series)series ).getDataPoints().get( index );
            Number low = ChartAttributesHelper.getLow( dataPoint );
            Number high = low != null ? ChartAttributesHelper.getHigh( dataPoint ) : null;
            if( high != null )
            {
                Number open = ChartAttributesHelper.getOpen( dataPoint );
                Number close = ChartAttributesHelper.getClose( dataPoint );
                result = new float[ 4 ];
                // A missing open or close becomes NaN rather than null, so the pair can still be
                // drawn with only high and low.
                result[0] = open != null ? open.floatValue() : Float.NaN;
                result[1] = high.floatValue();
                result[2] = low.floatValue();
                result[3] = close != null ? close.floatValue() : Float.NaN;
            }
        }

        return result;
    }

    /**
     * Gets the data map of the series object merged with those of its parent series objects.
     * @param seriesBase The series object for which to find the data map.
     * @return Map with the mapping values keyed by their names, or null if there are none.
     */
    public static Map getDataMap( ISeriesBase seriesBase )
    {
        // Mapping strings have the form "name:value;name:value", and values are merged from the
        // series up through its ISeriesBase ancestors.
        Map dataMap = null;
        ISeriesBase parent = seriesBase;
        while( parent != null )
        {
            // Get the data map as String
            String dataMapping = parent.getDataMapping();
            if( dataMapping != null )
            {
                String[] dataMappings = dataMapping.split( ";" );
                for( int i = 0; i < dataMappings.length; i++ )
                {
                    String[] namevalue = dataMappings[ i ].split( ":" );
                    // An entry without exactly one colon, or with a blank name or value, is
                    // dropped.
                    String name = namevalue.length == 2 ? namevalue[0].trim() : "";
                    String value = namevalue.length == 2 ? namevalue[1].trim() : "";
                    if( name.length() != 0 && value.length() != 0 )
                    {
                        // Initialize a map instance on first resolved mapping
                        if( dataMap == null )
                        {
                            dataMap = new HashMap/*<String, String>*/();
                        }
                        // Add only unique to map
                        if( !dataMap.containsKey( name ) )
                        {
                            dataMap.put( name, value );
                        }
                    }
                }
            }
            // Search for a mapping for a missing property on the parent object
            parent = SeriesHelper.getParentSeriesBase( parent );
        }
        // This stays null when no level provides a usable entry, and bindSeries then skips
        // binding.
        return dataMap;
    }

    /**
     * Resolves the data source for the series object or its nearest parent series object
     * that has one.
     * @param seriesBase The series object for which to find the data source.
     * @return The data source of the specified object.
     */
    public static DataModel getDataModel( ISeriesBase seriesBase )
    {
        DataModel dataSource = null;
        ISeriesBase parent = seriesBase;
        // The nearest non-null data source up the chain is used, and nothing above it is
        // consulted.
        while( parent != null && dataSource == null )
        {
            if( parent instanceof ISeriesBase )
            {
                // Get the data source
                dataSource = parent.getDataSource();
            }
            // Search for a data source in the parent object
            parent = SeriesHelper.getParentSeriesBase( parent );
        }
        return dataSource;
    }
}
