/*
 * JSP tag that creates an HtmlChartClientEvents component with its named renderer. It takes two
 * client-event attributes, dataPointClicked and initialize. Both are stored as value expressions
 * and passed on in setProperties, as a bound unified expression or as a String.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.html.HtmlChartClientEvents;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

public class ChartClientEventsTag extends UnifiedComponentTag
{
    private Object dataPointClicked;
    private Object initialize;
    
    public ChartClientEventsTag()
    {
    }
    
    public String getComponentType()
    {
        return HtmlChartClientEvents.COMPONENT_TYPE;
    }
    
    public String getRendererType()
    {
        // Unlike CaptionTag, this tag names a renderer type, taken from the component class.
        return HtmlChartClientEvents.RENDERER_TYPE;
    }
    
    /**
     * Clearing both fields after super.release() keeps a reused tag instance from keeping old
     * event values.
     */
    public void release()
    {
        super.release();
        dataPointClicked = null;
        initialize = null;
    }
    
    public void setDataPointClicked(ValueExpression newValue)
    {
        dataPointClicked = newValue;
    }
    
    public void setInitialize(ValueExpression newValue)
    {
        initialize = newValue;
    }
    
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);
        HtmlChartClientEvents targetComponent = (HtmlChartClientEvents)component;
        // Each attribute is bound as an expression when the helper recognises it as one. Otherwise
        // it goes through a String cast and is set directly; a null field leaves the component's
        // value unchanged.
        if (dataPointClicked != null)
        {
            if (UnifiedComponentTag.isValueExpression(dataPointClicked))
            {
                targetComponent.setUnifiedValueExpression("dataPointClicked", UnificationHelper.createUnifiedValueExpression(getFacesContext(), dataPointClicked));
            }
            else
            {
                targetComponent.setDataPointClicked((String)dataPointClicked);
            }
        }
        if (initialize != null)
        {
            if (UnifiedComponentTag.isValueExpression(initialize))
            {
                targetComponent.setUnifiedValueExpression("initialize", UnificationHelper.createUnifiedValueExpression(getFacesContext(), initialize));
            }
            else
            {
                targetComponent.setInitialize((String)initialize);
            }
        }
    }
}
