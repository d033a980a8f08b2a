/*
 * Builds an Axis component from a Facelets tag, one attribute at a time, when the page is compiled
 * into a component tree. Each supported attribute is looked up once as a TagAttribute when the
 * handler is constructed. onComponentCreated then walks them in a fixed order and takes one of
 * three routes per attribute: it binds a unified value expression for later evaluation, parses a
 * literal string right away, or evaluates the attribute now and converts the result. The default
 * attribute wiring of the base handler is turned off, so onComponentCreated is the only place
 * these properties reach the Axis.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.Axis;
import com.lorvotor.faces.chart.enumeration.AxisType;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

public class AxisTagHandler extends ComponentHandler
{
    /**
     * Instance initializers like this one run after super(config) has returned, so getAttribute
     * can already see the tag. Facelets returns null for an attribute the page leaves out, and
     * onComponentCreated relies on that null to skip the attribute. The field for each supported
     * attribute is looked up once per handler, and that handler serves every component it builds.
     */
    private TagAttribute autoGridLines = getAttribute("autoGridLines");
    private TagAttribute autoRange = getAttribute("autoRange");
    private TagAttribute autoRangeSnap = getAttribute("autoRangeSnap");
    private TagAttribute autoTickMarks = getAttribute("autoTickMarks");
    private TagAttribute base = getAttribute("base");
    private TagAttribute crossingXValue = getAttribute("crossingXValue");
    private TagAttribute crossingYValue = getAttribute("crossingYValue");
    private TagAttribute crossingZValue = getAttribute("crossingZValue");
    private TagAttribute gridLineStyleClass = getAttribute("gridLineStyleClass");
    private TagAttribute gridStripStyleClass = getAttribute("gridStripStyleClass");
    private TagAttribute logarithmic = getAttribute("logarithmic");
    private TagAttribute maximumValue = getAttribute("maximumValue");
    private TagAttribute minimumValue = getAttribute("minimumValue");
    private TagAttribute styleClass = getAttribute("styleClass");
    private TagAttribute tickCaption = getAttribute("tickCaption");
    private TagAttribute tickMarkStyleClass = getAttribute("tickMarkStyleClass");
    private TagAttribute type = getAttribute("type");
    
    /**
     * Only passes the config up; the attribute fields above are filled in right after this call.
     */
    public AxisTagHandler(ComponentConfig config)
    {
        super(config);
    }
    
    /**
     * Overridden with an empty body so the base handler's automatic attribute handling applies
     * nothing. Without this, the attributes could also be applied by reflection, outside the
     * three-way logic in onComponentCreated.
     */
    protected void setAttributes(FaceletContext ctx, Object instance)
    {
    }
    
    /**
     * Facelets calls this once, right after it creates a new component and before the component
     * joins its parent. The blocks all follow the same order of tests. First, text the helper
     * recognises as an expression is stored as a unified value expression, so it is evaluated at
     * render time. Second, a literal is parsed from its text. Anything else is evaluated now
     * against ctx.
     */
    protected void onComponentCreated(FaceletContext ctx, UIComponent component, UIComponent parent)
    {
        // The cast requires that the component created for this tag is an Axis; any other
        // component type fails here before any property is set.
        Axis targetComponent = (Axis)component;
        // A null field means the page did not write this attribute, so the Axis keeps its own
        // default.
        if (this.autoGridLines != null)
        {
            // The expression test comes first, so the isLiteral branch below only sees text the
            // helper did not treat as an expression. The expression is stored under the property
            // name "autoGridLines" and is not evaluated here.
            if (UnifiedComponentTag.isValueExpression(this.autoGridLines.getValue()))
            {
                targetComponent.setUnifiedValueExpression("autoGridLines", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.autoGridLines.getValue()));
            }
            else if (this.autoGridLines.isLiteral())
            {
                // Boolean.valueOf returns true only for the text "true" in any letter case. For
                // example, "TRUE" gives true, while "yes", "1" or an empty string all give false
                // rather than an error.
                targetComponent.setAutoGridLines(Boolean.valueOf(this.autoGridLines.getValue()));
            }
            else
            {
                // This branch is reached only for text that isLiteral rejects and the helper did
                // not recognise as an expression. That text is evaluated once against the Facelet
                // context and the value is fixed now.
                Object obj = this.autoGridLines.getObject(ctx);
                // An expression that already yields a Boolean is used as it is, with no
                // conversion.
                if (obj instanceof Boolean)
                {
                    Boolean targetValue = (Boolean)obj;
                    targetComponent.setAutoGridLines(targetValue);
                }
                else
                {
                    // Evaluates the attribute again and casts the result to String, so the value
                    // must be a String or null. A null becomes false through
                    // Boolean.valueOf(null).
                    targetComponent.setAutoGridLines(Boolean.valueOf((String)this.autoGridLines.getObject(ctx)));
                }
            }
        }
        // Same three-way handling as autoGridLines, applied to the autoRange flag.
        if (this.autoRange != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.autoRange.getValue()))
            {
                targetComponent.setUnifiedValueExpression("autoRange", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.autoRange.getValue()));
            }
            else if (this.autoRange.isLiteral())
            {
                targetComponent.setAutoRange(Boolean.valueOf(this.autoRange.getValue()));
            }
            else
            {
                Object obj = this.autoRange.getObject(ctx);
                if (obj instanceof Boolean)
                {
                    Boolean targetValue = (Boolean)obj;
                    targetComponent.setAutoRange(targetValue);
                }
                else
                {
                    targetComponent.setAutoRange(Boolean.valueOf((String)this.autoRange.getObject(ctx)));
                }
            }
        }
        // Same boolean handling for autoRangeSnap: an expression is bound, a literal is parsed as
        // "true" in any case, and anything else is evaluated.
        if (this.autoRangeSnap != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.autoRangeSnap.getValue()))
            {
                targetComponent.setUnifiedValueExpression("autoRangeSnap", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.autoRangeSnap.getValue()));
            }
            else if (this.autoRangeSnap.isLiteral())
            {
                targetComponent.setAutoRangeSnap(Boolean.valueOf(this.autoRangeSnap.getValue()));
            }
            else
            {
                Object obj = this.autoRangeSnap.getObject(ctx);
                if (obj instanceof Boolean)
                {
                    Boolean targetValue = (Boolean)obj;
                    targetComponent.setAutoRangeSnap(targetValue);
                }
                else
                {
                    targetComponent.setAutoRangeSnap(Boolean.valueOf((String)this.autoRangeSnap.getObject(ctx)));
                }
            }
        }
        // Same boolean handling for autoTickMarks.
        if (this.autoTickMarks != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.autoTickMarks.getValue()))
            {
                targetComponent.setUnifiedValueExpression("autoTickMarks", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.autoTickMarks.getValue()));
            }
            else if (this.autoTickMarks.isLiteral())
            {
                targetComponent.setAutoTickMarks(Boolean.valueOf(this.autoTickMarks.getValue()));
            }
            else
            {
                Object obj = this.autoTickMarks.getObject(ctx);
                if (obj instanceof Boolean)
                {
                    Boolean targetValue = (Boolean)obj;
                    targetComponent.setAutoTickMarks(targetValue);
                }
                else
                {
                    targetComponent.setAutoTickMarks(Boolean.valueOf((String)this.autoTickMarks.getObject(ctx)));
                }
            }
        }
        // Numeric attributes use the same order of tests but parse to Float instead of Boolean.
        if (this.base != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.base.getValue()))
            {
                targetComponent.setUnifiedValueExpression("base", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.base.getValue()));
            }
            else if (this.base.isLiteral())
            {
                // Float.valueOf parses the literal text. For example, "10" becomes 10.0f and "2.5"
                // becomes 2.5f. Text that is not a number, such as "ten", throws
                // NumberFormatException while the tree is being built.
                targetComponent.setBase(Float.valueOf(this.base.getValue()));
            }
            else
            {
                Object obj = this.base.getObject(ctx);
                // Only an actual Float is taken without conversion. A Double or Integer result
                // does not match this test and falls to the String cast below.
                if (obj instanceof Float)
                {
                    Float targetValue = (Float)obj;
                    targetComponent.setBase(targetValue);
                }
                else
                {
                    // A String result is parsed as in the literal branch. A null result makes
                    // Float.valueOf throw NullPointerException.
                    targetComponent.setBase(Float.valueOf((String)this.base.getObject(ctx)));
                }
            }
        }
        // crossingXValue, crossingYValue and crossingZValue each follow the Float pattern of base,
        // one block per axis direction.
        if (this.crossingXValue != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.crossingXValue.getValue()))
            {
                targetComponent.setUnifiedValueExpression("crossingXValue", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.crossingXValue.getValue()));
            }
            else if (this.crossingXValue.isLiteral())
            {
                targetComponent.setCrossingXValue(Float.valueOf(this.crossingXValue.getValue()));
            }
            else
            {
                Object obj = this.crossingXValue.getObject(ctx);
                if (obj instanceof Float)
                {
                    Float targetValue = (Float)obj;
                    targetComponent.setCrossingXValue(targetValue);
                }
                else
                {
                    targetComponent.setCrossingXValue(Float.valueOf((String)this.crossingXValue.getObject(ctx)));
                }
            }
        }
        if (this.crossingYValue != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.crossingYValue.getValue()))
            {
                targetComponent.setUnifiedValueExpression("crossingYValue", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.crossingYValue.getValue()));
            }
            else if (this.crossingYValue.isLiteral())
            {
                targetComponent.setCrossingYValue(Float.valueOf(this.crossingYValue.getValue()));
            }
            else
            {
                Object obj = this.crossingYValue.getObject(ctx);
                if (obj instanceof Float)
                {
                    Float targetValue = (Float)obj;
                    targetComponent.setCrossingYValue(targetValue);
                }
                else
                {
                    targetComponent.setCrossingYValue(Float.valueOf((String)this.crossingYValue.getObject(ctx)));
                }
            }
        }
        if (this.crossingZValue != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.crossingZValue.getValue()))
            {
                targetComponent.setUnifiedValueExpression("crossingZValue", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.crossingZValue.getValue()));
            }
            else if (this.crossingZValue.isLiteral())
            {
                targetComponent.setCrossingZValue(Float.valueOf(this.crossingZValue.getValue()));
            }
            else
            {
                Object obj = this.crossingZValue.getObject(ctx);
                if (obj instanceof Float)
                {
                    Float targetValue = (Float)obj;
                    targetComponent.setCrossingZValue(targetValue);
                }
                else
                {
                    targetComponent.setCrossingZValue(Float.valueOf((String)this.crossingZValue.getObject(ctx)));
                }
            }
        }
        // String attributes need no parsing. The literal text goes in unchanged, and an evaluated
        // value is passed through if it is a String.
        if (this.gridLineStyleClass != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.gridLineStyleClass.getValue()))
            {
                targetComponent.setUnifiedValueExpression("gridLineStyleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.gridLineStyleClass.getValue()));
            }
            else if (this.gridLineStyleClass.isLiteral())
            {
                // The raw attribute text is stored as written, including an empty string.
                targetComponent.setGridLineStyleClass(this.gridLineStyleClass.getValue());
            }
            else
            {
                Object obj = this.gridLineStyleClass.getObject(ctx);
                if (obj instanceof String)
                {
                    String targetValue = (String)obj;
                    targetComponent.setGridLineStyleClass(targetValue);
                }
                else
                {
                    // Reached when the evaluated value is not a String. The cast lets only null
                    // through; null is passed on to the setter.
                    targetComponent.setGridLineStyleClass((String)this.gridLineStyleClass.getObject(ctx));
                }
            }
        }
        // Same String handling for gridStripStyleClass.
        if (this.gridStripStyleClass != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.gridStripStyleClass.getValue()))
            {
                targetComponent.setUnifiedValueExpression("gridStripStyleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.gridStripStyleClass.getValue()));
            }
            else if (this.gridStripStyleClass.isLiteral())
            {
                targetComponent.setGridStripStyleClass(this.gridStripStyleClass.getValue());
            }
            else
            {
                Object obj = this.gridStripStyleClass.getObject(ctx);
                if (obj instanceof String)
                {
                    String targetValue = (String)obj;
                    targetComponent.setGridStripStyleClass(targetValue);
                }
                else
                {
                    targetComponent.setGridStripStyleClass((String)this.gridStripStyleClass.getObject(ctx));
                }
            }
        }
        // Boolean handling as for autoGridLines. A literal such as "false" or any text other than
        // "true" switches the logarithmic flag off.
        if (this.logarithmic != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.logarithmic.getValue()))
            {
                targetComponent.setUnifiedValueExpression("logarithmic", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.logarithmic.getValue()));
            }
            else if (this.logarithmic.isLiteral())
            {
                targetComponent.setLogarithmic(Boolean.valueOf(this.logarithmic.getValue()));
            }
            else
            {
                Object obj = this.logarithmic.getObject(ctx);
                if (obj instanceof Boolean)
                {
                    Boolean targetValue = (Boolean)obj;
                    targetComponent.setLogarithmic(targetValue);
                }
                else
                {
                    targetComponent.setLogarithmic(Boolean.valueOf((String)this.logarithmic.getObject(ctx)));
                }
            }
        }
        // maximumValue and minimumValue are each parsed as Float by the same rules as base. Each
        // is set on its own, and neither is compared with the other here.
        if (this.maximumValue != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.maximumValue.getValue()))
            {
                targetComponent.setUnifiedValueExpression("maximumValue", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.maximumValue.getValue()));
            }
            else if (this.maximumValue.isLiteral())
            {
                targetComponent.setMaximumValue(Float.valueOf(this.maximumValue.getValue()));
            }
            else
            {
                Object obj = this.maximumValue.getObject(ctx);
                if (obj instanceof Float)
                {
                    Float targetValue = (Float)obj;
                    targetComponent.setMaximumValue(targetValue);
                }
                else
                {
                    targetComponent.setMaximumValue(Float.valueOf((String)this.maximumValue.getObject(ctx)));
                }
            }
        }
        // Same Float handling for minimumValue. For example, "-5" parses to -5.0f.
        if (this.minimumValue != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.minimumValue.getValue()))
            {
                targetComponent.setUnifiedValueExpression("minimumValue", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.minimumValue.getValue()));
            }
            else if (this.minimumValue.isLiteral())
            {
                targetComponent.setMinimumValue(Float.valueOf(this.minimumValue.getValue()));
            }
            else
            {
                Object obj = this.minimumValue.getObject(ctx);
                if (obj instanceof Float)
                {
                    Float targetValue = (Float)obj;
                    targetComponent.setMinimumValue(targetValue);
                }
                else
                {
                    targetComponent.setMinimumValue(Float.valueOf((String)this.minimumValue.getObject(ctx)));
                }
            }
        }
        // Same String handling for styleClass.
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
                    targetComponent.setStyleClass((String)this.styleClass.getObject(ctx));
                }
            }
        }
        // tickCaption is handled as a plain String, in the same way as the style classes.
        if (this.tickCaption != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.tickCaption.getValue()))
            {
                targetComponent.setUnifiedValueExpression("tickCaption", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.tickCaption.getValue()));
            }
            else if (this.tickCaption.isLiteral())
            {
                targetComponent.setTickCaption(this.tickCaption.getValue());
            }
            else
            {
                Object obj = this.tickCaption.getObject(ctx);
                if (obj instanceof String)
                {
                    String targetValue = (String)obj;
                    targetComponent.setTickCaption(targetValue);
                }
                else
                {
                    targetComponent.setTickCaption((String)this.tickCaption.getObject(ctx));
                }
            }
        }
        // Same String handling for tickMarkStyleClass.
        if (this.tickMarkStyleClass != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.tickMarkStyleClass.getValue()))
            {
                targetComponent.setUnifiedValueExpression("tickMarkStyleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.tickMarkStyleClass.getValue()));
            }
            else if (this.tickMarkStyleClass.isLiteral())
            {
                targetComponent.setTickMarkStyleClass(this.tickMarkStyleClass.getValue());
            }
            else
            {
                Object obj = this.tickMarkStyleClass.getObject(ctx);
                if (obj instanceof String)
                {
                    String targetValue = (String)obj;
                    targetComponent.setTickMarkStyleClass(targetValue);
                }
                else
                {
                    targetComponent.setTickMarkStyleClass((String)this.tickMarkStyleClass.getObject(ctx));
                }
            }
        }
        // The axis type ends up as a String on the component, whichever of the three routes is
        // taken.
        if (this.type != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.type.getValue()))
            {
                targetComponent.setUnifiedValueExpression("type", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.type.getValue()));
            }
            else if (this.type.isLiteral())
            {
                // A literal type is passed as its raw text, without checking it against the
                // AxisType constants.
                targetComponent.setType(this.type.getValue());
            }
            else
            {
                Object obj = this.type.getObject(ctx);
                // An expression that yields an AxisType constant is turned into its constant name
                // through name(), so a literal naming the same constant and an evaluated enum give
                // the same String.
                if (obj instanceof AxisType)
                {
                    AxisType targetValue = (AxisType)obj;
                    targetComponent.setType(targetValue.name());
                }
                else
                {
                    // Any other evaluated value must be a String or null for the cast to succeed.
                    targetComponent.setType((String)this.type.getObject(ctx));
                }
            }
        }
    }
}
