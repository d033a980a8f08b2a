package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.Legend;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

/**
 * JSP tag for the legend. It collects seven attributes as expressions or literal text and applies
 * them in setProperties.
 */
public class LegendTag extends UnifiedComponentTag {
// fields ---------------------------------------------------------------------

        private Object autoItems;
        private Object headers;
        private Object headerStyleClass;
        private Object itemStyleClass;
        private Object position;
        private Object style;
        private Object styleClass;

// methods --------------------------------------------------------------------

        public String getComponentType () {
                return Legend.COMPONENT_TYPE;
        }

        /**
         * A null renderer type means the Legend component renders itself.
         */
        public String getRendererType () {
                return null;
        }

        /**
         * The container may reuse the tag, so all seven fields are cleared after super.release().
         * A stale value would otherwise be applied to the next legend.
         */
        @Override
        public void release () {
                super.release();
                this.autoItems = null;
                this.headers = null;
                this.headerStyleClass = null;
                this.itemStyleClass = null;
                this.position = null;
                this.style = null;
                this.styleClass = null;
        }

        public void setAutoItems (ValueExpression newValue) {
                this.autoItems = newValue;
        }

        public void setHeaders (ValueExpression newValue) {
                this.headers = newValue;
        }

        public void setHeaderStyleClass (ValueExpression newValue) {
                this.headerStyleClass = newValue;
        }

        public void setItemStyleClass (ValueExpression newValue) {
                this.itemStyleClass = newValue;
        }

        public void setPosition (ValueExpression newValue) {
                this.position = newValue;
        }

        public void setStyle (ValueExpression newValue) {
                this.style = newValue;
        }

        public void setStyleClass (ValueExpression newValue) {
                this.styleClass = newValue;
        }

        /**
         * The base properties are applied first. Each attribute that is absent is skipped, which
         * leaves the component's default in place.
         */
        @Override
        protected void setProperties (UIComponent component) {
                super.setProperties(component);
                Legend targetComponent = (Legend)component;
                // Only autoItems and none of the other attributes gets literal folding, because it
                // is the one value here that must become a Boolean.
                if (autoItems != null) {
                        if (UnifiedComponentTag.isValueExpression(autoItems)) {
                                // this is a value expression --> set a unified value
                                // expression on the component
                                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), autoItems);
                                // An expression whose text contains no "#{...}" is literal. It is
                                // parsed once into a Boolean instead of being kept as an
                                // expression.
                                if (expr.isLiteral()) {
                                        // Boolean.valueOf gives true only for "true" in any letter
                                        // case. "yes" or "1" gives false.
                                        targetComponent.setAutoItems(Boolean.valueOf(expr.getExpressionString()));
                                }
                                else {
                                        targetComponent.setUnifiedValueExpression("autoItems", expr);
                                }
                        }
                        else {
                                // this is a literal value --> parse and set on the component
                                targetComponent.setAutoItems(Boolean.valueOf((java.lang.String)autoItems));
                        }
                }
                if (headers != null) {
                        if (UnifiedComponentTag.isValueExpression(headers)) {
                                // this is a value expression --> set a unified value
                                // expression on the component
                                targetComponent.setUnifiedValueExpression("headers",
                                    UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), headers));
                        }
                        else {
                                // this is a literal value --> parse and set on the component
                                targetComponent.setHeaders((java.lang.String)headers);
                        }
                }
                if (headerStyleClass != null) {
                        if (UnifiedComponentTag.isValueExpression(headerStyleClass)) {
                                // this is a value expression --> set a unified value
                                // expression on the component
                                targetComponent.setUnifiedValueExpression("headerStyleClass",
                                    UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), headerStyleClass));
                        }
                        else {
                                // this is a literal value --> parse and set on the component
                                targetComponent.setHeaderStyleClass((java.lang.String)headerStyleClass);
                        }
                }
                if (itemStyleClass != null) {
                        if (UnifiedComponentTag.isValueExpression(itemStyleClass)) {
                                // this is a value expression --> set a unified value
                                // expression on the component
                                targetComponent.setUnifiedValueExpression("itemStyleClass",
                                    UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), itemStyleClass));
                        }
                        else {
                                // this is a literal value --> parse and set on the component
                                targetComponent.setItemStyleClass((java.lang.String)itemStyleClass);
                        }
                }
                // position is passed through as text. LegendTagHandler gives the component the
                // same String form, since it converts a Position with name().
                if (position != null) {
                        if (UnifiedComponentTag.isValueExpression(position)) {
                                // this is a value expression --> set a unified value
                                // expression on the component
                                targetComponent.setUnifiedValueExpression("position",
                                    UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), position));
                        }
                        else {
                                // this is a literal value --> parse and set on the component
                                targetComponent.setPosition((java.lang.String)position);
                        }
                }
                // style is an inline style string and is passed through unchanged.
                if (style != null) {
                        if (UnifiedComponentTag.isValueExpression(style)) {
                                // this is a value expression --> set a unified value
                                // expression on the component
                                targetComponent.setUnifiedValueExpression("style",
                                    UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), style));
                        }
                        else {
                                // this is a literal value --> parse and set on the component
                                targetComponent.setStyle((java.lang.String)style);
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
        }
}
