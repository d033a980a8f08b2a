package com.lorvotor.faces.chart.taglib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;

import com.lorvotor.faces.chart.component.Chart;

/**
 * Request-scoped managed bean "bean" of the test web application (WEB-INF/faces-config.xml).
 */
public class PageBean
{
    /** The chart last bound through binding="#{bean.chart}", kept for the test to inspect. */
    public static Chart lastChart;

    private Chart chart;

    private String chartType = "line";

    /**
     * @return The chart bound in this request; null before the tag creates it.
     */
    public Chart getChart()
    {
        return chart;
    }

    /**
     * @param chart The chart the tag created.
     */
    public void setChart(Chart chart)
    {
        this.chart = chart;
        lastChart = chart;
    }

    /**
     * @return The chart type the pages bind.
     */
    public String getChartType()
    {
        return chartType;
    }

    /**
     * @param chartType The chart type the pages bind.
     */
    public void setChartType(String chartType)
    {
        this.chartType = chartType;
    }

    /**
     * @return Two rows with a name and an amount.
     */
    public DataModel getModel()
    {
        List rows = new ArrayList();
        rows.add(row("north", 3));
        rows.add(row("south", 5));
        return new ListDataModel(rows);
    }

    private static Map row(String name, int amount)
    {
        Map row = new HashMap();
        row.put("name", name);
        row.put("amount", Integer.valueOf(amount));
        return row;
    }
}
