/*
 * Copies the attributes of a JSP chart-series tag onto a Series component. The container calls the
 * setters, and each one stores an attribute's expression without evaluating it. The inherited tag
 * lifecycle then calls setProperties. For each attribute that was given, setProperties either
 * hands a dynamic expression to the component under the property's name, or converts a literal to
 * a number, boolean or string and sets it directly. Attributes that were never set stay null and
 * are skipped, and release clears every stored attribute so a reused handler starts empty.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.Series;
import com.lorvotor.faces.shared.helpers.TagHelper;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

/**
 * JSP tag handler for the Series chart component.
 */
public class SeriesTag extends UnifiedComponentTag {

  /**
   * Tells the JSF tag machinery which component to create for this tag: the type constant declared
   * on Series, which setProperties later casts back to.
   */
  public String getComponentType() {
    return Series.COMPONENT_TYPE;
  }

  /**
   * Returns null, so no renderer type is supplied for the created Series component.
   */
  public String getRendererType() {
    return null;
  }

  /**
   * Clears the parent's state first, then every attribute field. setProperties skips only null
   * fields, so a pooled handler that was not cleared would push a previous tag's attributes onto
   * the next component. Any new attribute field must be reset here as well.
   */
  public void release() {
    super.release();
    chartType = null;
    close = null;
    clusterWidth = null;
    columnWidth = null;
    dataMapping = null;
    dataSource = null;
    dataStyleClass = null;
    explodedRadius = null;
    high = null;
    innerRadius = null;
    legendCaption = null;
    legendCaptionStyleClass = null;
    low = null;
    markerBulletSize = null;
    markerBulletStyleClass = null;
    markerBulletType = null;
    markerBulletVisible = null;
    markerCaption = null;
    markerCaptionStyleClass = null;
    markerCaptionVisible = null;
    open = null;
    radius = null;
    shapeType = null;
    startAngle = null;
    tooltipCaption = null;
    value = null;
  }
  
  /**
   * Each setter below stores the expression the container passes for the attribute of the same
   * name. Nothing is evaluated or converted until setProperties runs.
   */
  public void setChartType(ValueExpression newValue) {
    chartType = newValue;
  }

  public void setClose(ValueExpression newValue) {
    close = newValue;
  }

  public void setClusterWidth(ValueExpression newValue) {
    clusterWidth = newValue;
  }

  public void setColumnWidth(ValueExpression newValue) {
    columnWidth = newValue;
  }

  public void setDataMapping(ValueExpression newValue) {
    dataMapping = newValue;
  }

  /**
   * dataSource is stored like the others, but setProperties forwards it only when
   * isValueExpression accepts it; any other value set here never reaches the component.
   */
  public void setDataSource(ValueExpression newValue) {
    dataSource = newValue;
  }

  public void setDataStyleClass(ValueExpression newValue) {
    dataStyleClass = newValue;
  }

  public void setExplodedRadius(ValueExpression newValue) {
    explodedRadius = newValue;
  }

  public void setHigh(ValueExpression newValue) {
    high = newValue;
  }

  public void setInnerRadius(ValueExpression newValue) {
    innerRadius = newValue;
  }

  public void setLegendCaption(ValueExpression newValue) {
    legendCaption = newValue;
  }

  public void setLegendCaptionStyleClass(ValueExpression newValue) {
    legendCaptionStyleClass = newValue;
  }

  public void setLow(ValueExpression newValue) {
    low = newValue;
  }

  public void setMarkerBulletSize(ValueExpression newValue) {
    markerBulletSize = newValue;
  }

  public void setMarkerBulletStyleClass(ValueExpression newValue) {
    markerBulletStyleClass = newValue;
  }

  public void setMarkerBulletType(ValueExpression newValue) {
    markerBulletType = newValue;
  }

  /**
   * markerBulletVisible is one of two boolean attributes. setProperties converts its literal text
   * with Boolean.valueOf rather than TagHelper.parseNumber.
   */
  public void setMarkerBulletVisible(ValueExpression newValue) {
    markerBulletVisible = newValue;
  }

  public void setMarkerCaption(ValueExpression newValue) {
    markerCaption = newValue;
  }

  public void setMarkerCaptionStyleClass(ValueExpression newValue) {
    markerCaptionStyleClass = newValue;
  }

  public void setMarkerCaptionVisible(ValueExpression newValue) {
    markerCaptionVisible = newValue;
  }

  public void setOpen(ValueExpression newValue) {
    open = newValue;
  }

  public void setRadius(ValueExpression newValue) {
    radius = newValue;
  }

  public void setShapeType(ValueExpression newValue) {
    shapeType = newValue;
  }

  public void setStartAngle(ValueExpression newValue) {
    startAngle = newValue;
  }

  public void setTooltipCaption(ValueExpression newValue) {
    tooltipCaption = newValue;
  }

  /**
   * value is numeric, like close or radius, and takes the same literal-parsing path in
   * setProperties.
   */
  public void setValue(ValueExpression newValue) {
    value = newValue;
  }
  
  /**
   * Set component property values.
   */
  protected void setProperties(UIComponent component) {
    // The parent's properties are applied first. The cast then assumes the component built from
    // getComponentType is a Series; any other component would throw ClassCastException here.
    super.setProperties(component);
    Series targetComponent = (Series)component;
    // String attributes such as chartType follow one pattern. An expression is stored on the
    // component as a unified expression under the property name, even when it is a literal. A
    // value not recognized as an expression is cast to String and set directly.
    if (this.chartType != null) {
      if (isValueExpression(this.chartType)) {
        targetComponent.setUnifiedValueExpression("chartType", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.chartType));
      }
      else {
        targetComponent.setChartType((java.lang.String)this.chartType);
      }
    }
    // Numeric attributes take a three-way path: a non-literal expression is kept for later
    // evaluation, a literal expression has its text parsed now by TagHelper.parseNumber, and a
    // plain string is parsed the same way. For example, close="12.5" is literal, so "12.5" is
    // parsed and passed to setClose and no expression is kept. close="#{bean.close}" is stored
    // under "close" instead.
    if (this.close != null) {
      if (isValueExpression(this.close)) {
        UnifiedValueExpression ve = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.close);
        // isLiteral separates constant text from real bindings. For a constant, the component
        // receives a plain parsed number instead of an expression object.
        if (ve.isLiteral())
          targetComponent.setClose(TagHelper.parseNumber(ve.getExpressionString()));
        else
          targetComponent.setUnifiedValueExpression("close", ve);
      }
      else {
        // This cast assumes that anything isValueExpression rejects is a String; a value of
        // another type would throw ClassCastException.
        targetComponent.setClose(TagHelper.parseNumber((String)this.close));
      }
    }
    // clusterWidth and columnWidth below take the same numeric path as close.
    if (this.clusterWidth != null) {
      if (isValueExpression(this.clusterWidth)) {
        UnifiedValueExpression ve = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.clusterWidth);
        if (ve.isLiteral())
          targetComponent.setClusterWidth(TagHelper.parseNumber(ve.getExpressionString()));
        else
          targetComponent.setUnifiedValueExpression("clusterWidth", ve);
      }
      else {
        targetComponent.setClusterWidth(TagHelper.parseNumber((String)this.clusterWidth));
      }
    }
    if (this.columnWidth != null) {
      if (isValueExpression(this.columnWidth)) {
        UnifiedValueExpression ve = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.columnWidth);
        if (ve.isLiteral())
          targetComponent.setColumnWidth(TagHelper.parseNumber(ve.getExpressionString()));
        else
          targetComponent.setUnifiedValueExpression("columnWidth", ve);
      }
      else {
        targetComponent.setColumnWidth(TagHelper.parseNumber((String)this.columnWidth));
      }
    }
    // dataMapping follows the string pattern described for chartType.
    if (this.dataMapping != null) {
      if (isValueExpression(this.dataMapping)) {
        targetComponent.setUnifiedValueExpression("dataMapping", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.dataMapping));
      }
      else {
        targetComponent.setDataMapping((java.lang.String)this.dataMapping);
      }
    }
    // Unlike the other string attributes, dataSource has no else branch. Only an expression is
    // passed to the component, and any other non-null value leaves the component unchanged.
    if (this.dataSource != null) {
      if (isValueExpression(this.dataSource)) {
        targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.dataSource));
      }
    }
    if (this.dataStyleClass != null) {
      if (isValueExpression(this.dataStyleClass)) {
        targetComponent.setUnifiedValueExpression("dataStyleClass", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.dataStyleClass));
      }
      else {
        targetComponent.setDataStyleClass((java.lang.String)this.dataStyleClass);
      }
    }
    // explodedRadius, like innerRadius and radius further down, takes the numeric path.
    if (this.explodedRadius != null) {
      if (isValueExpression(this.explodedRadius)) {
        UnifiedValueExpression ve = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.explodedRadius);
        if (ve.isLiteral())
          targetComponent.setExplodedRadius(TagHelper.parseNumber(ve.getExpressionString()));
        else
          targetComponent.setUnifiedValueExpression("explodedRadius", ve);
      }
      else {
        targetComponent.setExplodedRadius(TagHelper.parseNumber((String)this.explodedRadius));
      }
    }
    // high uses the numeric path, as do low, open and close. In every branch of this method, the
    // name passed to setUnifiedValueExpression is the same as the tag attribute name.
    if (this.high != null) {
      if (isValueExpression(this.high)) {
        UnifiedValueExpression ve = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.high);
        if (ve.isLiteral())
          targetComponent.setHigh(TagHelper.parseNumber(ve.getExpressionString()));
        else
          targetComponent.setUnifiedValueExpression("high", ve);
      }
      else {
        targetComponent.setHigh(TagHelper.parseNumber((String)this.high));
      }
    }
    if (this.innerRadius != null) {
      if (isValueExpression(this.innerRadius)) {
        UnifiedValueExpression ve = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.innerRadius);
        if (ve.isLiteral())
          targetComponent.setInnerRadius(TagHelper.parseNumber(ve.getExpressionString()));
        else
          targetComponent.setUnifiedValueExpression("innerRadius", ve);
      }
      else {
        targetComponent.setInnerRadius(TagHelper.parseNumber((String)this.innerRadius));
      }
    }
    // legendCaption and legendCaptionStyleClass below both use the string pattern, so an
    // expression is kept even when it contains only constant text.
    if (this.legendCaption != null) {
      if (isValueExpression(this.legendCaption)) {
        targetComponent.setUnifiedValueExpression("legendCaption", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.legendCaption));
      }
      else {
        targetComponent.setLegendCaption((java.lang.String)this.legendCaption);
      }
    }
    if (this.legendCaptionStyleClass != null) {
      if (isValueExpression(this.legendCaptionStyleClass)) {
        targetComponent.setUnifiedValueExpression("legendCaptionStyleClass", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.legendCaptionStyleClass));
      }
      else {
        targetComponent.setLegendCaptionStyleClass((java.lang.String)this.legendCaptionStyleClass);
      }
    }
    if (this.low != null) {
      if (isValueExpression(this.low)) {
        UnifiedValueExpression ve = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.low);
        if (ve.isLiteral())
          targetComponent.setLow(TagHelper.parseNumber(ve.getExpressionString()));
        else
          targetComponent.setUnifiedValueExpression("low", ve);
      }
      else {
        targetComponent.setLow(TagHelper.parseNumber((String)this.low));
      }
    }
    // markerBulletSize is numeric; a literal such as "8" is parsed once here and set through
    // setMarkerBulletSize.
    if (this.markerBulletSize != null) {
      if (isValueExpression(this.markerBulletSize)) {
        UnifiedValueExpression ve = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.markerBulletSize);
        if (ve.isLiteral())
          targetComponent.setMarkerBulletSize(TagHelper.parseNumber(ve.getExpressionString()));
        else
          targetComponent.setUnifiedValueExpression("markerBulletSize", ve);
      }
      else {
        targetComponent.setMarkerBulletSize(TagHelper.parseNumber((String)this.markerBulletSize));
      }
    }
    // markerBulletStyleClass and markerBulletType are strings; their non-expression values are
    // cast and set as given, with no parsing.
    if (this.markerBulletStyleClass != null) {
      if (isValueExpression(this.markerBulletStyleClass)) {
        targetComponent.setUnifiedValueExpression("markerBulletStyleClass", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.markerBulletStyleClass));
      }
      else {
        targetComponent.setMarkerBulletStyleClass((java.lang.String)this.markerBulletStyleClass);
      }
    }
    if (this.markerBulletType != null) {
      if (isValueExpression(this.markerBulletType)) {
        targetComponent.setUnifiedValueExpression("markerBulletType", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.markerBulletType));
      }
      else {
        targetComponent.setMarkerBulletType((java.lang.String)this.markerBulletType);
      }
    }
    // Boolean attributes use Boolean.valueOf instead of parseNumber. markerBulletVisible="TRUE"
    // sets true, while "yes", "1" or an empty literal all set false rather than failing.
    if (this.markerBulletVisible != null) {
      if (isValueExpression(this.markerBulletVisible)) {
        UnifiedValueExpression ve = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.markerBulletVisible);
        if (ve.isLiteral())
          targetComponent.setMarkerBulletVisible(Boolean.valueOf(ve.getExpressionString()));
        else
          targetComponent.setUnifiedValueExpression("markerBulletVisible", ve);
      }
      else {
        targetComponent.setMarkerBulletVisible(Boolean.valueOf((String)this.markerBulletVisible));
      }
    }
    // markerCaption and markerCaptionStyleClass take the string path, the same as legendCaption.
    if (this.markerCaption != null) {
      if (isValueExpression(this.markerCaption)) {
        targetComponent.setUnifiedValueExpression("markerCaption", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.markerCaption));
      }
      else {
        targetComponent.setMarkerCaption((java.lang.String)this.markerCaption);
      }
    }
    if (this.markerCaptionStyleClass != null) {
      if (isValueExpression(this.markerCaptionStyleClass)) {
        targetComponent.setUnifiedValueExpression("markerCaptionStyleClass", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.markerCaptionStyleClass));
      }
      else {
        targetComponent.setMarkerCaptionStyleClass((java.lang.String)this.markerCaptionStyleClass);
      }
    }
    // markerCaptionVisible converts exactly like markerBulletVisible; only text equal to "true",
    // ignoring case, yields true.
    if (this.markerCaptionVisible != null) {
      if (isValueExpression(this.markerCaptionVisible)) {
        UnifiedValueExpression ve = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.markerCaptionVisible);
        if (ve.isLiteral())
          targetComponent.setMarkerCaptionVisible(Boolean.valueOf(ve.getExpressionString()));
        else
          targetComponent.setUnifiedValueExpression("markerCaptionVisible", ve);
      }
      else {
        targetComponent.setMarkerCaptionVisible(Boolean.valueOf((String)this.markerCaptionVisible));
      }
    }
    // open is the last of the four numeric attributes handled alongside high, low and close.
    if (this.open != null) {
      if (isValueExpression(this.open)) {
        UnifiedValueExpression ve = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.open);
        if (ve.isLiteral())
          targetComponent.setOpen(TagHelper.parseNumber(ve.getExpressionString()));
        else
          targetComponent.setUnifiedValueExpression("open", ve);
      }
      else {
        targetComponent.setOpen(TagHelper.parseNumber((String)this.open));
      }
    }
    // radius is numeric; a non-literal expression is stored under "radius" rather than evaluated
    // at tag time.
    if (this.radius != null) {
      if (isValueExpression(this.radius)) {
        UnifiedValueExpression ve = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.radius);
        if (ve.isLiteral())
          targetComponent.setRadius(TagHelper.parseNumber(ve.getExpressionString()));
        else
          targetComponent.setUnifiedValueExpression("radius", ve);
      }
      else {
        targetComponent.setRadius(TagHelper.parseNumber((String)this.radius));
      }
    }
    // shapeType uses the string pattern, with no parsing of its value.
    if (this.shapeType != null) {
      if (isValueExpression(this.shapeType)) {
        targetComponent.setUnifiedValueExpression("shapeType", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.shapeType));
      }
      else {
        targetComponent.setShapeType((java.lang.String)this.shapeType);
      }
    }
    // startAngle is parsed as a number like the other numeric attributes. A literal such as "90"
    // is handed to setStartAngle as whatever TagHelper.parseNumber returns for that text.
    if (this.startAngle != null) {
      if (isValueExpression(this.startAngle)) {
        UnifiedValueExpression ve = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.startAngle);
        if (ve.isLiteral())
          targetComponent.setStartAngle(TagHelper.parseNumber(ve.getExpressionString()));
        else
          targetComponent.setUnifiedValueExpression("startAngle", ve);
      }
      else {
        targetComponent.setStartAngle(TagHelper.parseNumber((String)this.startAngle));
      }
    }
    // tooltipCaption uses the string pattern, the same as markerCaption.
    if (this.tooltipCaption != null) {
      if (isValueExpression(this.tooltipCaption)) {
        targetComponent.setUnifiedValueExpression("tooltipCaption", UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.tooltipCaption));
      }
      else {
        targetComponent.setTooltipCaption((java.lang.String)this.tooltipCaption);
      }
    }
    // value is the last numeric attribute. A literal such as "42" is parsed at once, while an
    // expression is stored under "value" on the component.
    if (this.value != null) {
      if (isValueExpression(this.value)) {
        UnifiedValueExpression ve = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.value);
        if (ve.isLiteral())
          targetComponent.setValue(TagHelper.parseNumber(ve.getExpressionString()));
        else
          targetComponent.setUnifiedValueExpression("value", ve);
      }
      else {
        targetComponent.setValue(TagHelper.parseNumber((String)this.value));
      }
    }
  }

  /**
   * The fields are typed Object, but the setters assign only ValueExpression instances.
   * setProperties relies on isValueExpression to tell expressions apart and casts anything else to
   * String. A null field means the attribute was absent from the tag, or that release has run
   * since it was set.
   */
  private Object chartType; // javax.el.ValueExpression
  private Object close; // javax.el.ValueExpression
  private Object clusterWidth; // javax.el.ValueExpression
  private Object columnWidth; // javax.el.ValueExpression
  private Object dataMapping; // javax.el.ValueExpression
  private Object dataSource; // javax.el.ValueExpression
  private Object dataStyleClass; // javax.el.ValueExpression
  private Object explodedRadius; // javax.el.ValueExpression
  private Object high; // javax.el.ValueExpression
  private Object innerRadius; // javax.el.ValueExpression
  private Object legendCaption; // javax.el.ValueExpression
  private Object legendCaptionStyleClass; // javax.el.ValueExpression
  private Object low; // javax.el.ValueExpression
  private Object markerBulletSize; // javax.el.ValueExpression
  private Object markerBulletStyleClass; // javax.el.ValueExpression
  private Object markerBulletType; // javax.el.ValueExpression
  private Object markerBulletVisible; // javax.el.ValueExpression
  private Object markerCaption; // javax.el.ValueExpression
  private Object markerCaptionStyleClass; // javax.el.ValueExpression
  private Object markerCaptionVisible; // javax.el.ValueExpression
  private Object open; // javax.el.ValueExpression
  private Object radius; // javax.el.ValueExpression
  private Object shapeType; // javax.el.ValueExpression
  private Object startAngle; // javax.el.ValueExpression
  private Object tooltipCaption; // javax.el.ValueExpression
  private Object value; // javax.el.ValueExpression
}
