/*
 * Measures the bounds, width or height of a string in a font set directly or derived from a Style
 * by StyleHelper. One FontRenderContext, with an identity transform, antialiasing and fractional
 * metrics, is built once and reused by every measurement. setFont must be called first, since the
 * constructor leaves the font null.
 */
package com.lorvotor.faces.chart.renderkit.awt;

import com.lorvotor.faces.chart.geometry.Rectangle2i;
import com.lorvotor.faces.shared.component.html.Style;
import com.lorvotor.faces.shared.helpers.StyleHelper;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * 
 * Incapsulates font parameters and is able to give its size 
 */

public class TextSize {

	//
	// Private Fields
	//

	private FontRenderContext fontRenderContext;
	private Font font;

	//
	// Constructor
	//

	public TextSize() {
		fontRenderContext = new FontRenderContext( new AffineTransform(), true, true );
		font = null;
	}

	//
	// Public Members
	//

	public void setFont( Font font ) {
		this.font = font;
	}

	public void setFont( Style style ) {
		font = StyleHelper.getFont(style);
	}
	
	public Rectangle2i getStringBounds(String string) {
		Rectangle2D rc = font.getStringBounds(string, fontRenderContext);
		// x and y are truncated while width and height round up, so 10.2 becomes 11 and the box
		// covers the text.
		return new Rectangle2i((int)rc.getX(), (int)rc.getY(), (int)Math.ceil(rc.getWidth()), (int)Math.ceil(rc.getHeight()));
	}

	public float getStringWidth( String string ) {
		return (float) ( font.getStringBounds( string, fontRenderContext ).getWidth() );
	}

	public float getStringHeight( String string ) {
		return (float) ( font.getStringBounds( string, fontRenderContext ).getHeight() );
	}

}
