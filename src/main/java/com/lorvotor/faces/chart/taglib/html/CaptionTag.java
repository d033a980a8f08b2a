/*
 * JSP tag class for a chart Caption. The container calls the setters, which store each attribute
 * as a value expression. When the component is built, setProperties either binds each stored value
 * as a unified expression or sets it directly as a String. release clears the stored values.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.Caption;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

public class CaptionTag extends UnifiedComponentTag
{
    /**
     * The fields are typed Object but are filled only by the setters below, each taking a
     * ValueExpression. A null field means the attribute was not given.
     */
    private Object caption;
    private Object position;
    private Object style;
    private Object styleClass;
    
    public CaptionTag()
    {
    }
    
    public String getComponentType()
    {
        return Caption.COMPONENT_TYPE;
    }
    
    public String getRendererType()
    {
        // Returns null, so the tag gives the component no renderer type.
        return null;
    }
    
    /**
     * Clears every attribute after super.release(), so a reused tag instance carries no values
     * from its previous use.
     */
    public void release()
    {
        super.release();
        caption = null;
        position = null;
        style = null;
        styleClass = null;
    }
    
    public void setCaption(ValueExpression newValue)
    {
        caption = newValue;
    }
    
    public void setPosition(ValueExpression newValue)
    {
        position = newValue;
    }
    
    public void setStyle(ValueExpression newValue)
    {
        style = newValue;
    }
    
    public void setStyleClass(ValueExpression newValue)
    {
        styleClass = newValue;
    }
    
    /**
     * Runs super.setProperties first so the base class applies its own properties before the
     * caption-specific ones.
     */
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);
        Caption targetComponent = (Caption)component;
        // A value the helper recognises as an expression is bound under the property name. Any
        // other non-null value goes through a String cast and is set directly.
        if (caption != null)
        {
            if (UnifiedComponentTag.isValueExpression(caption))
            {
                targetComponent.setUnifiedValueExpression("caption", UnificationHelper.createUnifiedValueExpression(getFacesContext(), caption));
            }
            else
            {
                targetComponent.setCaption((String)caption);
            }
        }
        if (position != null)
        {
            if (UnifiedComponentTag.isValueExpression(position))
            {
                targetComponent.setUnifiedValueExpression("position", UnificationHelper.createUnifiedValueExpression(getFacesContext(), position));
            }
            else
            {
                targetComponent.setPosition((String)position);
            }
        }
        if (style != null)
        {
            if (UnifiedComponentTag.isValueExpression(style))
            {
                targetComponent.setUnifiedValueExpression("style", UnificationHelper.createUnifiedValueExpression(getFacesContext(), style));
            }
            else
            {
                targetComponent.setStyle((String)style);
            }
        }
        if (styleClass != null)
        {
            if (UnifiedComponentTag.isValueExpression(styleClass))
            {
                targetComponent.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(getFacesContext(), styleClass));
            }
            else
            {
                targetComponent.setStyleClass((String)styleClass);
            }
        }
    }
}
