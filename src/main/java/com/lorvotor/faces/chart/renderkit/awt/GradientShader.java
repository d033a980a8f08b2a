/*
 * Maps a 2D point to a color between two end colors for OpenGL drawing. Each subclass turns the
 * point into a position p (along an axis for Linear, or distance from a center over the radius for
 * Radial). It passes p to the shared color(float) or color(Vector3f, float), which fold or clamp p
 * and blend the components the four-argument constructor stored. The first form sends the result
 * to the GL context with glColor4f, and the second writes RGB into a vector. Flat skips blending
 * and sets one color when it is built.
 */
package com.lorvotor.faces.chart.renderkit.awt;

import com.lorvotor.faces.chart.geometry.Vector3f;
import com.lorvotor.faces.shared.helpers.ColorHelper;

import java.awt.Color;

import javax.media.opengl.GL;

public abstract class GradientShader {

	public abstract void color(Vector3f point);
	public abstract Vector3f color( Vector3f outColor, Vector3f point );

	protected GL gl;
	protected boolean cyclic;

	/**
	 * Start color components, scaled from 0–255 to 0–1 by the constructor; r1..a1 hold the end
	 * color the same way.
	 */
	private float r0, g0, b0, a0;
	private float r1, g1, b1, a1;

	protected final void color( float p ) {

		// Cyclic mode folds p into a triangle wave of period 2, so p = -2.5 becomes 2.5, then 2.5
		// - 2*floor(1.25) = 0.5, and p = 1.5 becomes 2 - 1.5 = 0.5.
		if ( cyclic ) {
			if ( p < 0 ) {
				p = Math.abs(p);
			}
			if ( p > 1 ) {
				p = p - ( 2*(float)Math.floor( p / 2 ) );
				if ( p > 1 ) {
					p = 2 - p;
				}
			}
		} else {
			// Non-cyclic mode clamps p, so 1.7 becomes 1 and -0.3 becomes 0.
			p = Math.min( 1, Math.max( 0, p ) );
		}

		// Linear blend per channel: with r0 = 0, r1 = 1 and p = 0.25, r = 0.25.
		float r = r0 + p*( r1 - r0 );
		float g = g0 + p*( g1 - g0 );
		float b = b0 + p*( b1 - b0 );
		float a = a0 + p*( a1 - a0 );
		gl.glColor4f( r, g, b, a );

	}

	protected final Vector3f color( Vector3f outColor, float p ) {

		if ( cyclic ) {
			if ( p < 0 ) {
				p = Math.abs(p);
			}
			if ( p > 1 ) {
				p = p - ( 2*(float)Math.floor( p / 2 ) );
				if ( p > 1 ) {
					p = 2 - p;
				}
			}
		} else {
			p = Math.min( 1, Math.max( 0, p ) );
		}

		// A null outColor gets a new vector, and only RGB is written, so alpha is dropped.
		if ( outColor == null ) {
			outColor = new Vector3f();
		}

		outColor.x = r0 + p*( r1 - r0 );
		outColor.y = g0 + p*( g1 - g0 );
		outColor.z = b0 + p*( b1 - b0 );

		return outColor;

	}

	protected GradientShader() {
	}

	protected GradientShader( GL gl, Color c0, Color c1, boolean cyclic ) {
		this.gl = gl;
		this.cyclic = cyclic;
		r0 = ((float)c0.getRed())/255; g0 = ((float)c0.getGreen())/255; b0 = ((float)c0.getBlue())/255; a0 = ((float)c0.getAlpha())/255;
		r1 = ((float)c1.getRed())/255; g1 = ((float)c1.getGreen())/255; b1 = ((float)c1.getBlue())/255; a1 = ((float)c1.getAlpha())/255;
	}

	public static class Flat extends GradientShader {
		public Flat( GL gl, Color color ) {
			float[] rgba = ColorHelper.getRGBAComponents(color);
			// Alpha is forced to 1, so the flat color is opaque whatever alpha the input had.
			if (rgba[3] != 1) rgba[3]= 1;
			gl.glColor4f( rgba[0], rgba[1], rgba[2], rgba[3] );
		}

		/**
		 * A no-op, so per-point calls leave the GL color set by the constructor in place.
		 */
		public void color( Vector3f point ) {
		}

		public Vector3f color( Vector3f outColor, Vector3f point ) {
			return null;
		}

	}

	public static class Linear extends GradientShader {

		private float x0, y0;
		/**
		 * magu is the start-to-end length, and (ux, uy) is the unit direction.
		 */
		private float magu, ux, uy;

		public Linear() {
			super();
		}

		public Linear( GL gl, float x0, float y0, Color c0, float x1, float y1, Color c1, boolean cyclic ) {
			super( gl, c0, c1, cyclic );
			this.gl = gl;
			this.magu = (float)Math.sqrt( ( x1 - x0 )*( x1 - x0 ) + ( y1 - y0 )*( y1 - y0 ) );
			this.ux = ( x1 - x0 ) / magu;
			this.uy = ( y1 - y0 ) / magu;
			this.x0 = x0; this.y0 = y0;
		}

		public void color( Vector3f point ) {
			float ax = point.x - x0;
			float ay = point.y - y0;
			float adotu = ax*ux + ay*uy;
			// The offset is projected on the direction and divided by the length: from (0,0) to
			// (10,0), point x = 5 gives p = 0.5; abs mirrors points behind the start.
			float p = Math.abs( adotu ) / magu;
			super.color(p);
		}

		public Vector3f color( Vector3f outColor, Vector3f point ) {
			float ax = point.x - x0;
			float ay = point.y - y0;
			float adotu = ax*ux + ay*uy;
			float p = Math.abs( adotu ) / magu;
			return super.color( outColor, p );
		}

	}

	public static class Radial extends GradientShader {

		private float xc, yc, r;

		public Radial( GL gl, float xc, float yc, Color c0, float r, Color c1 ) {
			// Radial is never cyclic, so points farther than r take the end color c1.
			super( gl, c0, c1, false );
			this.xc = xc;
			this.yc = yc;
			this.r = r;
		}

		public void color( Vector3f point ) {
			float ax = point.x - xc;
			float ay = point.y - yc;
			super.color( (float)Math.sqrt( ax*ax + ay*ay ) / r );
		}

		public Vector3f color( Vector3f outColor, Vector3f point ) {
			float ax = point.x - xc;
			float ay = point.y - yc;
			return super.color( outColor, (float)Math.sqrt( ax*ax + ay*ay ) / r );
		}

	}

}
