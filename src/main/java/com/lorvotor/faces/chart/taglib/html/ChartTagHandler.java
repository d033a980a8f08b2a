/*
 * Facelets handler that copies the attributes written on a chart tag onto the newly created Chart
 * component. The inherited attribute wiring is switched off, and each attribute is handled by hand
 * in onComponentCreated, which Facelets calls after it creates the component. Each TagAttribute
 * field is looked up once, when the handler is built, and is null when the tag omits that
 * attribute; in that case the component property is left untouched. For most attributes, text that
 * UnifiedComponentTag.isValueExpression accepts is stored on the component as a unified value
 * expression. Literal text is converted directly, and anything else is first evaluated against the
 * FaceletContext and then converted.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.Chart;
import com.lorvotor.faces.chart.enumeration.ChartType;
import com.lorvotor.faces.chart.enumeration.ProjectionType;
import com.lorvotor.faces.chart.enumeration.SeriesGroupType;
import com.lorvotor.faces.chart.event.DataPointEvent;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;
import javax.faces.model.DataModel;

/**********************************************************************************
 * <b>ChartTagHandler</b>
 * <p>
 * The Chart tag handler.
 * </p>
 **********************************************************************************/
public class ChartTagHandler extends ComponentHandler {

  /**********************************************************************************
   * {@inheritDoc}
   **********************************************************************************/
  public ChartTagHandler(ComponentConfig config) {
    // The ComponentConfig carries the tag's attributes, which the field initializers below read
    // through getAttribute; Java runs those initializers only after this super call returns, so
    // the lookups see a configured handler.
    super(config);
  }

  /**
   * Left empty so that the inherited attribute-to-property mapping sets nothing; every property is
   * applied in onComponentCreated instead, so a new chart attribute needs both a field and a
   * branch there.
   */
  protected void setAttributes(FaceletContext ctx, Object instance) {
  }

  /**********************************************************************************
   * {@inheritDoc}
   **********************************************************************************/

  protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
    // The cast expects this handler to be registered only for Chart components; any other
    // component type raises ClassCastException before any attribute is applied.
    Chart targetComponent = (Chart)c;
    if (autoLayout != null) {
      // An expression is not evaluated here; it is wrapped and stored under the property name
      // autoLayout, so the component holds the binding rather than a fixed value.
      if (UnifiedComponentTag.isValueExpression(autoLayout.getValue())) {
        targetComponent.setUnifiedValueExpression("autoLayout", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), autoLayout.getValue()));
      } else if (autoLayout.isLiteral()) {
        // Boolean.valueOf is true only for the text true in any letter case, so autoLayout="yes"
        // quietly yields false instead of failing.
        targetComponent.setAutoLayout(Boolean.valueOf(autoLayout.getValue()));
      }
      else {
        // This branch runs for text that is neither literal nor accepted as an expression; a
        // Boolean result is used directly, and any other result is cast to String and parsed.
        Object o = autoLayout.getObject(ctx);
        if (o instanceof Boolean) {
          Boolean value = (Boolean)o;
          targetComponent.setAutoLayout(value);
        }
        else {
          targetComponent.setAutoLayout(Boolean.valueOf((String)autoLayout.getObject(ctx)));
        }
      }
    }
    if (chartType != null) {
      if (UnifiedComponentTag.isValueExpression(chartType.getValue())) {
        targetComponent.setUnifiedValueExpression("chartType", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), chartType.getValue()));
      } else if (chartType.isLiteral()) {
        // Literal chart type text is passed on as is, with no check against the ChartType
        // constants.
        targetComponent.setChartType(chartType.getValue());
      }
      else {
        Object o = chartType.getObject(ctx);
        // An evaluated ChartType is reduced to its name(), so the component receives a string in
        // every branch of this attribute.
        if (o instanceof ChartType) {
          ChartType value = (ChartType)o;
          targetComponent.setChartType(value.name());
        }
        else {
          targetComponent.setChartType((String)chartType.getObject(ctx));
        }
      }
    }
    if (ajaxEnabled != null) {
      if (UnifiedComponentTag.isValueExpression(ajaxEnabled.getValue())) {
        targetComponent.setUnifiedValueExpression("ajaxEnabled", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), ajaxEnabled.getValue()));
      } else if (ajaxEnabled.isLiteral()) {
        // parseBoolean ignores case and returns false for null or any other text, so
        // ajaxEnabled="TRUE" gives true and "on" gives false.
        targetComponent.setAjaxEnabled(Boolean.parseBoolean(ajaxEnabled.getValue()));
      }
      else {
        Object o = ajaxEnabled.getObject(ctx);
        // A String result from evaluation is parsed with the same parseBoolean rule as the literal
        // form.
        if (o instanceof String) {
          String value = (String)o;
          targetComponent.setAjaxEnabled(Boolean.parseBoolean(value));
        }
        else {
          targetComponent.setAjaxEnabled(Boolean.parseBoolean((String)ajaxEnabled.getObject(ctx)));
        }
      }
    }
    if (dataMapping != null) {
      if (UnifiedComponentTag.isValueExpression(dataMapping.getValue())) {
        targetComponent.setUnifiedValueExpression("dataMapping", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), dataMapping.getValue()));
      } else if (dataMapping.isLiteral()) {
        // dataMapping is handed over as plain text; no parsing or checking happens in this
        // handler.
        targetComponent.setDataMapping(dataMapping.getValue());
      }
      else {
        Object o = dataMapping.getObject(ctx);
        if (o instanceof String) {
          String value = (String)o;
          targetComponent.setDataMapping(value);
        }
        else {
          targetComponent.setDataMapping((String)dataMapping.getObject(ctx));
        }
      }
    }
  // The listener is bound as a method expression rather than a value expression, so the component
  // can invoke it with a DataPointEvent instead of reading it as a property.
  if (dataPointListener != null) {
     if (UnifiedComponentTag.isValueExpression(dataPointListener.getValue())) {
     // The listener's method expression takes DataPointEvent as its single parameter type. Only
     // an expression is honoured, and a literal dataPointListener is ignored.
     Class<?>[] args = {DataPointEvent.class};
     // The method expression is built immediately from the attribute text and the single parameter
     // type, not deferred like the value-expression branches.
     UnifiedMethodExpression listener = UnificationHelper.createUnifiedMethodExpression(ctx.getFacesContext(), dataPointListener.getValue(), args);
     // The component receives the method expression object itself through a dedicated setter, not
     // through setUnifiedValueExpression.
     targetComponent.setDataPointListener(listener);
     }
   }
    // dataSource has no literal form: literal text skips every branch below, so only expressions
    // or evaluated results can reach the component.
    if (dataSource != null) {
        if (UnifiedComponentTag.isValueExpression(dataSource.getValue())) {
          targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), dataSource.getValue()));
        } else if (!dataSource.isLiteral()) {
          // For non-literal text that is not accepted as an expression, the attribute is evaluated
          // first; a String result that is itself accepted as an expression is then bound under
          // dataSource.
          Object ref = dataSource.getObject(ctx);
          if (ref != null && ref instanceof String) {
            if (UnifiedComponentTag.isValueExpression((String)ref)) {
              targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), (String)ref));
            } else if(ref instanceof DataModel) {
                targetComponent.setDataSource((DataModel)ref);
            }
          }
        }
      }
    if (groupType != null) {
      if (UnifiedComponentTag.isValueExpression(groupType.getValue())) {
        targetComponent.setUnifiedValueExpression("groupType", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), groupType.getValue()));
      } else if (groupType.isLiteral()) {
        // Literal group type text is passed on unchecked; an evaluated SeriesGroupType is turned
        // into its name() below.
        targetComponent.setGroupType(groupType.getValue());
      }
      else {
        Object o = groupType.getObject(ctx);
        if (o instanceof SeriesGroupType) {
          SeriesGroupType value = (SeriesGroupType)o;
          targetComponent.setGroupType(value.name());
        }
        else {
          targetComponent.setGroupType((String)groupType.getObject(ctx));
        }
      }
    }
    if (paneStyle != null) {
      if (UnifiedComponentTag.isValueExpression(paneStyle.getValue())) {
        targetComponent.setUnifiedValueExpression("paneStyle", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), paneStyle.getValue()));
      } else if (paneStyle.isLiteral()) {
        // Pane style text goes straight to the component without parsing, as with style and
        // styleClass.
        targetComponent.setPaneStyle(paneStyle.getValue());
      }
      else {
        Object o = paneStyle.getObject(ctx);
        if (o instanceof String) {
          String value = (String)o;
          targetComponent.setPaneStyle(value);
        }
        else {
          targetComponent.setPaneStyle((String)paneStyle.getObject(ctx));
        }
      }
    }
    if (paneStyleClass != null) {
      if (UnifiedComponentTag.isValueExpression(paneStyleClass.getValue())) {
        targetComponent.setUnifiedValueExpression("paneStyleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), paneStyleClass.getValue()));
      } else if (paneStyleClass.isLiteral()) {
        targetComponent.setPaneStyleClass(paneStyleClass.getValue());
      }
      else {
        Object o = paneStyleClass.getObject(ctx);
        if (o instanceof String) {
          String value = (String)o;
          targetComponent.setPaneStyleClass(value);
        }
        else {
          targetComponent.setPaneStyleClass(paneStyleClass.getValue());
        }
      }
    }    
    if (perspective != null) {
      if (UnifiedComponentTag.isValueExpression(perspective.getValue())) {
        targetComponent.setUnifiedValueExpression("perspective", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), perspective.getValue()));
      } else if (perspective.isLiteral()) {
        // Float.valueOf accepts text such as "30" or "1.5e1", giving 30.0 and 15.0; non-numeric
        // text throws NumberFormatException while the view is being built.
        targetComponent.setPerspective(Float.valueOf(perspective.getValue()));
      }
      else {
        Object o = perspective.getObject(ctx);
        // A Float result is used as is; any other result is cast to String before parsing, so a
        // non-String result raises ClassCastException.
        if (o instanceof Float) {
          Float value = (Float)o;
          targetComponent.setPerspective(value);
        }
        else {
          targetComponent.setPerspective(Float.valueOf((String)perspective.getObject(ctx)));
        }
      }
    }
    if (projectionType != null) {
      if (UnifiedComponentTag.isValueExpression(projectionType.getValue())) {
        targetComponent.setUnifiedValueExpression("projectionType", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), projectionType.getValue()));
      } else if (projectionType.isLiteral()) {
        // Projection type text is passed on unchecked, in the same way as the chart type.
        targetComponent.setProjectionType(projectionType.getValue());
      }
      else {
        Object o = projectionType.getObject(ctx);
        // An evaluated ProjectionType is converted with name(), so the setter always receives
        // text.
        if (o instanceof ProjectionType) {
          ProjectionType value = (ProjectionType)o;
          targetComponent.setProjectionType(value.name());
        }
        else {
          targetComponent.setProjectionType((String)projectionType.getObject(ctx));
        }
      }
    }
    if (rotation != null) {
      if (UnifiedComponentTag.isValueExpression(rotation.getValue())) {
        targetComponent.setUnifiedValueExpression("rotation", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), rotation.getValue()));
      } else if (rotation.isLiteral()) {
        // Rotation stays text here even though perspective is numeric; this handler does no
        // parsing of it.
        targetComponent.setRotation(rotation.getValue());
      }
      else {
        Object o = rotation.getObject(ctx);
        if (o instanceof String) {
          String value = (String)o;
          targetComponent.setRotation(value);
        }
        else {
          targetComponent.setRotation((String)rotation.getObject(ctx));
        }
      }
    }    
    if (style != null) {
      if (UnifiedComponentTag.isValueExpression(style.getValue())) {
        targetComponent.setUnifiedValueExpression("style", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), style.getValue()));
      } else if (style.isLiteral()) {
        // Inline style text is passed through verbatim.
        targetComponent.setStyle(style.getValue());
      }
      else {
        Object o = style.getObject(ctx);
        if (o instanceof String) {
          String value = (String)o;
          targetComponent.setStyle(value);
        }
        else {
          targetComponent.setStyle((String)style.getObject(ctx));
        }
      }
    }
    if (styleClass != null) {
      if (UnifiedComponentTag.isValueExpression(styleClass.getValue())) {
        targetComponent.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), styleClass.getValue()));
      } else if (styleClass.isLiteral()) {
        // The literal style class is handed over unchanged; an expression form is bound above
        // under styleClass.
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
    
  }        
    


	/** autoLayout attribute.*/    
	private TagAttribute autoLayout = getAttribute("autoLayout");
	/** chartType attribute.*/    
	private TagAttribute chartType = getAttribute("chartType");
	/** dataMapping attribute.*/    
	private TagAttribute dataMapping = getAttribute("dataMapping");	
	/**
	 * Read like the other attributes, but used only in its expression form when the component is
	 * created.
	 */
	private TagAttribute dataPointListener = getAttribute("dataPointListener");  
	/** dataSource attribute.*/    
  private TagAttribute dataSource = getAttribute("dataSource");
	/** groupType attribute.*/    
	private TagAttribute groupType = getAttribute("groupType");
	/** paneStyle attribute.*/    
	private TagAttribute paneStyle = getAttribute("paneStyle");
	/** paneStyleClass attribute.*/    
	private TagAttribute paneStyleClass = getAttribute("paneStyleClass");  
	/** perspective attribute.*/    
	private TagAttribute perspective = getAttribute("perspective");
	/** projectionType attribute.*/    
	private TagAttribute projectionType = getAttribute("projectionType");
	/** rotation attribute.*/    
	private TagAttribute rotation = getAttribute("rotation");
	/** style attribute.*/    
	private TagAttribute style = getAttribute("style");
	/** styleClass attribute.*/    
	private TagAttribute styleClass = getAttribute("styleClass");
	/** ajaxEnabled attribute.*/	
	private TagAttribute ajaxEnabled = getAttribute("ajaxEnabled");   
}
