package com.lorvotor.faces.chart.component.html;

import com.lorvotor.faces.chart.component.Chart;

/**
 * HTML variant of Chart, the component that ChartTag creates.
 */
public class HtmlChart
 extends Chart
{
    /**
     * The component family.
     */
    public static String COMPONENT_FAMILY = Chart.COMPONENT_FAMILY;

    /**
     * The component type.
     */
    public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.HtmlChart";

    /**
     * The renderer type.
     */
    public static String RENDERER_TYPE = Chart.RENDERER_TYPE;

    /**
     * HtmlChart Constructor
     */
    public HtmlChart()
    {
        super();
        setRendererType(HtmlChart.RENDERER_TYPE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.component.UIComponent#getFamily()
     */
    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }
}
