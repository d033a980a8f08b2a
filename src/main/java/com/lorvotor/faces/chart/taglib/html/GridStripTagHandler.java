/*
 * Copies a Facelets tag's range, styleClass, tickCaption and value attributes onto a newly created
 * Mark component. The constructor looks each attribute up once. setAttributes is left empty, so
 * Facelets applies none of them itself, and onComponentCreated handles each present attribute in
 * turn. Text accepted by UnifiedComponentTag.isValueExpression becomes a unified value expression
 * stored under the attribute's name. Literal text is set directly, and any other attribute is
 * evaluated once and converted: range and value become Float, the other two become String.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.Mark;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

public class GridStripTagHandler extends ComponentHandler {
// fields ---------------------------------------------------------------------
    
    private TagAttribute range;
    private TagAttribute styleClass;
    private TagAttribute tickCaption;
    private TagAttribute value;

// constructors ---------------------------------------------------------------
    
    public GridStripTagHandler (ComponentConfig config) {
        super(config);

        // getAttribute yields null when the tag omits the attribute, which is why every block in
        // onComponentCreated starts with a null check.
        range = this.getAttribute("range");
        styleClass = this.getAttribute("styleClass");
        tickCaption = this.getAttribute("tickCaption");
        value = this.getAttribute("value");
    }

// methods --------------------------------------------------------------------

    @Override
    protected void setAttributes (FaceletContext ctx, Object instanceObj) {
// do nothing
    }

    /**
     * Runs once Facelets has created the component and relies on the attributes captured by the
     * constructor. The cast throws ClassCastException if the component is not a Mark, and an
     * absent attribute leaves that property untouched.
     */
    @Override
    protected void onComponentCreated (FaceletContext ctx, UIComponent c, UIComponent parent) {
        Mark targetComponent = (Mark)c;
        if (range != null) {
            // The check looks at the raw attribute text, so a bound range is stored as an
            // expression rather than reduced to a number here.
            if (UnifiedComponentTag.isValueExpression(range.getValue())) {
                // this is a value expression --> set a unified value
                // expression on the component
                targetComponent.setUnifiedValueExpression("range",
                    UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), range.getValue()));
            }
            else {
            // this is a literal value --> parse and set on the component
                if (range.isLiteral()) {
                    // Literal text is parsed as a float, so range="12.5" sets 12.5f. Text that is
                    // not a number throws NumberFormatException while the view is built.
                    targetComponent.setRange(Float.valueOf(range.getValue()));
                }
                else {
                    // Reached when the text is neither recognised as a value expression nor
                    // literal. The attribute is evaluated once here and the result is stored as a
                    // fixed value, not a binding.
                    Object o = range.getObject(ctx);
                    if (o instanceof java.lang.Float) {
                        Float value = (Float)o;
                        targetComponent.setRange(value);
                    }
                    else {
                        // Any non-Float result is assumed to be text: the attribute is evaluated a
                        // second time and cast. A null result makes Float.valueOf throw
                        // NullPointerException, and a result of another type throws
                        // ClassCastException.
                        targetComponent.setRange(Float.valueOf((String)range.getObject(ctx)));
                    }
                }
            }
        }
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
                        // A non-String result is dropped and the unevaluated attribute text is
                        // used as the style class instead.
                        targetComponent.setStyleClass(styleClass.getValue());
                    }
                }
            }
        }
        if (tickCaption != null) {
            if (UnifiedComponentTag.isValueExpression(tickCaption.getValue())) {
                // this is a value expression --> set a unified value
                // expression on the component
                targetComponent.setUnifiedValueExpression("tickCaption",
                    UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), tickCaption.getValue()));
            }
            else {
            // this is a literal value --> parse and set on the component
                if (tickCaption.isLiteral()) {
                    targetComponent.setTickCaption(tickCaption.getValue());
                }
                else {
                    Object o = tickCaption.getObject(ctx);
                    if (o instanceof java.lang.String) {
                        String value = (String)o;
                        targetComponent.setTickCaption(value);
                    }
                    else {
                        // Unlike styleClass, a non-String result is cast rather than replaced. A
                        // null result gives a null caption, and any other type throws
                        // ClassCastException.
                        targetComponent.setTickCaption((String)tickCaption.getObject(ctx));
                    }
                }
            }
        }
        if (value != null) {
            if (UnifiedComponentTag.isValueExpression(value.getValue())) {
                // this is a value expression --> set a unified value
                // expression on the component
                targetComponent.setUnifiedValueExpression("value",
                    UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), value.getValue()));
            }
            else {
            // this is a literal value --> parse and set on the component
                if (value.isLiteral()) {
                    targetComponent.setValue(Float.valueOf(value.getValue()));
                }
                else {
                    Object o = value.getObject(ctx);
                    if (o instanceof java.lang.Float) {
                        // This local value shadows the field only inside this block, so
                        // value.getObject in the else branch still reads the TagAttribute field.
                        Float value = (Float)o;
                        targetComponent.setValue(value);
                    }
                    else {
                        targetComponent.setValue(Float.valueOf((String)value.getObject(ctx)));
                    }
                }
            }
        }
    }
}
