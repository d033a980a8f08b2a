/*
 * JSP tag class for a grid strip, with the same attribute handling as the grid line tag but aimed
 * at the GridStrip component. The container passes each attribute present on the tag to a setter
 * as a value expression, and setProperties later applies the stored values to the created
 * component. Untyped fields let setProperties tell expressions from plain text with
 * UnifiedComponentTag.isValueExpression. range and value are converted to Float, and styleClass
 * and tickCaption are kept as text. release resets every field so a reused tag holds no earlier
 * values.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.GridStrip;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

/**********************************************************************************
 * <b>GridStripTag</b>
 * <p>
 * The grid strip tag.
 * </p>
 **********************************************************************************/

public class GridStripTag extends UnifiedComponentTag {

  /** range.*/
  private Object range;
  /** styleClass.*/
  private Object styleClass;
  /** tickCaption.*/
  private Object tickCaption;
  /** value.*/
  private Object value;

  /**********************************************************************************
   * {@inheritDoc}
   **********************************************************************************/
  public String getComponentType() {
    // Names the component type JSF creates for this tag; it must match the GridStrip cast in
    // setProperties.
    return GridStrip.COMPONENT_TYPE;
  }

  /**********************************************************************************
   * {@inheritDoc}
   **********************************************************************************/
  public String getRendererType() {
    // Returning null leaves rendering to the component itself, with no separate renderer looked
    // up.
    return null;
  }

  /**********************************************************************************
   * {@inheritDoc}
   **********************************************************************************/
  public void release() {
    // The superclass is released first, then the four attribute fields are cleared, so each use of
    // a reused tag begins with none set.
    super.release();
    this.range = null;
    this.styleClass = null;
    this.tickCaption = null;
    this.value = null;
  }

  /**********************************************************************************
   * Set the range attibute.
   * 
   * @param newValue The new value
   **********************************************************************************/
  public void setRange(ValueExpression newValue) {
    // Kept as Object until setProperties checks whether it holds an expression.
    this.range = newValue;
  }

  /**********************************************************************************
   * Set the styleClass attibute.
   * 
   * @param newValue The new value
   **********************************************************************************/
  public void setStyleClass(ValueExpression newValue) {
    this.styleClass = newValue;
  }

  /**********************************************************************************
   * Set the tickCaption attibute.
   * 
   * @param newValue The new value
   **********************************************************************************/
  public void setTickCaption(ValueExpression newValue) {
    this.tickCaption = newValue;
  }

  /**********************************************************************************
   * Set the value attibute.
   * 
   * @param newValue The new value
   **********************************************************************************/
  public void setValue(ValueExpression newValue) {
    this.value = newValue;
  }

  /**********************************************************************************
   * {@inheritDoc}
   **********************************************************************************/
  protected void setProperties(UIComponent component) {
    // The superclass sets shared properties first; the grid strip attributes are applied after it.
    super.setProperties(component);
    GridStrip targetComponent = (GridStrip) component;
    if (this.range != null) {
      if (UnifiedComponentTag.isValueExpression(this.range)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.range);
        // A literal expression such as 3 is parsed into Float 3.0 right away; any other expression
        // is bound under range for the component to evaluate.
        if (expr.isLiteral()) {
          targetComponent.setRange(Float.valueOf(expr.getExpressionString()));
        } else {
          targetComponent.setUnifiedValueExpression("range", expr);
        }
      } else {
        // Non-expression input is cast to String and parsed, so "x" throws NumberFormatException
        // while the component is set up.
        targetComponent.setRange(Float.valueOf((String) this.range));
      }
    }

    if (this.styleClass != null) {
      // Style class is text, so its expression is bound whether literal or not, with no parsing
      // step.
      if (UnifiedComponentTag.isValueExpression(this.styleClass)) {
        targetComponent.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(
            getFacesContext(), this.styleClass));
      } else {
        targetComponent.setStyleClass((String) this.styleClass);
      }
    }

    if (this.tickCaption != null) {
      if (UnifiedComponentTag.isValueExpression(this.tickCaption)) {
        targetComponent.setUnifiedValueExpression("tickCaption", UnificationHelper.createUnifiedValueExpression(
            getFacesContext(), this.tickCaption));
      } else {
        // Plain tick caption text is copied as is.
        targetComponent.setTickCaption((String) this.tickCaption);
      }
    }

    if (this.value != null) {
      if (UnifiedComponentTag.isValueExpression(this.value)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.value);
        // The value attribute uses the same literal-or-bound rule as range, so a literal 0 becomes
        // Float 0.0.
        if (expr.isLiteral()) {
          targetComponent.setValue(Float.valueOf(expr.getExpressionString()));
        } else {
          targetComponent.setUnifiedValueExpression("value", expr);
        }
      } else {
        // As with range, the cast and parse fail on anything other than numeric text.
        targetComponent.setValue(Float.valueOf((String) this.value));
      }
    }
  }

}
