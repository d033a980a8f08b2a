package com.lorvotor.faces.chart.helper;

import com.lorvotor.faces.chart.component.Chart;
import com.lorvotor.faces.chart.component.IChartAttributes;
import com.lorvotor.faces.chart.component.Legend;
import com.lorvotor.faces.chart.component.LegendItem;
import com.lorvotor.faces.chart.component.Series;
import com.lorvotor.faces.chart.enumeration.ChartType;
import com.lorvotor.faces.chart.scene.Palette;

import java.util.Iterator;
import java.util.List;

public class LegendHelper
{   
    /*
     * Get the item's own style class or the legend's item style class
     */

    public static String getItemStyleClass(LegendItem item)
    {
        // The item's own style class wins. Otherwise its parent, which must be a Legend, supplies
        // the item style class.
        return (null != item.getStyleClass()) ? item.getStyleClass() : ((Legend)item.getParent()).getItemStyleClass();
    }
    
    public static String getItemSampleStyleClass(LegendItem item)
    {
        return item.getSampleStyleClass();
    }
    
    /*
     * Return a new legend item...
     */
    public static LegendItem getLegendItem( Legend legend, Object o, /*attribute*/String styleClass, /*sample*/String style, /*caption*/String text )
    {
        // The item is not attached to any legend, so the caller adds it.
        LegendItem item = new LegendItem();
        item.setVisible(true);
        item.setStyleClass(styleClass);
        item.setSampleStyleClass(style);
        item.setColumns(text);
        return item;
    }
    
    public static int getItemsCount( Legend legend )
    {
        return legend.getChildCount();
    }
    
    /*
     * Populates the legend with items for the series and data points of the given charts
     */
    public static void doPopulate( Legend legend, java.util.List chartNodeList )
    {
        // Nothing to do unless items are generated automatically
        if (!legend.isAutoItems()) return;
        // Empty legendItemList for repopulating
        legend.getItems().clear();
        Palette palette = Palette.getPalette(); //get palette to determine default styles
        int series_index;
        int series_count;
        for (Iterator it = chartNodeList.iterator(); it.hasNext(); )
        {
            Chart modelChart = (Chart)it.next();
            // Collect the series of this chart
            List /*Series*/ seriesList = SeriesHelper.getDescendantSeries(modelChart);
            series_count = seriesList.size();
            // The series index restarts for each chart. It picks the palette style and the
            // fallback caption, e.g. "Series 0".
            for (series_index = 0; series_index < seriesList.size(); series_index++ )
            {
                // set up series variables
                Series series = (Series)seriesList.get(series_index);
                List dataPointList = series.getDataPoints(); //their datapoints
                ChartType chartType = SeriesHelper.getChartType(series); //seriestype: pie, doughnut, etc
                // If we have pie or doughnut, their figure style is attached to the datapoints, not to the series
                if (chartType != ChartType.DOUGHNUT && chartType != ChartType.PIE)
                {
                    // otherwise the style can be attached to the series...
                    String styleClass = palette.getDataStyleClass(series, chartType, series_index, series_count);
                    String caption = ChartAttributesHelper.getLegendCaption(series); //if caption has value
                    //if no caption found, set generic caption
                    if (caption == null)
                    {
                        caption = ("Series " + series_index);
                    }
                    // Caption is non-null here, so an item is always added for a non-pie series.
                    LegendItem item = (caption != null) ? getLegendItem( legend, series, null, styleClass, caption ) : null;
                    if (item != null)
                    {
                        legend.getChildren().add( item );
                    }
                }
                // legend items for the datapoints of the series
                for (int datapoint_index = 0; datapoint_index < dataPointList.size(); datapoint_index++ )
                {
                    // set up datapoint variables, initializing style and captions from datapoints
                    IChartAttributes dataPoint = (IChartAttributes)dataPointList.get(datapoint_index);
                    String styleClass = dataPoint.getDataStyleClass(); //the datapoint's style
                    String caption = dataPoint.getLegendCaption(); //if the datapoint defined legend caption
                    String captionStyleClass = null;
                    // However, if you have a pie or doughnut, further breakdowns will be required...
                    if (chartType == ChartType.DOUGHNUT || chartType == ChartType.PIE)
                    {
                        // slices take their style from the palette unless the datapoint sets one
                        if (styleClass == null)
                        {
                            // A slice without its own style gets the palette style for its
                            // position among the series' points.
                            styleClass = palette.getDataStyleClass(series, chartType, datapoint_index, dataPointList.size());
                        }
                        captionStyleClass = dataPoint.getLegendCaptionStyleClass();
                    }
                    //if no caption found, set generic caption
                    if (caption == null && styleClass != null)
                    {
                        // Points are numbered from 0 within each series.
                        caption = "DataPoint " + datapoint_index;
                    }
                    LegendItem item = (caption != null) ? getLegendItem( legend, dataPoint, captionStyleClass, styleClass, caption ) : null;
                    if (item != null)
                    {
                        legend.getChildren().add( item );
                    }
                }
            }
        }
    }
}
