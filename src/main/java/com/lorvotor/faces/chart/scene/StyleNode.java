/*
 * Wraps one Style and answers rendering queries about it, mostly by passing the stored style to
 * StyleHelper, which turns it into AWT colours, fonts, strokes and fill settings. setStyle returns
 * the node itself, so it can be chained right after construction, as StyledRectangle does. The
 * four border getters at the end read the Style directly and supply their own defaults when the
 * style or the property is null.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.shared.component.html.Length;
import com.lorvotor.faces.shared.component.html.Style;
import com.lorvotor.faces.shared.enumeration.BorderStyle;
import com.lorvotor.faces.shared.helpers.StyleHelper;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;

public class StyleNode
{
	private Style style;
	
	public StyleNode setStyle( Style style )
	{
		this.style = style;
		return this;
	}
	
	/**
	 * The helper names differ from these: text colour comes from StyleHelper.getLineColor, and
	 * getLineColor below comes from StyleHelper.getBorderColor.
	 */
	public Color getTextColor()
	{
		return StyleHelper.getLineColor(style);
	}
	
	public Font getFont()
	{
		return StyleHelper.getFont(style);
	}
	
	public Color getShadowColor()
	{
		return StyleHelper.getShadowColor(style);
	}
	
	public Color getLineColor()
	{
		return StyleHelper.getBorderColor(style);
	}
	
	public BasicStroke getLineStroke()
	{
		return StyleHelper.getLineStroke(style);
	}
	
	public String getFillTexture()
	{
		return StyleHelper.getFillTexture(style);
	}
	
	public StyleHelper.Gradient getFillGradient()
	{
		return StyleHelper.getFillGradient(style);
	}
	
	public Color getFillColor()
	{
		return StyleHelper.getFillColor(style);
	}
	
	public boolean isFillTextureRepeatX()
	{
		return StyleHelper.isFillTextureRepeatX(style);
	}
	
	public boolean isFillTextureRepeatY()
	{
		return StyleHelper.isFillTextureRepeatY(style);
	}
	
	public float getShininess()
	{
		return StyleHelper.getShininess(style);
	}
	
	public Color getSpecularColor()
	{
		return StyleHelper.getSpecularColor(style);
	}
	
	public boolean isReflective()
	{
		return StyleHelper.isReflective(style);
	}
	
	/**
	 * Gives 0 when either the style or its cap style is null; otherwise it gives the stored
	 * number's intValue.
	 */
	public int getBorderCapStyle()
	{
		return style != null && style.getBorderCapStyle() != null ? style.getBorderCapStyle().intValue() : 0;
	}
	
	public int getBorderJoinStyle()
	{
		return style != null && style.getBorderJoinStyle() != null ? style.getBorderJoinStyle().intValue() : 0;
	}
	
	/**
	 * Falls back to SOLID, whereas StyledRectangle reports NONE when it has no style at all.
	 */
	public BorderStyle getBorderStyle()
	{
		return style != null && style.getBorderStyle() != null ? style.getBorderStyle() : BorderStyle.SOLID;
	}
	
	/**
	 * The length's unit is ignored, so a border width of 10% gives 10, not a share of any size; a
	 * missing style or width gives 0.
	 */
	public float getBorderWidth()
	{
		Length dim = style != null ? style.getBorderWidth() : null;
		return dim != null ? (float)dim.getValue() : 0;
	}
}
