/*
 * Fills with horizontal bands whose color depends only on a row's position between top and
 * top+height. Each row blends c1 toward c2 by a curve that alt selects, then mixes in c3 as a
 * gloss. Each createContext hands the settings to a new GelContext, which ignores the transform
 * and bounds and builds an RGBA raster row by row.
 */
package com.lorvotor.faces.chart.renderkit.awt;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class GelPaint implements Paint
{
	protected int alt;
	protected float top, height;
	protected Color c1, c2, c3;

	private static class GelContext implements PaintContext
	{
		protected int alt, top, height;
		protected Color c1, c2, c3;

		public GelContext( int alt, float top, float height, Color c1, Color c2, Color c3 )
		{
			this.alt    = alt; 
			this.top    = (int)top;
			this.height = (int)height;
				 
			this.c1 = c1;
			this.c2 = c2; 
			this.c3 = c3;
		}

		public void dispose() {}

		public ColorModel getColorModel() { return ColorModel.getRGBdefault(); }

		private static float clamp( float value )
		{
			return Math.max( 0f, Math.min( 1f, value ) );
		}

		public Raster getRaster( int x, int y, int w, int h )
		{
			WritableRaster raster = this.getColorModel().createCompatibleWritableRaster( w, h );

			int[] data = new int[w*h*4];

			// p is the row's fraction of the gel height, with rows above top clamped to 0 and rows
			// below to 1. For alt 2, d makes the gloss fade over about 3 pixels past p 0.45.
			float d = 3f/height, p, q=0.1f, blob=0.45f, gamma, gloss;

			for( int j=0; j<h; j++ )
			{
				p = clamp( (float)( j+y-top )/height );
				p = Math.max( 0f, Math.min( 1f, p ) );
				gamma = 0f;
				gloss = 0f;

				switch( alt )
				{
				// In cases 0 to 2, gamma is a parabola that is 0 (c1) at the edges and 1 (c2) at
				// mid-height, while case 3 uses p squared. The gloss is a narrow peak at p 0.1
				// (cases 0 and 3), a fade from the top by p 1/3 (case 1), or a flat 0.3 that ends
				// at p 0.45 (case 2). Any other alt leaves plain c1.
				case 0 : gamma = 1f-4f*(p-0.5f)*(p-0.5f)         ; gloss = 0.70f*(1f-    clamp( 10f*Math.abs( p-q ) ) )    ;break;
				case 1 : gamma = 1f-4f*(p-0.5f)*(p-0.5f)         ; gloss = 0.90f*(1f-    clamp( 3f*p          ) )    ;break;
				case 2 : gamma = 1f-4f*(p-0.5f)*(p-0.5f)         ; gloss = 0.30f*(1f-    clamp( (p-blob)/d    ) )    ;break;
				case 3 : gamma = p*p                             ; gloss = 0.70f*(1f-    clamp( 10f*Math.abs( p-q ) ) )    ;break;
				}

				float r = c1.getRed  () + gamma*( c2.getRed  ()-c1.getRed  () );
				float g = c1.getGreen() + gamma*( c2.getGreen()-c1.getGreen() );
				float b = c1.getBlue () + gamma*( c2.getBlue ()-c1.getBlue () );
				float a = c1.getAlpha() + gamma*( c2.getAlpha()-c1.getAlpha() );
				
				// c3's alpha scales the gloss weight, and the row's alpha comes only from the c1
				// to c2 blend.
				float k = gloss*c3.getAlpha()/255f;
				r = r*(1f-k) + c3.getRed  ()*k;
				g = g*(1f-k) + c3.getGreen()*k;
				b = b*(1f-k) + c3.getBlue ()*k;

				// Each pixel takes four samples in red, green, blue, alpha order, the band order
				// of the default RGB model's raster.
				for( int i=0, base=j*w*4; i<w; i++, base+=4 )
				{
					data[base+0] = (int)r;
					data[base+1] = (int)g;
					data[base+2] = (int)b;
					data[base+3] = (int)a;
				}
			}

			raster.setPixels( 0, 0, w, h, data );

			return raster;
		}
	}

	public GelPaint( int alt, float top, float height, Color c1, Color c2, Color c3 )
	{
		this.alt    = alt; 
		this.top    = top;
		this.height = height;

		this.c1 = c1;
		this.c2 = c2;

		// c3 defaults to white, and a missing c2 becomes c1 darkened twice with c1's alpha kept,
		// so c1 must not be null.
		this.c3 = c3 !=null ? c3 : Color.WHITE ;

		if( this.c2 == null )
		{
			Color c = c1.darker().darker();
			this.c2 = new Color( c.getRed(), c.getGreen(), c.getBlue(), c1.getAlpha() );
		}
	}

	public PaintContext createContext( ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints )
	{
		return new GelContext( alt, top, height, c1, c2, c3 );
	}

	public int getTransparency()
	{
		// Opaque only when both blend ends have alpha 255; c3 never changes alpha.
		return c1.getAlpha()==255 && c2.getAlpha() == 255 ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
	}
}
