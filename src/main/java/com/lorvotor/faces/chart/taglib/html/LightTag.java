/*
 * JSP tag that creates a Light component and copies its color, direction, focus and position
 * attributes onto it. The container passes each attribute as a ValueExpression to a setter, which
 * keeps it in an Object field. setProperties later reads those fields and either binds the
 * component property to a unified value expression or sets a converted value, and release clears
 * the fields. Only color and focus are converted: an expression that turns out to be literal is
 * parsed at once, color with TagHelper.parseColor and focus as a Float. Direction and position are
 * stored either as expressions or as text.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.Light;
import com.lorvotor.faces.shared.helpers.TagHelper;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

public class LightTag extends UnifiedComponentTag {
// fields ---------------------------------------------------------------------

        private Object color;
        private Object direction;
        private Object focus;
        private Object position;

// methods --------------------------------------------------------------------

        public String getComponentType () {
                return Light.COMPONENT_TYPE;
        }

        /**
         * Returns null, so this tag supplies no renderer type of its own.
         */
        public String getRendererType () {
                return null;
        }

        @Override
        public void release () {
                // After the base class's own release, every attribute field is cleared. A tag
                // instance reused by the JSP container then carries no values over from its
                // previous use.
                super.release();
                this.color = null;
                this.direction = null;
                this.focus = null;
                this.position = null;
        }

        /**
         * Stores the expression as given, and nothing is evaluated until setProperties runs.
         */
        public void setColor (ValueExpression newValue) {
                this.color = newValue;
        }

        public void setDirection (ValueExpression newValue) {
                this.direction = newValue;
        }

        public void setFocus (ValueExpression newValue) {
                this.focus = newValue;
        }

        public void setPosition (ValueExpression newValue) {
                this.position = newValue;
        }

        @Override
        protected void setProperties (UIComponent component) {
                // Base-class properties are applied before the Light cast and the light-specific
                // attributes.
                super.setProperties(component);
                Light targetComponent = (Light)component;
                if (color != null) {
                        if (UnifiedComponentTag.isValueExpression(color)) {
                                // this is a value expression --> set a unified value
                                // expression on the component
                                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), color);
                                // A literal expression is parsed once here with
                                // TagHelper.parseColor and stored as a plain value, so it is not
                                // bound or re-evaluated later.
                                if (expr.isLiteral()) {
                                        targetComponent.setColor(TagHelper.parseColor(expr.getExpressionString()));
                                }
                                else {
                                        targetComponent.setUnifiedValueExpression("color", expr);
                                }
                        }
                        else {
                                // this is a literal value --> parse and set on the component
                                targetComponent.setColor(TagHelper.parseColor((java.lang.String)color));
                        }
                }
                // direction gets no conversion: an expression is always bound, even a literal one,
                // unlike color and focus.
                if (direction != null) {
                        if (UnifiedComponentTag.isValueExpression(direction)) {
                                // this is a value expression --> set a unified value
                                // expression on the component
                                targetComponent.setUnifiedValueExpression("direction",
                                    UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), direction));
                        }
                        else {
                                // this is a literal value --> parse and set on the component
                                targetComponent.setDirection((java.lang.String)direction);
                        }
                }
                if (focus != null) {
                        if (UnifiedComponentTag.isValueExpression(focus)) {
                                // this is a value expression --> set a unified value
                                // expression on the component
                                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), focus);
                                // Same split as color: a literal expression is turned into a
                                // number now, and any other expression is bound under the name
                                // focus.
                                if (expr.isLiteral()) {
                                        // For example, a literal focus of "0.25" sets 0.25f.
                                        // Non-numeric text throws NumberFormatException when the
                                        // properties are applied.
                                        targetComponent.setFocus(Float.valueOf(expr.getExpressionString()));
                                }
                                else {
                                        targetComponent.setUnifiedValueExpression("focus", expr);
                                }
                        }
                        else {
                                // this is a literal value --> parse and set on the component
                                targetComponent.setFocus(Float.valueOf((java.lang.String)focus));
                        }
                }
                // position, like direction, is either bound as an expression or set as text, with
                // no parsing.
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
        }
}
