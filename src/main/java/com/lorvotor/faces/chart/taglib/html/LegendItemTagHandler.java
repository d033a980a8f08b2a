package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.LegendItem;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

/**
 * Facelets counterpart of LegendItemTag. It reads the same four attributes from the tag and
 * applies them to the LegendItem when the component is created.
 */
public class LegendItemTagHandler extends ComponentHandler {
// fields ---------------------------------------------------------------------
    
    private TagAttribute columns;
    private TagAttribute sampleStyleClass;
    private TagAttribute styleClass;
    private TagAttribute visible;

// constructors ---------------------------------------------------------------
    
    public LegendItemTagHandler (ComponentConfig config) {
        super(config);

        // Each field is null when the tag leaves the attribute out, and the null checks in
        // onComponentCreated depend on that.
        columns = this.getAttribute("columns");
        sampleStyleClass = this.getAttribute("sampleStyleClass");
        styleClass = this.getAttribute("styleClass");
        visible = this.getAttribute("visible");
    }

// methods --------------------------------------------------------------------

    @Override
    protected void setAttributes (FaceletContext ctx, Object instanceObj) {
// do nothing
    }

    /**
     * setAttributes is empty, so this method is the only place attributes are copied. It runs only
     * for a newly created component, not for a restored one.
     */
    @Override
    protected void onComponentCreated (FaceletContext ctx, UIComponent c, UIComponent parent) {
        LegendItem targetComponent = (LegendItem)c;
        if (columns != null) {
            // A value expression is stored unevaluated so the component resolves it on every read.
            if (UnifiedComponentTag.isValueExpression(columns.getValue())) {
                // this is a value expression --> set a unified value
                // expression on the component
                targetComponent.setUnifiedValueExpression("columns",
                    UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), columns.getValue()));
            }
            else {
            // this is a literal value --> parse and set on the component
                if (columns.isLiteral()) {
                    // The literal text is passed through unchanged, because columns is stored as a
                    // String and is not parsed here.
                    targetComponent.setColumns(columns.getValue());
                }
                else {
                    // A non-literal attribute is evaluated once here, and a String result is
                    // stored as a fixed value.
                    Object o = columns.getObject(ctx);
                    if (o instanceof java.lang.String) {
                        String value = (String)o;
                        targetComponent.setColumns(value);
                    }
                    else {
                        // A result that is not a String is stored as its text, and a null result
                        // is stored as null.
                        targetComponent.setColumns(o != null ? o.toString() : null);
                    }
                }
            }
        }
        if (sampleStyleClass != null) {
            if (UnifiedComponentTag.isValueExpression(sampleStyleClass.getValue())) {
                // this is a value expression --> set a unified value
                // expression on the component
                targetComponent.setUnifiedValueExpression("sampleStyleClass",
                    UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), sampleStyleClass.getValue()));
            }
            else {
            // this is a literal value --> parse and set on the component
                if (sampleStyleClass.isLiteral()) {
                    targetComponent.setSampleStyleClass(sampleStyleClass.getValue());
                }
                else {
                    Object o = sampleStyleClass.getObject(ctx);
                    if (o instanceof java.lang.String) {
                        String value = (String)o;
                        targetComponent.setSampleStyleClass(value);
                    }
                    else {
                        targetComponent.setSampleStyleClass(sampleStyleClass.getValue());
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
                        targetComponent.setStyleClass(styleClass.getValue());
                    }
                }
            }
        }
        if (visible != null) {
            if (UnifiedComponentTag.isValueExpression(visible.getValue())) {
                // this is a value expression --> set a unified value
                // expression on the component
                targetComponent.setUnifiedValueExpression("visible",
                    UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), visible.getValue()));
            }
            else {
            // this is a literal value --> parse and set on the component
                if (visible.isLiteral()) {
                    // Only "true", in any letter case, gives true. Any other text gives false.
                    targetComponent.setVisible(Boolean.valueOf(visible.getValue()));
                }
                else {
                    // A Boolean result from the evaluation is stored as it is.
                    Object o = visible.getObject(ctx);
                    if (o instanceof java.lang.Boolean) {
                        Boolean value = (Boolean)o;
                        targetComponent.setVisible(value);
                    }
                    else {
                        // Any other result is read as text, so only "true" in any letter case
                        // gives true.
                        targetComponent.setVisible(Boolean.valueOf(String.valueOf(o)));
                    }
                }
            }
        }
    }
}
