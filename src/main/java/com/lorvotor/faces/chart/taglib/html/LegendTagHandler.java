/*
 * Transfers a Facelets tag's attributes onto a newly created Legend component. The constructor
 * captures each attribute once, setAttributes is left empty so Facelets does no automatic wiring,
 * and onComponentCreated applies each present attribute in a fixed sequence. Each attribute goes
 * one of three ways. Text recognised by UnifiedComponentTag.isValueExpression is stored as a
 * unified value expression under the attribute's own name, and literal text is set directly. Any
 * other attribute is evaluated once against the FaceletContext and converted to the setter's type.
 * autoItems is the only Boolean property, position also accepts a Position enum value, and the
 * rest take String.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.Legend;
import com.lorvotor.faces.shared.enumeration.Position;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

public class LegendTagHandler extends ComponentHandler {
// fields ---------------------------------------------------------------------
    
    private TagAttribute autoItems;
    private TagAttribute headers;
    private TagAttribute headerStyleClass;
    private TagAttribute itemStyleClass;
    private TagAttribute position;
    private TagAttribute style;
    private TagAttribute styleClass;

// constructors ---------------------------------------------------------------
    
    public LegendTagHandler (ComponentConfig config) {
        super(config);

        // Each field stays null when the tag omits that attribute, and onComponentCreated skips
        // null fields without touching the component.
        autoItems = this.getAttribute("autoItems");
        headers = this.getAttribute("headers");
        headerStyleClass = this.getAttribute("headerStyleClass");
        itemStyleClass = this.getAttribute("itemStyleClass");
        position = this.getAttribute("position");
        style = this.getAttribute("style");
        styleClass = this.getAttribute("styleClass");
    }

// methods --------------------------------------------------------------------

    @Override
    protected void setAttributes (FaceletContext ctx, Object instanceObj) {
// do nothing
    }

    /**
     * Casts to Legend, so this handler must be paired with a component of that type. The blocks
     * run in order, and an exception in one, such as a parse or cast failure, stops the later
     * attributes from being applied.
     */
    @Override
    protected void onComponentCreated (FaceletContext ctx, UIComponent c, UIComponent parent) {
        Legend targetComponent = (Legend)c;
        if (autoItems != null) {
            // The check runs on the raw text, so a bound autoItems stays an expression instead of
            // being reduced to true or false here.
            if (UnifiedComponentTag.isValueExpression(autoItems.getValue())) {
                // this is a value expression --> set a unified value
                // expression on the component
                targetComponent.setUnifiedValueExpression("autoItems",
                    UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), autoItems.getValue()));
            }
            else {
            // this is a literal value --> parse and set on the component
                if (autoItems.isLiteral()) {
                    // Boolean.valueOf gives true only for "true" in any letter case. Text such as
                    // "yes" or "1" gives false without an error.
                    targetComponent.setAutoItems(Boolean.valueOf(autoItems.getValue()));
                }
                else {
                    // Evaluated once at build time, so the component receives a fixed value rather
                    // than a binding that follows later changes.
                    Object o = autoItems.getObject(ctx);
                    if (o instanceof java.lang.Boolean) {
                        Boolean value = (Boolean)o;
                        targetComponent.setAutoItems(value);
                    }
                    else {
                        // A non-Boolean result is evaluated again and cast to String. A null
                        // result gives false, because Boolean.valueOf treats null as false, and a
                        // result of any other type throws ClassCastException.
                        targetComponent.setAutoItems(Boolean.valueOf((String)autoItems.getObject(ctx)));
                    }
                }
            }
        }
        if (headers != null) {
            if (UnifiedComponentTag.isValueExpression(headers.getValue())) {
                // this is a value expression --> set a unified value
                // expression on the component
                targetComponent.setUnifiedValueExpression("headers",
                    UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), headers.getValue()));
            }
            else {
            // this is a literal value --> parse and set on the component
                if (headers.isLiteral()) {
                    targetComponent.setHeaders(headers.getValue());
                }
                else {
                    Object o = headers.getObject(ctx);
                    if (o instanceof java.lang.String) {
                        String value = (String)o;
                        targetComponent.setHeaders(value);
                    }
                    else {
                        // A non-String result is cast after a second evaluation. Null yields null
                        // headers, and any other type throws ClassCastException.
                        targetComponent.setHeaders((String)headers.getObject(ctx));
                    }
                }
            }
        }
        if (headerStyleClass != null) {
            if (UnifiedComponentTag.isValueExpression(headerStyleClass.getValue())) {
                // this is a value expression --> set a unified value
                // expression on the component
                targetComponent.setUnifiedValueExpression("headerStyleClass",
                    UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), headerStyleClass.getValue()));
            }
            else {
            // this is a literal value --> parse and set on the component
                if (headerStyleClass.isLiteral()) {
                    targetComponent.setHeaderStyleClass(headerStyleClass.getValue());
                }
                else {
                    Object o = headerStyleClass.getObject(ctx);
                    if (o instanceof java.lang.String) {
                        String value = (String)o;
                        targetComponent.setHeaderStyleClass(value);
                    }
                    else {
                        // A non-String result is discarded in favour of the attribute's
                        // unevaluated text. The same fallback is used for itemStyleClass, style
                        // and styleClass below.
                        targetComponent.setHeaderStyleClass(headerStyleClass.getValue());
                    }
                }
            }
        }
        if (itemStyleClass != null) {
            if (UnifiedComponentTag.isValueExpression(itemStyleClass.getValue())) {
                // this is a value expression --> set a unified value
                // expression on the component
                targetComponent.setUnifiedValueExpression("itemStyleClass",
                    UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), itemStyleClass.getValue()));
            }
            else {
            // this is a literal value --> parse and set on the component
                if (itemStyleClass.isLiteral()) {
                    targetComponent.setItemStyleClass(itemStyleClass.getValue());
                }
                else {
                    Object o = itemStyleClass.getObject(ctx);
                    if (o instanceof java.lang.String) {
                        String value = (String)o;
                        targetComponent.setItemStyleClass(value);
                    }
                    else {
                        targetComponent.setItemStyleClass(itemStyleClass.getValue());
                    }
                }
            }
        }
        if (position != null) {
            if (UnifiedComponentTag.isValueExpression(position.getValue())) {
                // this is a value expression --> set a unified value
                // expression on the component
                targetComponent.setUnifiedValueExpression("position",
                    UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), position.getValue()));
            }
            else {
            // this is a literal value --> parse and set on the component
                if (position.isLiteral()) {
                    // Literal text is passed through unchecked, with no conversion to or
                    // validation against Position.
                    targetComponent.setPosition(position.getValue());
                }
                else {
                    Object o = position.getObject(ctx);
                    // An evaluated Position is stored by its constant name via name(), so the
                    // component receives text for this property in this branch as well.
                    if (o instanceof com.lorvotor.faces.shared.enumeration.Position) {
                        Position value = (Position)o;
                        targetComponent.setPosition(value.name());
                    }
                    else {
                        // Other results are cast to String after a second evaluation, so a result
                        // that is neither Position nor String throws ClassCastException.
                        targetComponent.setPosition((String)position.getObject(ctx));
                    }
                }
            }
        }
        if (style != null) {
            if (UnifiedComponentTag.isValueExpression(style.getValue())) {
                // this is a value expression --> set a unified value
                // expression on the component
                targetComponent.setUnifiedValueExpression("style",
                    UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), style.getValue()));
            }
            else {
            // this is a literal value --> parse and set on the component
                if (style.isLiteral()) {
                    targetComponent.setStyle(style.getValue());
                }
                else {
                    Object o = style.getObject(ctx);
                    if (o instanceof java.lang.String) {
                        String value = (String)o;
                        targetComponent.setStyle(value);
                    }
                    else {
                        targetComponent.setStyle(style.getValue());
                    }
                }
            }
        }
        // Applied last, so if any earlier block throws, styleClass is never set.
        if (styleClass != null) {
            if (UnifiedComponentTag.isValueExpression(styleClass.getValue())) {
                // this is a value expression --> set a unified value
                // expression on the component
                targetComponent.setUnifiedValueExpression("styleClass",
                    UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), styleClass.getValue()));
            }
            else {
            // this is a literal value --> parse and set on the component
                if (styleClass.isLiteral()) {
                    targetComponent.setStyleClass(styleClass.getValue());
                }
                else {
                    Object o = styleClass.getObject(ctx);
                    if (o instanceof java.lang.String) {
                        String value = (String)o;
                        targetComponent.setStyleClass(value);
                    }
                    else {
                        targetComponent.setStyleClass(styleClass.getValue());
                    }
                }
            }
        }
    }
}
