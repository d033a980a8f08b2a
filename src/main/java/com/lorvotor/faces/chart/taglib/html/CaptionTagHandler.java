/*
 * Facelets counterpart of CaptionTag. It reads the caption, position, style and styleClass
 * attributes from the tag and, once the Caption component is created, gives each one to the
 * component. Each attribute is bound as a unified value expression, copied from literal text, or
 * evaluated immediately against the Facelet context. The same test order applies as in the other
 * chart tag handlers.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.Caption;
import com.lorvotor.faces.shared.enumeration.Position;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

public class CaptionTagHandler extends ComponentHandler
{
    /**
     * Each field is null when the page leaves that attribute out. Such an attribute is skipped and
     * the component keeps its default.
     */
    private TagAttribute caption = getAttribute("caption");
    private TagAttribute position = getAttribute("position");
    private TagAttribute style = getAttribute("style");
    private TagAttribute styleClass = getAttribute("styleClass");
    
    public CaptionTagHandler(ComponentConfig config)
    {
        super(config);
    }
    
    /**
     * Left empty so the base handler applies no attributes on its own; onComponentCreated does all
     * the work.
     */
    protected void setAttributes(FaceletContext ctx, Object instance)
    {
    }
    
    /**
     * The component must be a Caption, or the cast fails before any property is set.
     */
    protected void onComponentCreated(FaceletContext ctx, UIComponent component, UIComponent parent)
    {
        Caption targetComponent = (Caption)component;
        if (this.caption != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.caption.getValue()))
            {
                targetComponent.setUnifiedValueExpression("caption", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.caption.getValue()));
            }
            else if (this.caption.isLiteral())
            {
                targetComponent.setCaption(this.caption.getValue());
            }
            else
            {
                Object obj = this.caption.getObject(ctx);
                if (obj instanceof String)
                {
                    String targetValue = (String)obj;
                    targetComponent.setCaption(targetValue);
                }
                else
                {
                    targetComponent.setCaption((String)this.caption.getObject(ctx));
                }
            }
        }
        if (this.position != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.position.getValue()))
            {
                targetComponent.setUnifiedValueExpression("position", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.position.getValue()));
            }
            else if (this.position.isLiteral())
            {
                // A literal position is passed as written, without checking it against the
                // Position constants.
                targetComponent.setPosition(this.position.getValue());
            }
            else
            {
                Object obj = this.position.getObject(ctx);
                // A Position enum result is stored by its constant name, so an expression yielding
                // an enum and a literal naming that constant give the component the same String.
                if (obj instanceof Position)
                {
                    Position targetValue = (Position)obj;
                    targetComponent.setPosition(targetValue.name());
                }
                else
                {
                    // Any other evaluated result must be a String or null to pass the cast.
                    targetComponent.setPosition((String)this.position.getObject(ctx));
                }
            }
        }
        // The expression test runs before isLiteral, the same order as for caption and position.
        if (this.style != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.style.getValue()))
            {
                targetComponent.setUnifiedValueExpression("style", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.style.getValue()));
            }
            else if (this.style.isLiteral())
            {
                targetComponent.setStyle(this.style.getValue());
            }
            else
            {
                Object obj = this.style.getObject(ctx);
                if (obj instanceof String)
                {
                    String targetValue = (String)obj;
                    targetComponent.setStyle(targetValue);
                }
                else
                {
                    targetComponent.setStyle(this.style.getValue());
                }
            }
        }
        if (this.styleClass != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.styleClass.getValue()))
            {
                targetComponent.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.styleClass.getValue()));
            }
            else if (this.styleClass.isLiteral())
            {
                targetComponent.setStyleClass(this.styleClass.getValue());
            }
            else
            {
                Object obj = this.styleClass.getObject(ctx);
                if (obj instanceof String)
                {
                    String targetValue = (String)obj;
                    targetComponent.setStyleClass(targetValue);
                }
                else
                {
                    targetComponent.setStyleClass(this.styleClass.getValue());
                }
            }
        }
    }
}
