/*
 * Turns a scene node's style and geometry into AWT Paint and Shape objects for flat drawing. The
 * paint methods read the StyleNode fill settings. Texture paints are cached in a caller-owned map
 * keyed by texture name. Gradients span the reference rectangle, and a plain fill color drops to
 * half alpha when a texture is also set. The shape methods project node coordinates through
 * Viewer.toViewport, where viewport y runs opposite to scene y, so the top and bottom of a node
 * swap places. All methods are static and keep no state of their own beyond the map passed in.
 */
package com.lorvotor.faces.chart.renderkit.awt;

import com.lorvotor.faces.chart.enumeration.BulletType;
import com.lorvotor.faces.chart.enumeration.ShapeType;
import com.lorvotor.faces.chart.geometry.Rectangle2i;
import com.lorvotor.faces.chart.geometry.Vector3f;
import com.lorvotor.faces.chart.helper.TraceHelper;
import com.lorvotor.faces.chart.scene.Disc3D;
import com.lorvotor.faces.chart.scene.Frustum3D;
import com.lorvotor.faces.chart.scene.Marker3D;
import com.lorvotor.faces.chart.scene.OHLC3D;
import com.lorvotor.faces.chart.scene.Palette;
import com.lorvotor.faces.chart.scene.Ribbon3D;
import com.lorvotor.faces.chart.scene.StyleNode;
import com.lorvotor.faces.chart.scene.Toroid3D;
import com.lorvotor.faces.chart.scene.Viewer;
import com.lorvotor.faces.shared.enumeration.BorderStyle;
import com.lorvotor.faces.shared.enumeration.GradientType;
import com.lorvotor.faces.shared.helpers.ColorHelper;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.Map;

class FlatHelper
{
	public static TexturePaint getFillTexturePaint( Viewer viewer, Rectangle2i referenceRectangle, Map texturePaints, StyleNode styleNode )
	{
		// get parameters from viewer and node style

		String fillTexturePropertyName = styleNode.getFillTexture();
		// No texture name means no texture paint; this returns before the cache is read or
		// written.
		if( fillTexturePropertyName == null ) return null;

		boolean repeatx = styleNode.isFillTextureRepeatX();
		boolean repeaty = styleNode.isFillTextureRepeatY();

		// get texture paint from cache, else get and cache it
		
		TexturePaint texturePaint = (TexturePaint)texturePaints.get( fillTexturePropertyName );
		// The cache key is only the texture name, so a paint made on the first call keeps that
		// call's anchor rectangle for every later call with the same name.
		if( texturePaint == null )
		{
			BufferedImage texturePaintBufferedImage = Palette.getPalette().getBufferedImage( fillTexturePropertyName );
			// If the palette has no image, nothing is cached and null is returned, so the palette
			// lookup runs again on the next call.
			if( texturePaintBufferedImage != null )
			{
				// determine anchor for texture paint
				
				float tx = referenceRectangle.x;
				float ty = referenceRectangle.y;
				// A repeated axis uses the image's own size as the tile, so the image tiles;
				// otherwise the tile stretches to the rectangle. For example, a 32x32 image in a
				// 200x100 rectangle with only repeatx gives tiles 32 wide and 100 high.
				float tw = repeatx ? texturePaintBufferedImage.getWidth () : referenceRectangle.w;
				float th = repeaty ? texturePaintBufferedImage.getHeight() : referenceRectangle.h;
	
				// create paint
				
				if( texturePaintBufferedImage != null )
				{
					texturePaint = new TexturePaint( texturePaintBufferedImage, new Rectangle2D.Float( tx, ty, tw, th ) );
	
					// cache new paint
	
					texturePaints.put( fillTexturePropertyName, texturePaint );
				}
			}
		}

		return texturePaint;
	}

	public static Paint getFillGradientPaint( Viewer viewer, Rectangle2i referenceRectangle, StyleNode styleNode )
	{
		// A node without a gradient yields null, so the caller falls back to other fills.
		if( styleNode.getFillGradient() == null ) return null;

		Paint paint = null;

		GradientType type = styleNode.getFillGradient().getGradientType();

		Color color1 = styleNode.getFillGradient().getBeginColor();
		Color color2 = styleNode.getFillGradient().getEndColor();
	
		float l = referenceRectangle.x;
		float t = referenceRectangle.y;
		float w = referenceRectangle.w;
		float h = referenceRectangle.h;
		float r = l + w;
		float b = t + h;
		// mx and my are the rectangle's center, where the cyclic variants end. For
		// HORIZONTAL_CYCLE with l=0 and w=200, color1 sits at x 0, color2 at x 100, and color1
		// again at x 200.
		float mx = 0.5f*(l+r);
		float my = 0.5f*(b+t);
	
		// b is t+h, the bottom edge in viewport coordinates. Every linear variant starts at the
		// bottom-left corner except the diagonal-up pair, which starts at the top-left.
		if( type == GradientType.HORIZONTAL        ) paint = new GradientPaint( l, b,  color1, r , b , color2, false );
		if( type == GradientType.HORIZONTAL_CYCLE  ) paint = new GradientPaint( l, b,  color1, mx, b , color2,  true );
		if( type == GradientType.VERTICAL          ) paint = new GradientPaint( l, b,  color1, l , t , color2, false );
		if( type == GradientType.VERTICAL_CYCLE    ) paint = new GradientPaint( l, b,  color1, l , my, color2,  true );
		if( type == GradientType.DIAGONAL_DOWN     ) paint = new GradientPaint( l, b,  color1, r , t , color2, false );
		if( type == GradientType.DIAGONAL_DOWN_CYCLE) paint= new GradientPaint( l, b,  color1, mx, my, color2,  true );
		if( type == GradientType.DIAGONAL_UP       ) paint = new GradientPaint( l, t,  color1, r , b , color2, false );
		if( type == GradientType.DIAGONAL_UP_CYCLE ) paint = new GradientPaint( l, t,  color1, mx, my, color2,  true );
		// The corner and center variants give RoundGradientPaint a point plus radii. The radii are
		// the full rectangle size, or half of it for CENTER.
		if( type == GradientType.TOP_LEFT          ) paint = new RoundGradientPaint( l, t,  color1,     w     ,     h      , color2 );
		if( type == GradientType.BOTTOM_LEFT       ) paint = new RoundGradientPaint( l, b,  color1,     w     ,     h      , color2 );
		if( type == GradientType.BOTTOM_RIGHT      ) paint = new RoundGradientPaint( r, b,  color1,     w     ,     h      , color2 );
		if( type == GradientType.TOP_RIGHT         ) paint = new RoundGradientPaint( r, t,  color1,     w     ,     h      , color2 );
		if( type == GradientType.CENTER            ) paint = new RoundGradientPaint( mx,my, color1, 0.5f*w     , 0.5f*h      , color2 ); 
	
		// Any type not matched above leaves paint null, which is logged and returned.
		if( paint == null ) TraceHelper.internal( "FlatHelper", "Unhandled or bad gradient fill "+type.toString()+" (ignored)" );

		return paint;
	}

	public static Paint getFillColorPaint( Viewer viewer, Rectangle2i referenceRectangle, StyleNode styleNode )
	{
		Paint fillColorPaint = null;
		Color fillColor = styleNode.getFillColor();

		// A color counts as absent when null, identical to the TRANSPARENT constant, or at alpha
		// 0.
		if( fillColor == null || fillColor == ColorHelper.TRANSPARENT || fillColor.getAlpha() == 0 )
		{
			fillColor = null;
		}

		if( styleNode.getFillTexture() != null )
		{
			// if texture file specified, modulate by a semitransparent fill color

			if( fillColor != null )
			{
				// With a texture present, the color keeps half its alpha, truncated, so 255
				// becomes 127. With no usable color the result is null whether or not a texture is
				// set.
				fillColorPaint = new Color( fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), (int)(fillColor.getAlpha()*0.5) );
			}
		}
		else
		{
			// if no texture file specified, paint with fill color

			fillColorPaint = fillColor;
		}
		return fillColorPaint;
	}

	public static Shape getOHLCShape( Viewer viewer, Rectangle2i referenceRectangle, OHLC3D node )
	{
		GeneralPath path = new GeneralPath(); Vector3f v = new Vector3f();
	
		float l  = node.getLeft();
		float r  = node.getRight();
		float mx = 0.5f*(l+r);
	
		float op = node.getOpen();
		float hi = node.getHigh();
		float lo = node.getLow();
		float cl = node.getClose();

		// Hi/Lo line
		viewer.toViewport( v, mx, lo , 0f ); path.moveTo( v.x, v.y );
		viewer.toViewport( v, mx, hi , 0f ); path.lineTo( v.x, v.y );

		// Open tick
		if( !Float.isNaN( op ) )
		{
			// The open tick reaches from the left edge to the middle and is skipped when open is
			// NaN. The close tick below mirrors it on the right.
			viewer.toViewport( v, l , op , 0f ); path.moveTo( v.x, v.y );
			viewer.toViewport( v, mx, op , 0f ); path.lineTo( v.x, v.y );
		}

		// Close tick
		if( !Float.isNaN( cl ) )
		{
			viewer.toViewport( v, r , cl , 0f ); path.moveTo( v.x, v.y );
			viewer.toViewport( v, mx, cl , 0f ); path.lineTo( v.x, v.y );
		}

		return path;
	}

	/**
	 * Uses the inclusive index range begin..end of the x, yb and yt arrays. begin 2 and end 5 give
	 * 4 points. yb and yt being the same array object, not merely equal contents, makes it a
	 * line.
	 */
	public static Shape getRibbonShape( Viewer viewer, Rectangle2i referenceRectangle, Ribbon3D node )
	{
		Shape shape;

		Vector3f v  = new Vector3f();

		int begin = node.getBegin();
		int end   = node.getEnd();

		float x[] = node.getX();

		float yb[] = node.getYb();
		float yt[] = node.getYt();

		// The loops read indices begin through end, so end must lie within all three arrays.
		int count = end-begin+1;

		// line if bottom and top are the same array
		if( yt == yb )
		{
			// Get cap and join styles

			StyleNode styleNode = node.getStyleNode();

			int capStyle  = styleNode.getBorderCapStyle();
			int joinStyle = styleNode.getBorderJoinStyle();

			// Build stroke from border style
		
			BorderStyle borderStyle = styleNode.getBorderStyle();

			// The width is a fixed 5 and does not come from the style. Dash lengths are multiples
			// of it: DASHED is 10 on and 10 off, DOTTED is 5 on and 5 off. Any other border style
			// gets a solid stroke.
			float w = 5f;
			Stroke stroke = null;

			if( borderStyle == BorderStyle.DASHED    ) stroke = new BasicStroke( w, capStyle, joinStyle, w, new float[] { 2*w, 2*w }, 0f );
			if( borderStyle == BorderStyle.DOTDASHED ) stroke = new BasicStroke( w, capStyle, joinStyle, w, new float[] { w, w, 2*w, w }, 0f );
			if( borderStyle == BorderStyle.DOTDOTDASHED) stroke=new BasicStroke( w, capStyle, joinStyle, w, new float[] { w, w, w, w, 2*w, w }, 0f );
			if( borderStyle == BorderStyle.DOTTED    ) stroke = new BasicStroke( w, capStyle, joinStyle, w, new float[] { w, w }, 0f );
			if( stroke == null                       ) stroke = new BasicStroke( w, capStyle, joinStyle );

			GeneralPath path = new GeneralPath();

			// bottom line
			viewer.toViewport( v, x[begin], yb[begin], 0f ); path.moveTo( v.x, v.y );
			for( int f=1; f<count; f++ ) { viewer.toViewport( v, x[begin+f], yb[begin+f], 0f ); path.lineTo( v.x, v.y ); }

			// The line is returned as the outline of its stroke, so the caller can fill it like
			// the polygon case.
			shape = stroke.createStrokedShape( path );
		}
		// polygon if bottom and top are distinct
		else
		{
			GeneralPath path = new GeneralPath();

			// bottom edge
			viewer.toViewport( v, x[begin], yb[begin], 0f ); path.moveTo( v.x, v.y );
			for( int f=1; f<count; f++ ) { viewer.toViewport( v, x[begin+f], yb[begin+f], 0f ); path.lineTo( v.x, v.y ); }

			// top edge
			for( int f=count-1; f>=0; f-- ) { viewer.toViewport( v, x[begin+f], yt[begin+f], 0f ); path.lineTo( v.x, v.y ); }

			path.closePath();

			shape = path;
		}
		
		return shape;
	}

	public static Shape getToroidShape( Viewer viewer, Rectangle2i referenceRectangle, Toroid3D node )
	{
		float begin = node.getBegin();
		float end   = node.getEnd();

		Vector3f org = viewer.toViewport( null, node.getOrigin() );
		Vector3f ext = viewer.toViewport( null, node.getOrigin().x + node.getExtents().x, node.getOrigin().y + node.getExtents().y, node.getOrigin().z  + node.getExtents().z );

		double ox = org.x;
		double oy = org.y;
		// rx and ry are half the projected extents, so the extents are full width and height
		// around the origin as center. ry subtracts in the other order because viewport y shrinks
		// as scene y grows.
		double rx = 0.5 * ( ext.x - ox );
		double ry = 0.5 * ( oy - ext.y ); // y-axis inverted!
		double hole = node.getHole();

		// Angles are in radians. Subtracting 2π until begin is not above end keeps the sweep
		// non-negative; begin 5 and end 1 become begin ≈ -1.28 with a sweep of ≈ 2.28.
		if( !Float.isNaN( begin ) && !Float.isNaN( end ) )
		{
			while( begin > end ) begin -= 2.0*Math.PI;
		
			double rtod = 180.0/Math.PI;
			
			GeneralPath shape = new GeneralPath();
			// The outer arc runs begin to end and the inner arc runs back end to begin. Appending
			// with connect true joins them into one band, which closePath seals.
			shape.append( new Arc2D.Double( ox-rx, oy-ry, 2.0*rx, 2.0*ry, begin*rtod, (end-begin)*rtod, Arc2D.OPEN ), true ); // y-axis inverted!

			// hole is a fraction of the outer radii; 0.5 makes the inner arc half the size.
			rx *= hole;
			ry *= hole;

			shape.append( new Arc2D.Double( ox-rx, oy-ry, 2.0*rx, 2.0*ry, end*rtod, (begin-end)*rtod, Arc2D.OPEN ), true ); // y-axis inverted!
			shape.closePath();

			return shape;
		}
		else
		{
			// With no angle range, the full ring is the outer ellipse minus an inner ellipse
			// scaled by hole.
			Area shape = new Area( new Ellipse2D.Double( ox-rx, oy-ry, 2.0*rx, 2.0*ry ) );
			shape.subtract( new Area( new Ellipse2D.Double( ox-rx*hole, oy-ry*hole, 2.0*rx*hole, 2.0*ry*hole ) ) );
			return shape;
		}
	}

	public static Shape getBulletShape( Viewer viewer, Rectangle2i referenceRectangle, Marker3D node )
	{
		BulletType bulletType = node.getBulletType();

		Vector3f origin = viewer.toViewport( null, node.getOrigin() );

		Shape shape = null;

		// Size is the full width of the bullet, centered on the projected origin.
		float sz = node.getSize();

		if( bulletType == BulletType.CIRCLE   ) shape = new Ellipse2D.Float( origin.x-sz/2f, origin.y-sz/2f, sz, sz );
		if( bulletType == BulletType.SQUARE   ) shape = new Rectangle2D.Float( origin.x-sz/2f, origin.y-sz/2f, sz, sz );

		if( bulletType == BulletType.TRIANGLE )
		{
			GeneralPath path = new GeneralPath();

			// After halving, sz is the half-size: the apex sits above the origin (smaller y) and
			// the base below it. ITRIANGLE flips this.
			sz /= 2f;

			path.moveTo( origin.x    , origin.y-sz );
			path.lineTo( origin.x-sz , origin.y+sz );
			path.lineTo( origin.x+sz , origin.y+sz );
			path.closePath();

			shape = path;
		}

		if( bulletType == BulletType.ITRIANGLE )
		{
			GeneralPath path = new GeneralPath();

			sz /= 2f;

			path.moveTo( origin.x    , origin.y+sz );
			path.lineTo( origin.x-sz , origin.y-sz );
			path.lineTo( origin.x+sz , origin.y-sz );
			path.closePath();

			shape = path;
		}

		if( bulletType == BulletType.STAR )
		{
			shape = null;

			// The star is two overlapping triangles whose half-height is size divided by 1.8, so
			// size 18 gives 10. The first triangle closes with a line back to its apex, the second
			// with closePath.
			sz /= 1.8f;

			GeneralPath path = new GeneralPath();

			// Top triangle

			path.moveTo( origin.x   , origin.y-sz );
			path.lineTo( origin.x-sz, origin.y+0.5f*sz );
			path.lineTo( origin.x+sz, origin.y+0.5f*sz );
			path.lineTo( origin.x   , origin.y-sz );

			// Bottom triangle

			path.moveTo( origin.x   , origin.y+sz );
			path.lineTo( origin.x-sz, origin.y-0.5f*sz );
			path.lineTo( origin.x+sz, origin.y-0.5f*sz );

			path.closePath();

			shape = path;
		}

		// A bullet type not handled above yields null.
		return shape;
	}

	public static Shape getDiscShape( Viewer viewer, Rectangle2i referenceRectangle, Disc3D node )
	{
		float begin = node.getBegin();
		float end   = node.getEnd();

		Vector3f org = viewer.toViewport( null, node.getOrigin() );
		Vector3f ext = viewer.toViewport( null, node.getOrigin().x + node.getExtents().x, node.getOrigin().y + node.getExtents().y, node.getOrigin().z  + node.getExtents().z );

		double ox = org.x;
		double oy = org.y;
		double rx = 0.5 * ( ext.x - ox );
		double ry = 0.5 * ( oy - ext.y ); // y-axis inverted!

		// The angle range is normalized as in getToroidShape. PIE joins the arc ends to the
		// center, giving a wedge.
		if( !Float.isNaN( begin ) && !Float.isNaN( end ) )
		{
			while( begin > end ) begin -= 2.0*Math.PI;
		
			double rtod = 180.0/Math.PI;
			
			return new Arc2D.Double( ox-rx, oy-ry, 2.0*rx, 2.0*ry, begin*rtod, (end-begin)*rtod, Arc2D.PIE ); // y-axis inverted!
		}
		else
		{
			return new Ellipse2D.Double( ox-rx, oy-ry, 2.0*rx, 2.0*ry );
		}
	}

	public static Shape getFrustumShape( Viewer viewer, Rectangle2i referenceRectangle, Frustum3D node )
	{
		Shape shape;

		ShapeType shapeType = node.getShapeType();

		// The two opposite corners of a box centered on the origin are projected. The upper corner
		// lands at the smaller viewport y, so it supplies y, and h is measured down to the lower
		// corner.
		Vector3f lbf = viewer.toViewport( null, node.getOrigin().x - 0.5f*node.getExtents().x, node.getOrigin().y - 0.5f*node.getExtents().y, node.getOrigin().z - 0.5f*node.getExtents().z  );
		Vector3f rtn = viewer.toViewport( null, node.getOrigin().x + 0.5f*node.getExtents().x, node.getOrigin().y + 0.5f*node.getExtents().y, node.getOrigin().z + 0.5f*node.getExtents().z );

		float x = lbf.x;
		float y = rtn.y; // Y-axis inverted!
		float w = rtn.x - x;
		float h = lbf.y - y; // Y-axis inverted!

		// Prisms and cylinders all flatten to a plain rectangle.
		if( shapeType == ShapeType.SQUARE      || shapeType == ShapeType.THREE_PRISM || shapeType == ShapeType.FIVE_PRISM ||
			shapeType == ShapeType.SIX_PRISM   || shapeType == ShapeType.CYLINDER
		)
		{
			shape = new Rectangle2D.Float( x, y, w, h );
		}

		else if( shapeType == ShapeType.ROUND )
		{
			// An arc size of the smaller side gives fully rounded ends; 40x100 becomes a capsule
			// with arc 40.
			float r = Math.min( w, h );
	
			shape = new RoundRectangle2D.Float( x, y, w, h, r, r );
		}

		else if( shapeType == ShapeType.ROUNDED          || shapeType == ShapeType.THREE_ROUNDED  || shapeType == ShapeType.FIVE_ROUNDED ||
				 shapeType == ShapeType.SIX_ROUNDED      || shapeType == ShapeType.CYLINDER_ROUNDED
		)
		{
			// The corner arc is capped at 16 or half the smaller side, so 20x100 gets arc 10.
			float r = Math.min( 16f, 0.5f*Math.min( w, h ) );

			shape = new RoundRectangle2D.Float( x, y, w, h, r, r );
		}

		else if( shapeType == ShapeType.PYRAMID          || shapeType == ShapeType.THREE_PYRAMID  || shapeType == ShapeType.FIVE_PYRAMID ||
				 shapeType == ShapeType.SIX_PYRAMID      || shapeType == ShapeType.CONE
		)
		{
			GeneralPath path = new GeneralPath();

			float trb = referenceRectangle.y;
			float trh = referenceRectangle.h;
			// kt and kb are how far the top and bottom edges sit down the reference rectangle, as
			// fractions of its height, and each edge's width is that fraction of w. With a
			// reference y 0 and h 200 and a box y 50 and h 100, the top is 0.25w wide and the
			// bottom 0.75w.
			float kt  =     (y-trb)/trh;
			float kb  = (y+h-trb)/trh;
	
			float cx = x+0.5f*w;
			path.moveTo( cx+0.5f*kt*w, y   );
			path.lineTo( cx+0.5f*kb*w, y+h );
			path.lineTo( cx-0.5f*kb*w, y+h );
			path.lineTo( cx-0.5f*kt*w, y   );

			path.closePath();

			shape = path;
		}

		else if( shapeType == ShapeType.CHAMFERED        || shapeType == ShapeType.THREE_CHAMFERED|| shapeType == ShapeType.FIVE_CHAMFERED ||
				 shapeType == ShapeType.SIX_CHAMFERED    || shapeType == ShapeType.CYLINDER_CHAMFERED
		)
		{
			// The chamfer cut is at most 4, or 30% of the smaller side, and the eight points trace
			// an octagon.
			float r = Math.min( 4f, 0.3f*Math.min( w, h ) );

			GeneralPath path = new GeneralPath();

			path.moveTo  ( x     , y+r   );
			path.lineTo  ( x     , y+h-r );
			path.lineTo  ( x+r   , y+h   );

			path.lineTo  ( x+w-r , y+h   );
			path.lineTo  ( x+w   , y+h-r );
			path.lineTo  ( x+w   , y+r   );

			path.lineTo  ( x+w-r , y     );
			path.lineTo  ( x+r   , y     );
			path.closePath();

			shape =  path;
		}

		else if( shapeType == ShapeType.FOUR_ELLIPTICAL  || shapeType == ShapeType.THREE_ELLIPTICAL|| shapeType == ShapeType.FIVE_ELLIPTICAL||
				 shapeType == ShapeType.SIX_ELLIPTICAL   || shapeType == ShapeType.ELLIPTICAL
		)
		{
			GeneralPath path = new GeneralPath();

			path.moveTo  ( x    , y+h );
			path.moveTo  ( x+w  , y+h );
			// Two cubic curves rise from the bottom-right to the top center and fall to the
			// bottom-left, giving an arch whose closing segment is the flat bottom.
			path.append  ( new CubicCurve2D.Float( x+w  , y+h, x+w , y, x+w , y, x+0.5f*w, y ), true );
			path.append  ( new CubicCurve2D.Float( x+0.5f*w, y, x   , y, x   , y, x    , y+h ), true );
			path.closePath();

			shape = path;
		}

		else shape = null;

		return shape;
	}
}
