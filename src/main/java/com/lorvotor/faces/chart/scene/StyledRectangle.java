/*
 * Lays out a CSS-like box model for a chart area. From a parent rectangle and a Style, it computes
 * four nested rectangles, bounds, border, padding and content, each inset from the one before by
 * margins, border width and padding. The constructor places bounds inside the parent from left,
 * top, width, right, height and bottom and then works inward. setBoundsRectangle starts from given
 * outer bounds and works inward, while setContentRectangle starts from a given content rectangle
 * and works outward. All three store a StyleNode and the border properties taken from the style,
 * and moveTo shifts the four rectangles together.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.geometry.Rectangle2i;
import com.lorvotor.faces.chart.helper.TraceHelper;
import com.lorvotor.faces.shared.component.html.Length;
import com.lorvotor.faces.shared.component.html.Style;
import com.lorvotor.faces.shared.enumeration.BorderStyle;
import com.lorvotor.faces.shared.enumeration.LengthUnit;

import java.awt.Color;

public class StyledRectangle extends RenderableNode
{
	private static final long serialVersionUID = 1L;
	/**
	 * Created on the first getChildren call and given the StyleNode held at that moment; a later
	 * layout call that replaces styleNode does not reach a list that already exists.
	 */
	private NodeList children = null;
	
	public NodeList getChildren()
	{
		if (children == null)
		{
			children = new NodeList();
			children.setStyleNode( this.styleNode );
		}
		
		return children;
	}
	
	/**
	 * Leaves all four rectangles null, so setBoundsRectangle or setContentRectangle must run
	 * before moveTo, which dereferences them.
	 */
	public StyledRectangle() {}
	
	public StyledRectangle( Rectangle2i parent, Style cssStyle )
	{
		bounds = new Rectangle2i();
		
		// With no style, the box fills the parent exactly; the parent's offset is added further
		// down.
		if ( cssStyle == null )
		{
			bounds.x = 0;
			bounds.y = 0;
			bounds.w = parent.w;
			bounds.h = parent.h;
		}
		else
		{
			// Left takes precedence, and with left, width wins over right. Right is treated as a
			// coordinate from the parent's left edge, so w = right - left: with parent.w 200, left
			// 20 and right 150, w is 130.
			if ( cssStyle.getLeft() != null )
			{
				bounds.x = StyledRectangle.getDimension( cssStyle.getLeft(), parent.w );
				
				if ( cssStyle.getWidth() != null )
				{
					bounds.w = StyledRectangle.getDimension( cssStyle.getWidth(), parent.w );
				}
				else if ( cssStyle.getRight() != null )
				{
					bounds.w = StyledRectangle.getDimension( cssStyle.getRight(), parent.w ) - bounds.x;
				}
				else
				{
					// Neither width nor right: the box reaches the parent's right edge.
					bounds.w = parent.w - bounds.x;
				}
			}
			else
			{
				// Without left, the box starts at the parent's left edge; when width and right are
				// both given, only a trace note is written and the width is kept.
				bounds.x = 0;
				
				if ( cssStyle.getWidth() != null )
				{
					bounds.w = StyledRectangle.getDimension( cssStyle.getWidth(), parent.w );
					
					if ( cssStyle.getRight() != null )
					{
						TraceHelper.internal(this,"not deriving from width and right");
					}
				}
				else
				{
					if ( cssStyle.getRight() != null )
					{
						// bounds.x is 0 here, so the width equals the right value itself.
						bounds.w = StyledRectangle.getDimension( cssStyle.getRight(), parent.w ) - bounds.x;
					}
					else
					{
						bounds.w = parent.w - bounds.x;
					}
				}
			}
			
			// Vertical layout follows the horizontal rules, with top, height and bottom in place
			// of left, width and right.
			if ( cssStyle.getTop() != null )
			{
				bounds.y = StyledRectangle.getDimension( cssStyle.getTop(), parent.h );
				
				if ( cssStyle.getHeight() != null )
				{
					bounds.h = StyledRectangle.getDimension( cssStyle.getHeight(), parent.h );
				}
				else if ( cssStyle.getBottom() != null )
				{					
					bounds.h = StyledRectangle.getDimension( cssStyle.getBottom(), parent.h ) - bounds.y;
				}
				else
				{
					// Neither height nor bottom: the box reaches the parent's bottom edge.
					bounds.h = parent.h - bounds.y;
				}
			}
			else
			{
				bounds.y = 0;
				
				if ( cssStyle.getHeight() != null )
				{
					bounds.h = StyledRectangle.getDimension( cssStyle.getHeight(), parent.h );
					
					if ( cssStyle.getBottom() != null )
					{
						TraceHelper.internal(this,"not deriving from height and bottom");
					}
				}
				else
				{
					// With bottom but neither top nor height, only a trace is written, and
					// bounds.h keeps whatever value new Rectangle2i() gave it.
					if ( cssStyle.getBottom() != null )
					{
						TraceHelper.internal(this,"not deriving from bottom");
					}
					else
					{
						bounds.h = parent.h - bounds.y;
					}
				}
			}
		}
		
		// Every value above is relative to the parent, and adding its origin moves it into the
		// parent's coordinate space: a parent at (10,20) with left 20 gives bounds.x 30.
		bounds.x += parent.x;
		bounds.y += parent.y;
		
		// Left and right percentages are taken of the parent width, and top and bottom percentages
		// of the parent height.
		int marginLeft = cssStyle != null && cssStyle.getMarginLeft() != null ? StyledRectangle.getDimension( cssStyle.getMarginLeft(), parent.w ) : 0;
		int marginBottom = cssStyle != null && cssStyle.getMarginBottom() != null ? StyledRectangle.getDimension( cssStyle.getMarginBottom(), parent.h ) : 0;
		int marginRight = cssStyle != null && cssStyle.getMarginRight() != null ? StyledRectangle.getDimension( cssStyle.getMarginRight(), parent.w ) : 0;
		int marginTop = cssStyle != null && cssStyle.getMarginTop() != null ? StyledRectangle.getDimension( cssStyle.getMarginTop(), parent.h ) : 0;
		
		// Each inner rectangle is the outer one shrunk by its insets on each side: bounds
		// (30,20,100,100) with 5 of margin left and right gives border x 35 and w 90. Nothing
		// clamps the result, so insets larger than the box give a negative w or h.
		border = new Rectangle2i( 
			bounds.x + marginLeft,
			bounds.y + marginTop,
			bounds.w - ( marginLeft + marginRight ),
			bounds.h - ( marginTop + marginBottom ) );
		
		// One border width is used for all four sides, and its percentage is taken of the parent
		// width, even for top and bottom.
		int borderLeft = cssStyle != null && cssStyle.getBorderWidth() != null ? StyledRectangle.getDimension( cssStyle.getBorderWidth(), parent.w ) : 0;
		int borderBottom = cssStyle != null && cssStyle.getBorderWidth() != null ? StyledRectangle.getDimension( cssStyle.getBorderWidth(), parent.w ) : 0;
		int borderRight = cssStyle != null && cssStyle.getBorderWidth() != null ? StyledRectangle.getDimension( cssStyle.getBorderWidth(), parent.w ) : 0;
		int borderTop = cssStyle != null && cssStyle.getBorderWidth() != null ? StyledRectangle.getDimension( cssStyle.getBorderWidth(), parent.w ) : 0;
		
		padding = new Rectangle2i( 
			border.x + borderLeft,
			border.y + borderTop,
			border.w - ( borderLeft + borderRight ),
			border.h - ( borderTop + borderBottom ) );
		
		int paddingLeft = cssStyle != null && cssStyle.getPaddingLeft() != null ? StyledRectangle.getDimension( cssStyle.getPaddingLeft(), parent.w ) : 0;
		int paddingBottom = cssStyle != null && cssStyle.getPaddingBottom() != null ? StyledRectangle.getDimension( cssStyle.getPaddingBottom(), parent.h ) : 0;
		int paddingRight = cssStyle != null && cssStyle.getPaddingRight() != null ? StyledRectangle.getDimension( cssStyle.getPaddingRight(), parent.w ) : 0;
		int paddingTop = cssStyle != null && cssStyle.getPaddingTop() != null ? StyledRectangle.getDimension( cssStyle.getPaddingTop(), parent.h ) : 0;
		
		content = new Rectangle2i( 
			padding.x + paddingLeft,
			padding.y + paddingTop,
			padding.w - ( paddingLeft + paddingRight ),
			padding.h - ( paddingTop + paddingBottom ) );
		
		// styleNode stays null without a style, so a later getChildren passes null on to the new
		// list.
		this.styleNode = cssStyle != null ? new StyleNode().setStyle( cssStyle ) : null;
		this.borderColor = cssStyle != null ? cssStyle.getBorderColor() : null;
		// A style that has no border style yields null here, not NONE.
		this.borderStyle = cssStyle != null ? cssStyle.getBorderStyle() : BorderStyle.NONE;
		// Thickness and radius take the raw length value cast to int with the unit ignored, so a
		// 5% border gives a thickness of 5, while the inset above used 5% of the parent width.
		this.borderThickness = cssStyle != null && cssStyle.getBorderWidth() != null ? (int)cssStyle.getBorderWidth().getValue() : 0;
		this.borderRadius = cssStyle != null && cssStyle.getBorderRadius() != null ? (int)cssStyle.getBorderRadius().getValue() : 0;
	}
	
	/**
	 * Keeps the caller's bounds object itself and derives border, padding and content inward with
	 * the same insets as the constructor; parent is used only to resolve percentages.
	 */
	public StyledRectangle setBoundsRectangle( Rectangle2i parent, Rectangle2i bounds, Style cssStyle )
	{
		this.bounds = bounds;
		
		int marginLeft = cssStyle != null && cssStyle.getMarginLeft() != null ? StyledRectangle.getDimension( cssStyle.getMarginLeft(), parent.w ) : 0;
		int marginBottom = cssStyle != null && cssStyle.getMarginBottom() != null ? StyledRectangle.getDimension( cssStyle.getMarginBottom(), parent.h ) : 0;
		int marginRight = cssStyle != null && cssStyle.getMarginRight() != null ? StyledRectangle.getDimension( cssStyle.getMarginRight(), parent.w ) : 0;
		int marginTop = cssStyle != null && cssStyle.getMarginTop() != null ? StyledRectangle.getDimension( cssStyle.getMarginTop(), parent.h ) : 0;
		
		border = new Rectangle2i( 
			bounds.x + marginLeft,
			bounds.y + marginTop,
			bounds.w - ( marginLeft + marginRight ),
			bounds.h - ( marginTop + marginBottom ) );
		
		int borderLeft = cssStyle != null && cssStyle.getBorderWidth() != null ? StyledRectangle.getDimension( cssStyle.getBorderWidth(), parent.w ) : 0;
		int borderBottom = cssStyle != null && cssStyle.getBorderWidth() != null ? StyledRectangle.getDimension( cssStyle.getBorderWidth(), parent.w ) : 0;
		int borderRight = cssStyle != null && cssStyle.getBorderWidth() != null ? StyledRectangle.getDimension( cssStyle.getBorderWidth(), parent.w ) : 0;
		int borderTop = cssStyle != null && cssStyle.getBorderWidth() != null ? StyledRectangle.getDimension( cssStyle.getBorderWidth(), parent.w ) : 0;
		
		padding = new Rectangle2i( 
			border.x + borderLeft,
			border.y + borderTop,
			border.w - ( borderLeft + borderRight ),
			border.h - ( borderTop + borderBottom ) );
		
		int paddingLeft = cssStyle != null && cssStyle.getPaddingLeft() != null ? StyledRectangle.getDimension( cssStyle.getPaddingLeft(), parent.w ) : 0;
		int paddingBottom = cssStyle != null && cssStyle.getPaddingBottom() != null ? StyledRectangle.getDimension( cssStyle.getPaddingBottom(), parent.h ) : 0;
		int paddingRight = cssStyle != null && cssStyle.getPaddingRight() != null ? StyledRectangle.getDimension( cssStyle.getPaddingRight(), parent.w ) : 0;
		int paddingTop = cssStyle != null && cssStyle.getPaddingTop() != null ? StyledRectangle.getDimension( cssStyle.getPaddingTop(), parent.h ) : 0;
		
		content = new Rectangle2i( 
			padding.x + paddingLeft,
			padding.y + paddingTop,
			padding.w - ( paddingLeft + paddingRight ),
			padding.h - ( paddingTop + paddingBottom ) );
		
		this.styleNode = cssStyle != null ? new StyleNode().setStyle( cssStyle ) : null;
		this.borderColor = cssStyle != null ? cssStyle.getBorderColor() : null;
		this.borderStyle = cssStyle != null ? cssStyle.getBorderStyle() : BorderStyle.NONE;
		this.borderThickness = cssStyle != null && cssStyle.getBorderWidth() != null ? (int)cssStyle.getBorderWidth().getValue() : 0;
		this.borderRadius = cssStyle != null && cssStyle.getBorderRadius() != null ? (int)cssStyle.getBorderRadius().getValue() : 0;
		
		return this;
	}
	
	/**
	 * Works outward, the reverse of setBoundsRectangle: content grows by padding, then border,
	 * then margin. For example, content (50,50,100,40) with padding 10 on each side gives padding
	 * (40,40,120,60).
	 */
	public StyledRectangle setContentRectangle( Rectangle2i parent, Rectangle2i content, Style cssStyle )
	{
		this.content = content;
		
		int paddingLeft = cssStyle != null && cssStyle.getPaddingLeft() != null ? StyledRectangle.getDimension( cssStyle.getPaddingLeft(), parent.w ) : 0;
		int paddingBottom = cssStyle != null && cssStyle.getPaddingBottom() != null ? StyledRectangle.getDimension( cssStyle.getPaddingBottom(), parent.h ) : 0;
		int paddingRight = cssStyle != null && cssStyle.getPaddingRight() != null ? StyledRectangle.getDimension( cssStyle.getPaddingRight(), parent.w ) : 0;
		int paddingTop = cssStyle != null && cssStyle.getPaddingTop() != null ? StyledRectangle.getDimension( cssStyle.getPaddingTop(), parent.h ) : 0;
		
		padding = new Rectangle2i( 
			content.x - paddingLeft,
			content.y - paddingTop,
			content.w + paddingLeft + paddingRight,
			content.h + paddingTop + paddingBottom );
		
		int borderLeft = cssStyle != null && cssStyle.getBorderWidth() != null ? StyledRectangle.getDimension( cssStyle.getBorderWidth(), parent.w ) : 0;
		int borderBottom = cssStyle != null && cssStyle.getBorderWidth() != null ? StyledRectangle.getDimension( cssStyle.getBorderWidth(), parent.w ) : 0;
		int borderRight = cssStyle != null && cssStyle.getBorderWidth() != null ? StyledRectangle.getDimension( cssStyle.getBorderWidth(), parent.w ) : 0;
		int borderTop = cssStyle != null && cssStyle.getBorderWidth() != null ? StyledRectangle.getDimension( cssStyle.getBorderWidth(), parent.w ) : 0;
		
		border = new Rectangle2i( 
			padding.x - borderLeft,
			padding.y - borderTop,
			padding.w + borderLeft + borderRight,
			padding.h + borderTop + borderBottom );
		
		int marginLeft = cssStyle != null && cssStyle.getMarginLeft() != null ? StyledRectangle.getDimension( cssStyle.getMarginLeft(), parent.w ) : 0;
		int marginBottom = cssStyle != null && cssStyle.getMarginBottom() != null ? StyledRectangle.getDimension( cssStyle.getMarginBottom(), parent.h ) : 0;
		int marginRight = cssStyle != null && cssStyle.getMarginRight() != null ? StyledRectangle.getDimension( cssStyle.getMarginRight(), parent.w ) : 0;
		int marginTop = cssStyle != null && cssStyle.getMarginTop() != null ? StyledRectangle.getDimension( cssStyle.getMarginTop(), parent.h ) : 0;
		
		bounds = new Rectangle2i( 
			border.x - marginLeft,
			border.y - marginTop,
			border.w + marginLeft + marginRight,
			border.h + marginTop + marginBottom );

		// Unlike the other two layout paths, this creates a StyleNode even when cssStyle is null,
		// so styleNode is never null after this call.
		this.styleNode = new StyleNode().setStyle( cssStyle );
		this.borderColor = cssStyle != null ? cssStyle.getBorderColor() : null;
		this.borderStyle = cssStyle != null ? cssStyle.getBorderStyle() : BorderStyle.NONE;
		this.borderThickness = cssStyle != null && cssStyle.getBorderWidth() != null ? (int)cssStyle.getBorderWidth().getValue() : 0;
		this.borderRadius = cssStyle != null && cssStyle.getBorderRadius() != null ? (int)cssStyle.getBorderRadius().getValue() : 0;
		
		return this;
	}
	
	/**
	 * Shifts every rectangle by the offset from the current bounds corner, so sizes and nesting
	 * stay the same: bounds at (30,20) moved to (0,0) takes 30 and 20 off each. The rectangles
	 * change in place, so one passed to setBoundsRectangle or setContentRectangle moves with them.
	 */
	public void moveTo( int x, int y )
	{
		int offsetX = x - bounds.x;
		int offsetY = y - bounds.y;
		bounds.x += offsetX;
		bounds.y += offsetY;
		border.x += offsetX;
		border.y += offsetY;
		padding.x += offsetX;
		padding.y += offsetY;
		content.x += offsetX;
		content.y += offsetY;
	}
	
	/**
	 * Returns the stored object itself, so a caller writing to it changes this box's layout.
	 */
	public Rectangle2i getBoundsRectangle()
	{
		return bounds;
	}
	
	public Rectangle2i getBorderRectangle()
	{
		return border;
	}
	
	public Rectangle2i getPaddingRectangle()
	{
		return padding;
	}
	
	public Rectangle2i getContentRectangle()
	{
		return content;
	}
	
	public BorderStyle getBorderStyle()
	{
		return borderStyle;
	}
	
	public Color getBorderColor()
	{
		return borderColor;
	}
	
	public int getBorderThickness()
	{
		return borderThickness;
	}
	
	public int getBorderRadius()
	{
		return borderRadius;
	}
	
	/**
	 * Converts a Length to whole pixels: a percentage is taken of total, and any other unit keeps
	 * its number as it is. The result is truncated toward zero, so 33.3% of 100 gives 33. dim must
	 * not be null, which is why every caller checks it first.
	 */
	private static int getDimension( Length dim, int total )
	{
		float ret = (float)dim.getValue();
		
		if ( dim.getUnit() == LengthUnit.PERCENTAGE )
		{
			ret = total * ret / 100f;
		}
		
		return (int)ret;
	}
	
	/**
	 * The four rectangles nest from outermost to innermost in the order bounds, border, padding,
	 * content.
	 */
	private Rectangle2i bounds;
	private Rectangle2i border;
	private Rectangle2i padding;
	private Rectangle2i content;
	private BorderStyle borderStyle;
	private int borderThickness;
	private Color borderColor;
	private int borderRadius;
}
