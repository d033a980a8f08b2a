package com.lorvotor.faces.chart.event;

import com.lorvotor.faces.chart.component.Chart;
import com.lorvotor.faces.chart.component.IChartAttributes;
import com.lorvotor.faces.chart.component.Series;
import com.lorvotor.faces.chart.helper.ChartHelper;

import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * DataPointEvent is a custom event that has data point information i.e. all
 * info outlined in IChartAttributes interface, Chart Instance on which it was
 * fired and Series instance to which this data point belongs.
 * <p>
 * 
 * 
 */
public class DataPointEvent extends FacesEvent
{
    private static final long serialVersionUID = 0x0001;
    private Chart chart;
    private Series series;
    private IChartAttributes dataPoint;

    /**
     * Constructor
     * 
     * @param chart
     * @param series
     * @param dataPoint
     */
    public DataPointEvent(Chart chart, Series series,
            IChartAttributes dataPoint)
    {
        // Make sure the root chart is always specified as the event
        // source, even when the given chart is a nested chart.
        super(ChartHelper.getRootChart(chart));
        // Keeps the chart as given, which may be nested, while getSource() returns the root chart.
        // Listeners that need the originating chart should use getChart().
        this.chart = chart;
        this.series = series;
        this.dataPoint = dataPoint;
    }

    public boolean isAppropriateListener(FacesListener listener)
    {
        return (listener instanceof DataPointListener);
    }

    /**
     * The cast depends on isAppropriateListener having admitted only DataPointListener instances.
     */
    public void processListener(FacesListener listener)
    {
        ((DataPointListener) listener).processDataPoint(this);
    }

    public Chart getChart()
    {
        return chart;
    }

    public Series getSeries()
    {
        return series;
    }

    public IChartAttributes getDataPoint()
    {
        return dataPoint;
    }

}
