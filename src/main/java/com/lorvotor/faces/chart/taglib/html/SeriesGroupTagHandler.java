/*
 * Facelets counterpart of the SeriesGroup JSP tag that reads the chartType, dataMapping,
 * dataSource and groupType attributes onto a newly created SeriesGroup. Every attribute goes
 * through the same order of checks. Expression text becomes a unified value expression, literal
 * text is set as is, and other values are evaluated against the FaceletContext. Enum results for
 * chart type and group type are stored by constant name, so those setters receive strings.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.SeriesGroup;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

public class SeriesGroupTagHandler extends ComponentHandler {

    /**
     * Each field is null when the tag omits that attribute, and the matching block in
     * onComponentCreated is then skipped.
     */
    private TagAttribute chartType = getAttribute("chartType");
    private TagAttribute dataMapping = getAttribute("dataMapping");
    private TagAttribute dataSource = getAttribute("dataSource");
    private TagAttribute groupType = getAttribute("groupType");

    public SeriesGroupTagHandler(ComponentConfig config) {
        super(config);
    }

    /**
     * Left empty so the base handler applies no attributes itself; onComponentCreated does all of
     * it.
     */
    @Override
    protected void setAttributes(FaceletContext ctx, Object instance) {
    }

    @Override
    protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
        SeriesGroup targetComponent = (SeriesGroup)c;
        if (chartType != null) {
            // The expression test comes first, so expression text is never treated as a literal
            // string.
            if (UnifiedComponentTag.isValueExpression(chartType.getValue())) {
                targetComponent.setUnifiedValueExpression("chartType", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), chartType.getValue()));
            } else if (chartType.isLiteral()) {
                targetComponent.setChartType(chartType.getValue());
            } else {
                Object o = chartType.getObject(ctx);
                // An evaluated ChartType is converted with name(), so the component keeps the
                // constant's name as a String; any other result is cast to String.
                if (o instanceof com.lorvotor.faces.chart.enumeration.ChartType) {
                    com.lorvotor.faces.chart.enumeration.ChartType value = (com.lorvotor.faces.chart.enumeration.ChartType)o;
                    targetComponent.setChartType(value.name());
                } else {
                    // Evaluates the attribute a second time instead of reusing o.
                    targetComponent.setChartType((String)chartType.getObject(ctx));
                }
            }
        }
        if (dataMapping != null) {
            if (UnifiedComponentTag.isValueExpression(dataMapping.getValue())) {
                targetComponent.setUnifiedValueExpression("dataMapping", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), dataMapping.getValue()));
            } else if (dataMapping.isLiteral()) {
                targetComponent.setDataMapping(dataMapping.getValue());
            } else {
                Object o = dataMapping.getObject(ctx);
                // Strings are set directly; any other result is evaluated again and cast to
                // String.
                if (o instanceof String) {
                    String value = (String)o;
                    targetComponent.setDataMapping(value);
                } else {
                    targetComponent.setDataMapping((String)dataMapping.getObject(ctx));
                }
            }
        }
        if (dataSource != null) {
            if (UnifiedComponentTag.isValueExpression(dataSource.getValue())) {
                targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), dataSource.getValue()));
            } else if (!dataSource.isLiteral()) {
                Object ref = dataSource.getObject(ctx);
                // An evaluated String that itself passes isValueExpression is turned into a value
                // expression, so the attribute can resolve to expression text.
                if (ref != null && ref instanceof String) {
                    if (UnifiedComponentTag.isValueExpression((String) ref)) {
                        targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), (String) ref));
                    } else if (ref instanceof javax.faces.model.DataModel) {
                        targetComponent.setDataSource((javax.faces.model.DataModel) ref);
                    }
                }
            }
        }
        // groupType mirrors chartType, with SeriesGroupType results stored by their constant name.
        if (groupType != null) {
            if (UnifiedComponentTag.isValueExpression(groupType.getValue())) {
                targetComponent.setUnifiedValueExpression("groupType", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), groupType.getValue()));
            } else if (groupType.isLiteral()) {
                targetComponent.setGroupType(groupType.getValue());
            } else {
                Object o = groupType.getObject(ctx);
                if (o instanceof com.lorvotor.faces.chart.enumeration.SeriesGroupType) {
                    com.lorvotor.faces.chart.enumeration.SeriesGroupType value = (com.lorvotor.faces.chart.enumeration.SeriesGroupType)o;
                    targetComponent.setGroupType(value.name());
                } else {
                    // Non-enum results are cast to String, matching the literal branch.
                    targetComponent.setGroupType((String)groupType.getObject(ctx));
                }
            }
        }
    }
}
