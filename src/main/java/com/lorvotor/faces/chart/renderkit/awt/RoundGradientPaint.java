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

/**
 * Paints an elliptical radial gradient: c1 at the point (x, y), blending to c2 at the radii rx and
 * ry and staying c2 beyond them. Like GelPaint it works in device coordinates.
 */
public class RoundGradientPaint implements Paint, PaintContext
{
	protected float x, y, rx, ry;
	protected Color c1, c2;

	public void dispose() {}

	public ColorModel getColorModel() { return ColorModel.getRGBdefault(); }

	public Raster getRaster( int x, int y, int w, int h )
	{
		WritableRaster raster = this.getColorModel().createCompatibleWritableRaster( w, h );

		int[] data = new int[w*h*4];

		for( int j=0, base=0; j<h; j++ )
		{
			for( int i=0; i<w; i++, base+=4 )
			{
				// p is the distance from the centre over the radius: 0 at the centre, 1 at the
				// radius, clamped beyond. A zero radius counts as reached at once.
				float dx = rx != 0f ? ( i+x-this.x )/rx : 1f;
				float dy = ry != 0f ? ( j+y-this.y )/ry : 1f;
				float p = (float)Math.min( 1.0, Math.sqrt( dx*dx + dy*dy ) );

				data[base+0] = (int)( c1.getRed  () + p*( c2.getRed  ()-c1.getRed  () ) );
				data[base+1] = (int)( c1.getGreen() + p*( c2.getGreen()-c1.getGreen() ) );
				data[base+2] = (int)( c1.getBlue () + p*( c2.getBlue ()-c1.getBlue () ) );
				data[base+3] = (int)( c1.getAlpha() + p*( c2.getAlpha()-c1.getAlpha() ) );
			}
		}

		raster.setPixels( 0, 0, w, h, data );

		return raster;
	}

	public RoundGradientPaint( float x, float y, Color c1, float rx, float ry, Color c2 )
	{
		this.x  = x;
		this.y  = y;
		this.rx = rx;
		this.ry = ry;

		this.c1 = c1;
		this.c2 = c2;
	}

	public PaintContext createContext( ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints )
	{
		// The paint keeps no per-use state, so it serves as its own context.
		return this;
	}

	public int getTransparency()
	{
		return c1.getAlpha()==255 && c2.getAlpha() == 255 ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
	}
}
