/*
 * Configures a Light chart component from Facelets tag attributes. The handler looks up the color,
 * direction, focus and position attributes once, when it is built. onComponentCreated then copies
 * each attribute that is present onto the new component. Raw text that isValueExpression accepts
 * is stored as a unified value expression under the attribute's name. Literal text is converted
 * and set directly, and anything else is evaluated against the FaceletContext and set as a value.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.Light;
import com.lorvotor.faces.shared.helpers.TagHelper;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

public class LightTagHandler extends ComponentHandler {

    /**
     * Each field is null when the tag omits that attribute, which is why every block in
     * onComponentCreated starts with a null check.
     */
    private TagAttribute color = getAttribute("color");
    private TagAttribute direction = getAttribute("direction");
    private TagAttribute focus = getAttribute("focus");
    private TagAttribute position = getAttribute("position");

    public LightTagHandler(ComponentConfig config) {
        super(config);
    }

    /**
     * Left empty so the base handler applies no attributes by itself; all four are handled in
     * onComponentCreated instead.
     */
    @Override
    protected void setAttributes(FaceletContext ctx, Object instance) {
    }

    @Override
    protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
        Light targetComponent = (Light)c;
        if (color != null) {
            // The expression check runs before isLiteral, so expression text is kept for later
            // evaluation rather than resolved here.
            if (UnifiedComponentTag.isValueExpression(color.getValue())) {
                targetComponent.setUnifiedValueExpression("color", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), color.getValue()));
            } else if (color.isLiteral()) {
                // Literal color text is handed to TagHelper.parseColor, and the result is what the
                // component stores.
                targetComponent.setColor(TagHelper.parseColor(color.getValue()));
            } else {
                // A non-literal attribute is evaluated here: a java.awt.Color result is used as
                // is, and any other result is cast to String and parsed like literal text.
                Object o = color.getObject(ctx);
                if (o instanceof java.awt.Color) {
                    java.awt.Color value = (java.awt.Color)o;
                    targetComponent.setColor(value);
                } else {
                    // Evaluates the attribute a second time rather than reusing o.
                    targetComponent.setColor(TagHelper.parseColor((String)color.getObject(ctx)));
                }
            }
        }
        if (direction != null) {
            if (UnifiedComponentTag.isValueExpression(direction.getValue())) {
                targetComponent.setUnifiedValueExpression("direction", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), direction.getValue()));
            } else if (direction.isLiteral()) {
                // The direction text is stored unchanged, with no parsing or checking here.
                targetComponent.setDirection(direction.getValue());
            } else {
                Object o = direction.getObject(ctx);
                if (o instanceof String) {
                    String value = (String)o;
                    targetComponent.setDirection(value);
                } else {
                    targetComponent.setDirection((String)direction.getObject(ctx));
                }
            }
        }
        if (focus != null) {
            if (UnifiedComponentTag.isValueExpression(focus.getValue())) {
                targetComponent.setUnifiedValueExpression("focus", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), focus.getValue()));
            } else if (focus.isLiteral()) {
                // Literal text such as "0.5" becomes Float 0.5; text that is not a number makes
                // Float.valueOf throw NumberFormatException.
                targetComponent.setFocus(java.lang.Float.valueOf(focus.getValue()));
            } else {
                Object o = focus.getObject(ctx);
                if (o instanceof java.lang.Float) {
                    java.lang.Float value = (java.lang.Float)o;
                    targetComponent.setFocus(value);
                } else {
                    // A result that is not a Float is cast to String and read as numeric text,
                    // under the same NumberFormatException rule as the literal case.
                    targetComponent.setFocus(java.lang.Float.valueOf((String)focus.getObject(ctx)));
                }
            }
        }
        // position follows the same text-only path as direction.
        if (position != null) {
            if (UnifiedComponentTag.isValueExpression(position.getValue())) {
                targetComponent.setUnifiedValueExpression("position", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), position.getValue()));
            } else if (position.isLiteral()) {
                targetComponent.setPosition(position.getValue());
            } else {
                Object o = position.getObject(ctx);
                if (o instanceof String) {
                    String value = (String)o;
                    targetComponent.setPosition(value);
                } else {
                    targetComponent.setPosition((String)position.getObject(ctx));
                }
            }
        }
    }
}
