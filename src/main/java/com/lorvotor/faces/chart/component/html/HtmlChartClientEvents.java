package com.lorvotor.faces.chart.component.html;

import com.lorvotor.faces.chart.component.ChartClientEvents;

/**
 * HTML variant of ChartClientEvents.
 * 
 */
public class HtmlChartClientEvents
 extends ChartClientEvents
{
    /**
     * The component family.
     */
    public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.ChartClientEvents";

    /**
     * The component type.
     */
    public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.HtmlChartClientEvents";

    /**
     * The renderer type.
     */
    public static String RENDERER_TYPE = null;

    /**
     * HtmlChartClientEvents Constructor
     */
    public HtmlChartClientEvents()
    {
        super();
        // RENDERER_TYPE is declared null, so this component is set up with no renderer type of its
        // own.
        setRendererType(HtmlChartClientEvents.RENDERER_TYPE);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.component.UIComponent#getFamily()
     */
    public String getFamily()
    {
        // Reports the shared ChartClientEvents family, not this class's COMPONENT_TYPE, so it is
        // grouped with the base component's family.
        return COMPONENT_FAMILY;
    }
}
