package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.LegendItem;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

/**
 * JSP tag for a legend item. The fields are typed Object, and setProperties treats any value that
 * isValueExpression rejects as a String.
 */
public class LegendItemTag extends UnifiedComponentTag {
// fields ---------------------------------------------------------------------

        private Object columns;
        private Object sampleStyleClass;
        private Object styleClass;
        private Object visible;

// methods --------------------------------------------------------------------

        public String getComponentType () {
                return LegendItem.COMPONENT_TYPE;
        }

        /**
         * A null renderer type means the LegendItem component renders itself.
         */
        public String getRendererType () {
                return null;
        }

        /**
         * The container may reuse tag instances, so every field is cleared after super.release()
         * to keep one use of the tag from carrying into the next.
         */
        @Override
        public void release () {
                super.release();
                this.columns = null;
                this.sampleStyleClass = null;
                this.styleClass = null;
                this.visible = null;
        }

        public void setColumns (ValueExpression newValue) {
                this.columns = newValue;
        }

        public void setSampleStyleClass (ValueExpression newValue) {
                this.sampleStyleClass = newValue;
        }

        public void setStyleClass (ValueExpression newValue) {
                this.styleClass = newValue;
        }

        public void setVisible (ValueExpression newValue) {
                this.visible = newValue;
        }

        @Override
        protected void setProperties (UIComponent component) {
                // The base tag's properties are applied first, and then each attribute of this tag
                // is applied on its own.
                super.setProperties(component);
                LegendItem targetComponent = (LegendItem)component;
                if (columns != null) {
                        // A deferred expression is stored on the component so that it is
                        // re-evaluated whenever the property is read.
                        if (UnifiedComponentTag.isValueExpression(columns)) {
                                // this is a value expression --> set a unified value
                                // expression on the component
                                targetComponent.setUnifiedValueExpression("columns",
                                    UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), columns));
                        }
                        else {
                                // this is a literal value --> parse and set on the component
                                targetComponent.setColumns((java.lang.String)columns);
                        }
                }
                if (sampleStyleClass != null) {
                        if (UnifiedComponentTag.isValueExpression(sampleStyleClass)) {
                                // this is a value expression --> set a unified value
                                // expression on the component
                                targetComponent.setUnifiedValueExpression("sampleStyleClass",
                                    UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), sampleStyleClass));
                        }
                        else {
                                // this is a literal value --> parse and set on the component
                                targetComponent.setSampleStyleClass((java.lang.String)sampleStyleClass);
                        }
                }
                if (styleClass != null) {
                        if (UnifiedComponentTag.isValueExpression(styleClass)) {
                                // this is a value expression --> set a unified value
                                // expression on the component
                                targetComponent.setUnifiedValueExpression("styleClass",
                                    UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), styleClass));
                        }
                        else {
                                // this is a literal value --> parse and set on the component
                                targetComponent.setStyleClass((java.lang.String)styleClass);
                        }
                }
                if (visible != null) {
                        if (UnifiedComponentTag.isValueExpression(visible)) {
                                // this is a value expression --> set a unified value
                                // expression on the component
                                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), visible);
                                // An expression built from plain text such as "false" is literal.
                                // It is parsed once and stored as a Boolean instead of being kept
                                // as an expression.
                                if (expr.isLiteral()) {
                                        // Boolean.valueOf returns true only for "true" in any
                                        // letter case. Any other text, such as "yes" or "1", gives
                                        // false.
                                        targetComponent.setVisible(Boolean.valueOf(expr.getExpressionString()));
                                }
                                else {
                                        targetComponent.setUnifiedValueExpression("visible", expr);
                                }
                        }
                        else {
                                // this is a literal value --> parse and set on the component
                                targetComponent.setVisible(Boolean.valueOf((java.lang.String)visible));
                        }
                }
        }
}
