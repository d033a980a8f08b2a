/*
 * JSP tag class that creates SeriesGroup components and copies four tag attributes onto them. The
 * container passes each attribute to its setter, and setProperties transfers the stored values to
 * the component. release clears the stored values so a reused tag instance carries nothing over.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.SeriesGroup;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

public class SeriesGroupTag extends UnifiedComponentTag {

    /**
     * Typed as Object so setProperties can accept either an expression or a plain string; a null
     * field means the attribute was not given.
     */
    private Object chartType;
    private Object dataMapping;
    private Object dataSource;
    private Object groupType;

    public String getComponentType() {
        return SeriesGroup.COMPONENT_TYPE;
    }

    public String getRendererType() {
        // Returning null leaves the created component with no renderer type.
        return null;
    }

    /**
     * Each field is reset after the superclass release so a pooled instance does not reapply the
     * previous tag's attributes.
     */
    public void release() {
        super.release();
        this.chartType = null;
        this.dataMapping = null;
        this.dataSource = null;
        this.groupType = null;
    }

    public void setChartType(ValueExpression newValue) {
        this.chartType = newValue;
    }

    public void setDataMapping(ValueExpression newValue) {
        this.dataMapping = newValue;
    }

    public void setDataSource(ValueExpression newValue) {
        this.dataSource = newValue;
    }

    public void setGroupType(ValueExpression newValue) {
        this.groupType = newValue;
    }

    @Override
    protected void setProperties(UIComponent component) {
        // Base class properties are applied before the four SeriesGroup attributes.
        super.setProperties(component);
        SeriesGroup targetComponent = (SeriesGroup) component;
        if (chartType != null) {
            // Values that isValueExpression accepts are stored as unified value expressions for
            // later evaluation; any other value is cast to String and set directly.
            if (UnifiedComponentTag.isValueExpression(chartType)) {
                targetComponent.setUnifiedValueExpression("chartType", UnificationHelper.createUnifiedValueExpression(getFacesContext(), chartType));
            } else {
                targetComponent.setChartType((String) chartType);
            }
        }
        if (dataMapping != null) {
            if (UnifiedComponentTag.isValueExpression(dataMapping)) {
                targetComponent.setUnifiedValueExpression("dataMapping", UnificationHelper.createUnifiedValueExpression(getFacesContext(), dataMapping));
            } else {
                targetComponent.setDataMapping((String) dataMapping);
            }
        }
        // dataSource is applied only when it is an expression; a value that is not an expression
        // is not set on the component.
        if (dataSource != null) {
            if (UnifiedComponentTag.isValueExpression(dataSource)) {
                targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(getFacesContext(), dataSource));
            }
        }
        if (groupType != null) {
            if (UnifiedComponentTag.isValueExpression(groupType)) {
                targetComponent.setUnifiedValueExpression("groupType", UnificationHelper.createUnifiedValueExpression(getFacesContext(), groupType));
            } else {
                targetComponent.setGroupType((String) groupType);
            }
        }
    }
}
