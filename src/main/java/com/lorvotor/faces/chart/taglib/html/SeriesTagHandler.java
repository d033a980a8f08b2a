/*
 * Copies the attributes written on a Facelets series tag onto a newly created Series chart
 * component. The base handler's own attribute copying is turned off, so attributes reach the
 * component only through onComponentCreated, which handles them one after another in a fixed
 * sequence. Each attribute that is present takes one of three routes. Text recognised as a value
 * expression is stored on the component under the property name, without being evaluated. Literal
 * text is converted to the property's type. Any other expression is evaluated at once, and its
 * typed or textual result is converted and set. Attributes the tag omits leave that property
 * untouched.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.Series;
import com.lorvotor.faces.chart.enumeration.BulletType;
import com.lorvotor.faces.chart.enumeration.ChartType;
import com.lorvotor.faces.chart.enumeration.ShapeType;
import com.lorvotor.faces.shared.helpers.TagHelper;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;
import javax.faces.model.DataModel;

/**
 * Facelets tag.
 */
public class SeriesTagHandler extends ComponentHandler {

    /**
     * These field initializers run after super(config) returns, so getAttribute reads the tag from
     * the handler's configuration. getAttribute yields null for an attribute the tag does not
     * carry, and every block in onComponentCreated tests that null before touching the component.
     * Each field name matches both the tag attribute and the property key passed to
     * setUnifiedValueExpression, so adding an attribute needs a field here and a matching block
     * below.
     */
    private TagAttribute chartType = getAttribute("chartType");
    private TagAttribute close = getAttribute("close");
    private TagAttribute clusterWidth = getAttribute("clusterWidth");
    private TagAttribute columnWidth = getAttribute("columnWidth");
    private TagAttribute dataMapping = getAttribute("dataMapping");
    /**
     * dataSource is the only attribute whose literal text is never applied; its block below has no
     * literal branch.
     */
    private TagAttribute dataSource = getAttribute("dataSource");
    private TagAttribute dataStyleClass = getAttribute("dataStyleClass");
    private TagAttribute explodedRadius = getAttribute("explodedRadius");
    private TagAttribute high = getAttribute("high");
    private TagAttribute innerRadius = getAttribute("innerRadius");
    private TagAttribute legendCaption = getAttribute("legendCaption");
    private TagAttribute legendCaptionStyleClass = getAttribute("legendCaptionStyleClass");
    private TagAttribute low = getAttribute("low");
    private TagAttribute markerBulletSize = getAttribute("markerBulletSize");
    private TagAttribute markerBulletStyleClass = getAttribute("markerBulletStyleClass");
    private TagAttribute markerBulletType = getAttribute("markerBulletType");
    private TagAttribute markerBulletVisible = getAttribute("markerBulletVisible");
    private TagAttribute markerCaption = getAttribute("markerCaption");
    private TagAttribute markerCaptionStyleClass = getAttribute("markerCaptionStyleClass");
    private TagAttribute markerCaptionVisible = getAttribute("markerCaptionVisible");
    private TagAttribute open = getAttribute("open");
    private TagAttribute radius = getAttribute("radius");
    private TagAttribute shapeType = getAttribute("shapeType");
    private TagAttribute startAngle = getAttribute("startAngle");
    private TagAttribute tooltipCaption = getAttribute("tooltipCaption");
    /**
     * The field name is also the property key "value". Several blocks below declare a local named
     * value, which hides this field only inside that inner branch; the value block itself names
     * its local number.
     */
    private TagAttribute value = getAttribute("value");

    /**
     * No work is done beyond the base setup and the attribute lookups made by the field
     * initializers.
     */
    public SeriesTagHandler(ComponentConfig config) {
        super(config);
    }

    /**
     * Left empty so the base handler copies no tag attributes onto the component by itself. Every
     * attribute therefore passes through the explicit conversions in onComponentCreated, and an
     * attribute without a block there has no effect.
     */
    @Override
    protected void setAttributes(FaceletContext ctx, Object instance) {
    }

    /**
     * Runs once for each freshly created component. Each block asks in a fixed order: is the raw
     * text a value expression, is it literal, otherwise evaluate. Checking isValueExpression first
     * defers recognised expressions to the component instead of evaluating them once while the
     * view is built. The blocks are independent of one another, so their order only decides the
     * order of setter calls.
     */
    @Override
    protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
        // A component that is not a Series makes this cast throw ClassCastException, and every
        // setter below relies on the cast.
        Series targetComponent = (Series) c;

        // Enum-valued attribute: the component always receives text, either literal text, a
        // ChartType constant's name, or an evaluated string.
        if (chartType != null) {
            if (UnifiedComponentTag.isValueExpression(chartType.getValue())) {
                // The raw attribute text, not a result, is turned into an expression with the
                // current FacesContext and registered under the key "chartType". No value is read
                // at this point.
                targetComponent.setUnifiedValueExpression("chartType", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), chartType.getValue()));
            } else if (chartType.isLiteral()) {
                // Literal text is passed on unchanged, with no check against the ChartType
                // constants.
                targetComponent.setChartType(chartType.getValue());
            } else {

                Object o = chartType.getObject(ctx);
                if (o instanceof ChartType) {
                    ChartType value = (ChartType) o;
                    // A ChartType result is stored by its constant name, so an enum constant and a
                    // string with the same name end up identical on the component.
                    targetComponent.setChartType(value.name());
                } else {
                    // The fallback calls getObject a second time, evaluating the expression again.
                    // A null result reaches the setter as null. A result that is neither a
                    // ChartType nor a String makes the cast throw ClassCastException.
                    targetComponent.setChartType((String) chartType.getObject(ctx));
                }
            }
        }
        // Numeric attribute pattern, repeated for every number-typed property. Literal text goes
        // through TagHelper.parseNumber. An evaluated Number is stored as it is. Evaluated text is
        // parsed the same way as a literal.
        if (close != null) {
            if (UnifiedComponentTag.isValueExpression(close.getValue())) {
                targetComponent.setUnifiedValueExpression("close", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), close.getValue()));
            } else if (close.isLiteral()) {
                // For close="12.5" the literal text is handed to parseNumber, and setClose
                // receives whatever Number that produces.
                targetComponent.setClose(TagHelper.parseNumber(close.getValue()));
            } else {

                Object o = close.getObject(ctx);
                // An Integer or Double result passes this test and is stored with its own Number
                // subclass, without any parsing.
                if (o instanceof Number) {
                    Number value = (Number) o;
                    targetComponent.setClose(value);
                } else {
                    // Only a String result can pass this cast. Any other non-Number result throws
                    // ClassCastException before parseNumber is reached.
                    targetComponent.setClose(TagHelper.parseNumber((String) close.getObject(ctx)));
                }
            }
        }
        if (clusterWidth != null) {
            if (UnifiedComponentTag.isValueExpression(clusterWidth.getValue())) {
                targetComponent.setUnifiedValueExpression("clusterWidth", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), clusterWidth.getValue()));
            } else if (clusterWidth.isLiteral()) {
                // Literal clusterWidth text follows the same parseNumber path as close.
                targetComponent.setClusterWidth(TagHelper.parseNumber(clusterWidth.getValue()));
            } else {

                Object o = clusterWidth.getObject(ctx);
                if (o instanceof Number) {
                    Number value = (Number) o;
                    targetComponent.setClusterWidth(value);
                } else {
                    targetComponent.setClusterWidth(TagHelper.parseNumber((String) clusterWidth.getObject(ctx)));
                }
            }
        }
        // columnWidth is converted exactly like clusterWidth; only the setter and the expression
        // key differ.
        if (columnWidth != null) {
            if (UnifiedComponentTag.isValueExpression(columnWidth.getValue())) {
                targetComponent.setUnifiedValueExpression("columnWidth", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), columnWidth.getValue()));
            } else if (columnWidth.isLiteral()) {
                targetComponent.setColumnWidth(TagHelper.parseNumber(columnWidth.getValue()));
            } else {

                Object o = columnWidth.getObject(ctx);
                if (o instanceof Number) {
                    Number value = (Number) o;
                    targetComponent.setColumnWidth(value);
                } else {
                    targetComponent.setColumnWidth(TagHelper.parseNumber((String) columnWidth.getObject(ctx)));
                }
            }
        }
        // String attribute pattern. Both sides of the instanceof test end in the same setter, so
        // the only practical difference is that a non-String result fails at the cast with
        // ClassCastException, while a null result is set as null.
        if (dataMapping != null) {
            if (UnifiedComponentTag.isValueExpression(dataMapping.getValue())) {
                targetComponent.setUnifiedValueExpression("dataMapping", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), dataMapping.getValue()));
            } else if (dataMapping.isLiteral()) {
                targetComponent.setDataMapping(dataMapping.getValue());
            } else {

                Object o = dataMapping.getObject(ctx);
                if (o instanceof String) {
                    String value = (String) o;
                    targetComponent.setDataMapping(value);
                } else {
                    targetComponent.setDataMapping((String) dataMapping.getObject(ctx));
                }
            }
        }
        // dataSource is handled differently from all other attributes. Literal text matches no
        // branch and is ignored, and only expressions or evaluated results can supply a data
        // source.
        if (dataSource != null) {
            if (UnifiedComponentTag.isValueExpression(dataSource.getValue())) {
                targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), dataSource.getValue()));
            } else if (!dataSource.isLiteral()) {

                // Only non-literal text that isValueExpression did not accept reaches this point.
                // Its evaluated result is inspected for its type rather than converted.
                Object ref = dataSource.getObject(ctx);
                // A null result leaves the data source as it was.
                if (ref != null) {
                    // A result that is itself text of a value expression is registered under
                    // "dataSource" as a deferred expression. This gives one level of indirection:
                    // the attribute evaluates to the expression that the component keeps.
                    if (ref instanceof String && UnifiedComponentTag.isValueExpression((String) ref)) {
                        targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(
                                ctx.getFacesContext(), (String) ref));
                    } else if (ref instanceof DataModel) {
                        targetComponent.setDataSource((DataModel) ref);
                    }
                }
            }
        }
        if (dataStyleClass != null) {
            if (UnifiedComponentTag.isValueExpression(dataStyleClass.getValue())) {
                targetComponent.setUnifiedValueExpression("dataStyleClass", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), dataStyleClass.getValue()));
            } else if (dataStyleClass.isLiteral()) {
                // Literal style class text is stored verbatim, including any spaces between
                // several class names.
                targetComponent.setDataStyleClass(dataStyleClass.getValue());
            } else {

                Object o = dataStyleClass.getObject(ctx);
                if (o instanceof String) {
                    String value = (String) o;
                    targetComponent.setDataStyleClass(value);
                } else {
                    targetComponent.setDataStyleClass((String) dataStyleClass.getObject(ctx));
                }
            }
        }
        if (explodedRadius != null) {
            if (UnifiedComponentTag.isValueExpression(explodedRadius.getValue())) {
                targetComponent.setUnifiedValueExpression("explodedRadius", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), explodedRadius.getValue()));
            } else if (explodedRadius.isLiteral()) {
                // explodedRadius follows the numeric pattern: literal text goes through
                // parseNumber, and a Number result is kept as it is.
                targetComponent.setExplodedRadius(TagHelper.parseNumber(explodedRadius.getValue()));
            } else {

                Object o = explodedRadius.getObject(ctx);
                if (o instanceof Number) {
                    Number value = (Number) o;
                    targetComponent.setExplodedRadius(value);
                } else {
                    targetComponent.setExplodedRadius(TagHelper.parseNumber((String) explodedRadius.getObject(ctx)));
                }
            }
        }
        // high, and low further down, are converted independently. No relation between the two is
        // checked here.
        if (high != null) {
            if (UnifiedComponentTag.isValueExpression(high.getValue())) {
                targetComponent.setUnifiedValueExpression("high", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), high.getValue()));
            } else if (high.isLiteral()) {
                targetComponent.setHigh(TagHelper.parseNumber(high.getValue()));
            } else {

                Object o = high.getObject(ctx);
                if (o instanceof Number) {
                    Number value = (Number) o;
                    targetComponent.setHigh(value);
                } else {
                    targetComponent.setHigh(TagHelper.parseNumber((String) high.getObject(ctx)));
                }
            }
        }
        if (innerRadius != null) {
            if (UnifiedComponentTag.isValueExpression(innerRadius.getValue())) {
                targetComponent.setUnifiedValueExpression("innerRadius", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), innerRadius.getValue()));
            } else if (innerRadius.isLiteral()) {
                // innerRadius="0" is parsed like any other literal. Zero receives no special
                // treatment in this handler.
                targetComponent.setInnerRadius(TagHelper.parseNumber(innerRadius.getValue()));
            } else {

                Object o = innerRadius.getObject(ctx);
                if (o instanceof Number) {
                    Number value = (Number) o;
                    targetComponent.setInnerRadius(value);
                } else {
                    targetComponent.setInnerRadius(TagHelper.parseNumber((String) innerRadius.getObject(ctx)));
                }
            }
        }
        if (legendCaption != null) {
            if (UnifiedComponentTag.isValueExpression(legendCaption.getValue())) {
                targetComponent.setUnifiedValueExpression("legendCaption", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), legendCaption.getValue()));
            } else if (legendCaption.isLiteral()) {
                // A literal caption is stored exactly as written in the tag.
                targetComponent.setLegendCaption(legendCaption.getValue());
            } else {

                Object o = legendCaption.getObject(ctx);
                if (o instanceof String) {
                    String value = (String) o;
                    targetComponent.setLegendCaption(value);
                } else {
                    targetComponent.setLegendCaption((String) legendCaption.getObject(ctx));
                }
            }
        }
        if (legendCaptionStyleClass != null) {
            if (UnifiedComponentTag.isValueExpression(legendCaptionStyleClass.getValue())) {
                targetComponent.setUnifiedValueExpression("legendCaptionStyleClass", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), legendCaptionStyleClass.getValue()));
            } else if (legendCaptionStyleClass.isLiteral()) {
                // Same string pattern as legendCaption, stored under its own property key.
                targetComponent.setLegendCaptionStyleClass(legendCaptionStyleClass.getValue());
            } else {

                Object o = legendCaptionStyleClass.getObject(ctx);
                if (o instanceof String) {
                    String value = (String) o;
                    targetComponent.setLegendCaptionStyleClass(value);
                } else {
                    targetComponent.setLegendCaptionStyleClass((String) legendCaptionStyleClass.getObject(ctx));
                }
            }
        }
        if (low != null) {
            if (UnifiedComponentTag.isValueExpression(low.getValue())) {
                targetComponent.setUnifiedValueExpression("low", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), low.getValue()));
            } else if (low.isLiteral()) {
                // Literal low text is parsed with the same TagHelper.parseNumber used for every
                // numeric attribute.
                targetComponent.setLow(TagHelper.parseNumber(low.getValue()));
            } else {

                Object o = low.getObject(ctx);
                if (o instanceof Number) {
                    Number value = (Number) o;
                    targetComponent.setLow(value);
                } else {
                    targetComponent.setLow(TagHelper.parseNumber((String) low.getObject(ctx)));
                }
            }
        }
        if (markerBulletSize != null) {
            if (UnifiedComponentTag.isValueExpression(markerBulletSize.getValue())) {
                targetComponent.setUnifiedValueExpression("markerBulletSize", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), markerBulletSize.getValue()));
            } else if (markerBulletSize.isLiteral()) {
                // markerBulletSize accepts text or Number in the same way as the other numeric
                // properties.
                targetComponent.setMarkerBulletSize(TagHelper.parseNumber(markerBulletSize.getValue()));
            } else {

                Object o = markerBulletSize.getObject(ctx);
                if (o instanceof Number) {
                    Number value = (Number) o;
                    targetComponent.setMarkerBulletSize(value);
                } else {
                    targetComponent.setMarkerBulletSize(TagHelper.parseNumber((String) markerBulletSize.getObject(ctx)));
                }
            }
        }
        if (markerBulletStyleClass != null) {
            if (UnifiedComponentTag.isValueExpression(markerBulletStyleClass.getValue())) {
                targetComponent.setUnifiedValueExpression("markerBulletStyleClass", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), markerBulletStyleClass.getValue()));
            } else if (markerBulletStyleClass.isLiteral()) {
                targetComponent.setMarkerBulletStyleClass(markerBulletStyleClass.getValue());
            } else {

                Object o = markerBulletStyleClass.getObject(ctx);
                if (o instanceof String) {
                    String value = (String) o;
                    targetComponent.setMarkerBulletStyleClass(value);
                } else {
                    targetComponent.setMarkerBulletStyleClass((String) markerBulletStyleClass.getObject(ctx));
                }
            }
        }
        // Enum-valued like chartType, but a BulletType result is reduced to its constant name.
        if (markerBulletType != null) {
            if (UnifiedComponentTag.isValueExpression(markerBulletType.getValue())) {
                targetComponent.setUnifiedValueExpression("markerBulletType", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), markerBulletType.getValue()));
            } else if (markerBulletType.isLiteral()) {
                targetComponent.setMarkerBulletType(markerBulletType.getValue());
            } else {

                Object o = markerBulletType.getObject(ctx);
                if (o instanceof BulletType) {
                    BulletType value = (BulletType) o;
                    targetComponent.setMarkerBulletType(value.name());
                } else {
                    targetComponent.setMarkerBulletType((String) markerBulletType.getObject(ctx));
                }
            }
        }
        // Boolean attribute pattern, shared with markerCaptionVisible.
        if (markerBulletVisible != null) {
            if (UnifiedComponentTag.isValueExpression(markerBulletVisible.getValue())) {
                targetComponent.setUnifiedValueExpression("markerBulletVisible", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), markerBulletVisible.getValue()));
            } else if (markerBulletVisible.isLiteral()) {
                // Boolean.valueOf gives true only for "true" in any letter case. For example,
                // "TRUE" sets true, while "yes", "1" or an empty string set false.
                targetComponent.setMarkerBulletVisible(Boolean.valueOf(markerBulletVisible.getValue()));
            } else {

                Object o = markerBulletVisible.getObject(ctx);
                // An evaluated Boolean is stored as it is, so Boolean.TRUE and Boolean.FALSE pass
                // through without conversion.
                if (o instanceof Boolean) {
                    Boolean value = (Boolean) o;
                    targetComponent.setMarkerBulletVisible(value);
                } else {
                    // Boolean.valueOf on a null string returns false, so a null result sets false
                    // rather than null. A result that is neither Boolean nor String throws
                    // ClassCastException at the cast.
                    targetComponent.setMarkerBulletVisible(Boolean.valueOf((String) markerBulletVisible.getObject(ctx)));
                }
            }
        }
        if (markerCaption != null) {
            if (UnifiedComponentTag.isValueExpression(markerCaption.getValue())) {
                targetComponent.setUnifiedValueExpression("markerCaption", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), markerCaption.getValue()));
            } else if (markerCaption.isLiteral()) {
                // Marker caption text follows the same three-way string pattern as legendCaption.
                targetComponent.setMarkerCaption(markerCaption.getValue());
            } else {

                Object o = markerCaption.getObject(ctx);
                if (o instanceof String) {
                    String value = (String) o;
                    targetComponent.setMarkerCaption(value);
                } else {
                    targetComponent.setMarkerCaption((String) markerCaption.getObject(ctx));
                }
            }
        }
        if (markerCaptionStyleClass != null) {
            if (UnifiedComponentTag.isValueExpression(markerCaptionStyleClass.getValue())) {
                targetComponent.setUnifiedValueExpression("markerCaptionStyleClass", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), markerCaptionStyleClass.getValue()));
            } else if (markerCaptionStyleClass.isLiteral()) {
                targetComponent.setMarkerCaptionStyleClass(markerCaptionStyleClass.getValue());
            } else {

                Object o = markerCaptionStyleClass.getObject(ctx);
                if (o instanceof String) {
                    String value = (String) o;
                    targetComponent.setMarkerCaptionStyleClass(value);
                } else {
                    targetComponent.setMarkerCaptionStyleClass((String) markerCaptionStyleClass.getObject(ctx));
                }
            }
        }
        if (markerCaptionVisible != null) {
            if (UnifiedComponentTag.isValueExpression(markerCaptionVisible.getValue())) {
                targetComponent.setUnifiedValueExpression("markerCaptionVisible", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), markerCaptionVisible.getValue()));
            } else if (markerCaptionVisible.isLiteral()) {
                // Same conversion as markerBulletVisible: for example, "False" sets false and
                // "True" sets true.
                targetComponent.setMarkerCaptionVisible(Boolean.valueOf(markerCaptionVisible.getValue()));
            } else {

                Object o = markerCaptionVisible.getObject(ctx);
                if (o instanceof Boolean) {
                    Boolean value = (Boolean) o;
                    targetComponent.setMarkerCaptionVisible(value);
                } else {
                    targetComponent.setMarkerCaptionVisible(Boolean.valueOf((String) markerCaptionVisible.getObject(ctx)));
                }
            }
        }
        if (open != null) {
            if (UnifiedComponentTag.isValueExpression(open.getValue())) {
                targetComponent.setUnifiedValueExpression("open", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), open.getValue()));
            } else if (open.isLiteral()) {
                // Literal open text is parsed like close, high and low.
                targetComponent.setOpen(TagHelper.parseNumber(open.getValue()));
            } else {

                Object o = open.getObject(ctx);
                if (o instanceof Number) {
                    Number value = (Number) o;
                    targetComponent.setOpen(value);
                } else {
                    targetComponent.setOpen(TagHelper.parseNumber((String) open.getObject(ctx)));
                }
            }
        }
        if (radius != null) {
            if (UnifiedComponentTag.isValueExpression(radius.getValue())) {
                targetComponent.setUnifiedValueExpression("radius", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), radius.getValue()));
            } else if (radius.isLiteral()) {
                // radius follows the numeric pattern, like innerRadius and explodedRadius.
                targetComponent.setRadius(TagHelper.parseNumber(radius.getValue()));
            } else {

                Object o = radius.getObject(ctx);
                if (o instanceof Number) {
                    Number value = (Number) o;
                    targetComponent.setRadius(value);
                } else {
                    targetComponent.setRadius(TagHelper.parseNumber((String) radius.getObject(ctx)));
                }
            }
        }
        // Enum-valued like chartType, using ShapeType constant names when the expression yields an
        // enum.
        if (shapeType != null) {
            if (UnifiedComponentTag.isValueExpression(shapeType.getValue())) {
                targetComponent.setUnifiedValueExpression("shapeType", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), shapeType.getValue()));
            } else if (shapeType.isLiteral()) {
                targetComponent.setShapeType(shapeType.getValue());
            } else {

                Object o = shapeType.getObject(ctx);
                // A ShapeType result becomes its name(), so the setter always receives text.
                if (o instanceof ShapeType) {
                    ShapeType value = (ShapeType) o;
                    targetComponent.setShapeType(value.name());
                } else {
                    targetComponent.setShapeType((String) shapeType.getObject(ctx));
                }
            }
        }
        if (startAngle != null) {
            if (UnifiedComponentTag.isValueExpression(startAngle.getValue())) {
                targetComponent.setUnifiedValueExpression("startAngle", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), startAngle.getValue()));
            } else if (startAngle.isLiteral()) {
                // For startAngle="90" the text is handed to parseNumber, and no range check on the
                // angle is made here.
                targetComponent.setStartAngle(TagHelper.parseNumber(startAngle.getValue()));
            } else {

                Object o = startAngle.getObject(ctx);
                if (o instanceof Number) {
                    Number value = (Number) o;
                    targetComponent.setStartAngle(value);
                } else {
                    targetComponent.setStartAngle(TagHelper.parseNumber((String) startAngle.getObject(ctx)));
                }
            }
        }
        if (tooltipCaption != null) {
            if (UnifiedComponentTag.isValueExpression(tooltipCaption.getValue())) {
                targetComponent.setUnifiedValueExpression("tooltipCaption", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), tooltipCaption.getValue()));
            } else if (tooltipCaption.isLiteral()) {
                // Tooltip text is stored verbatim when literal.
                targetComponent.setTooltipCaption(tooltipCaption.getValue());
            } else {

                Object o = tooltipCaption.getObject(ctx);
                if (o instanceof String) {
                    String value = (String) o;
                    targetComponent.setTooltipCaption(value);
                } else {
                    targetComponent.setTooltipCaption((String) tooltipCaption.getObject(ctx));
                }
            }
        }
        // Last block; the property uses the numeric pattern under the key "value".
        if (value != null) {
            if (UnifiedComponentTag.isValueExpression(value.getValue())) {
                targetComponent.setUnifiedValueExpression("value", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), value.getValue()));
            } else if (value.isLiteral()) {
                // For value="42" the literal goes through parseNumber, and setValue receives the
                // resulting Number.
                targetComponent.setValue(TagHelper.parseNumber(value.getValue()));
            } else {

                Object o = value.getObject(ctx);
                if (o instanceof Number) {
                    Number number = (Number) o;
                    // The local is named number, so the field value stays visible and the else
                    // branch below still reads it.
                    targetComponent.setValue(number);
                } else {
                    // Evaluated text is parsed like a literal. A non-String, non-Number result
                    // throws ClassCastException here.
                    targetComponent.setValue(TagHelper.parseNumber((String) value.getObject(ctx)));
                }
            }
        }
    }
}
