/*
 * Facelets handler for the grid line tag. Once the component exists, it applies range, styleClass,
 * tickCaption and value in onComponentCreated, with the inherited attribute mapping switched off.
 * It works on the component through the Mark type. Each attribute field is null when the tag omits
 * it; text accepted as an expression is bound under the property name, literal text is converted
 * directly, and other text is evaluated against the FaceletContext. range and value are converted
 * to Float, while styleClass and tickCaption remain strings.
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

/**********************************************************************************
 * <b>GridLineTagHandler</b>
 * <p> 
 * The grid line tag handler. 
 * </p>
 **********************************************************************************/
public class GridLineTagHandler extends ComponentHandler {

	/**********************************************************************************
	 * {@inheritDoc}
	 **********************************************************************************/
  public GridLineTagHandler(ComponentConfig config) {
    // The field initializers below call getAttribute on the configuration stored by this super
    // call, and Java runs them only after it returns.
    super(config);
  }

	/**
	 * Empty so the inherited mapping sets no properties; onComponentCreated is the only place
	 * attributes reach the component.
	 */
	protected void setAttributes(FaceletContext ctx, Object instance) {
	}

	/**********************************************************************************
	 * {@inheritDoc}
	 **********************************************************************************/

  protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
    // The created component is cast to Mark, which supplies all four setters used below; any other
    // component type raises ClassCastException.
    Mark targetComponent = (Mark)c;
    if (range != null) {
      if (UnifiedComponentTag.isValueExpression(range.getValue())) {
        targetComponent.setUnifiedValueExpression("range", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), range.getValue()));
      } else if (range.isLiteral()) {
        // Literal range text is parsed at once, so range="0.5" stores Float 0.5 and non-numeric
        // text throws NumberFormatException.
        targetComponent.setRange(Float.valueOf(range.getValue()));
      }
      else {
        Object o = range.getObject(ctx);
        // An evaluated Float is used directly; any other result is cast to String and parsed.
        if (o instanceof Float) {
          Float value = (Float)o;
          targetComponent.setRange(value);
        }
        else {
          targetComponent.setRange(Float.valueOf((String)range.getObject(ctx)));
        }
      }
    }
    if (styleClass != null) {
      if (UnifiedComponentTag.isValueExpression(styleClass.getValue())) {
        targetComponent.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), styleClass.getValue()));
      } else if (styleClass.isLiteral()) {
        targetComponent.setStyleClass(styleClass.getValue());
      }
      else {
        Object o = styleClass.getObject(ctx);
        if (o instanceof String) {
          String value = (String)o;
          targetComponent.setStyleClass(value);
        }
        else {
          targetComponent.setStyleClass(styleClass.getValue());
        }
      }
    }
    if (tickCaption != null) {
      if (UnifiedComponentTag.isValueExpression(tickCaption.getValue())) {
        targetComponent.setUnifiedValueExpression("tickCaption", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), tickCaption.getValue()));
      } else if (tickCaption.isLiteral()) {
        // Tick caption text is copied without conversion.
        targetComponent.setTickCaption(tickCaption.getValue());
      }
      else {
        Object o = tickCaption.getObject(ctx);
        if (o instanceof String) {
          String value = (String)o;
          targetComponent.setTickCaption(value);
        }
        else {
          targetComponent.setTickCaption((String)tickCaption.getObject(ctx));
        }
      }
    }
    if (value != null) {
      if (UnifiedComponentTag.isValueExpression(value.getValue())) {
        targetComponent.setUnifiedValueExpression("value", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), value.getValue()));
      } else if (value.isLiteral()) {
        // Literal value text is parsed like range, so value="100" becomes Float 100.0.
        targetComponent.setValue(Float.valueOf(value.getValue()));
      }
      else {
        Object o = value.getObject(ctx);
        if (o instanceof Float) {
          // This local Float shadows the value attribute field inside the if block only; the else
          // branch below refers to the field again.
          Float value = (Float)o;
          targetComponent.setValue(value);
        }
        else {
          targetComponent.setValue(Float.valueOf((String)value.getObject(ctx)));
        }
      }
    }
  }

  /** range attribute.*/    
	private TagAttribute range = getAttribute("range");
  /** styleClass attribute.*/    
	private TagAttribute styleClass = getAttribute("styleClass");
	/** tickCaption attribute.*/    
	private TagAttribute tickCaption = getAttribute("tickCaption");  
	/** value attribute.*/    
	private TagAttribute value = getAttribute("value");  
}
