/*
 * Builds and draws solid chart shapes (discs, toroids, frustums and ribbons) as lit triangles
 * through immediate-mode OpenGL. Mesh keeps parallel vertex and normal lists that triangle() fills
 * and render() sends to GL, and it works out one flat normal per triangle when no normals were
 * stored. FrustumMesh and RibbonMesh fill those lists once in their constructors. DiscMesh and
 * ToroidMesh instead override render to build a two-dimensional cross-section and sweep it around
 * the z axis through rotatez on every draw. getExtrusionShapeType and getEdgeCount reduce a
 * ShapeType to a profile family and a side count, and getFillShader turns a style node's fill into
 * the GradientShader that the render paths consult as vertices are emitted.
 */
package com.lorvotor.faces.chart.renderkit.awt;

import com.lorvotor.faces.chart.enumeration.ShapeType;
import com.lorvotor.faces.chart.geometry.Vector3f;
import com.lorvotor.faces.chart.helper.TraceHelper;
import com.lorvotor.faces.chart.scene.Disc3D;
import com.lorvotor.faces.chart.scene.Frustum3D;
import com.lorvotor.faces.chart.scene.Ribbon3D;
import com.lorvotor.faces.chart.scene.StyleNode;
import com.lorvotor.faces.chart.scene.Toroid3D;
import com.lorvotor.faces.chart.scene.Viewer;
import com.lorvotor.faces.shared.enumeration.GradientType;
import com.lorvotor.faces.shared.helpers.StyleHelper;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

/**
 * Callers get a Mesh from one of the get...Mesh factories and a shader from getFillShader, then
 * call render with both while a GL context is current.
 */
public class SolidHelper {

	/**
	 * A triangle list: every three consecutive vertices form one triangle, and when normals is
	 * present, entry i of normals belongs to entry i of vertices. Subclasses either fill the lists
	 * through triangle() or override render entirely.
	 */
	public static class Mesh {

		/**
		 * Grows three entries at a time through triangle() and stays null until the first
		 * triangle; a null list makes render draw nothing.
		 */
		private List vertices;
		/**
		 * Only the six-argument triangle() creates this list, so a mesh built with the
		 * three-argument form keeps it null and gets computed flat normals at render time.
		 */
		private List normals;

		/**
		 * Emits all stored triangles between one glBegin/glEnd pair. The shader sees each vertex
		 * position just before glVertex3f, because GL attaches the current state to a vertex at
		 * the moment it is issued.
		 */
		public void render( GL gl, GradientShader gradientShader ) {

			// switch for drawing the normals as short lines, to check them for errors
			boolean visiblenormals = false;

			// If the vertices are not specified, then this shape is invalid.

			if ( vertices == null ) {
				// This is the case for a RibbonMesh whose arrays failed validation, since its
				// constructor then adds no triangles.
				return;
			}

			// If the normals are not specified, then they will be automatically generated
			// from the vertices. This is for shapes with flat surfaces and straight edges.
			// Usually the normals are specified, because of the the curvature or flatness
			// of the surface must be decided mesh-by-mesh and defy an efficient and elegant
			// automation.

			if ( normals == null ) {

				// automatically generate the normals

				int cnt = vertices.size();
				// e0 and e1 are scratch vectors reused for every triangle instead of being
				// allocated per face.
				Vector3f e0 = new Vector3f();
				Vector3f e1 = new Vector3f();
				Vector3f normal = new Vector3f();

				// use GL_TRIANGLES
				gl.glBegin( GL.GL_TRIANGLES );

				// for each triple of vertices
				for ( int i = 0; i < cnt; i += 3 ) {

					// get the three vertices
					Vector3f v0 = (Vector3f)vertices.get( 0 + i );
					// The loop reads i+1 and i+2, so the vertex count is expected to be a multiple
					// of three, which triangle() keeps by always adding three.
					Vector3f v1 = (Vector3f)vertices.get( 1 + i );
					Vector3f v2 = (Vector3f)vertices.get( 2 + i );

					// calculate two edges
					e0.setDifference( v1, v0 );
					// The edges follow the winding v0→v1→v2, so swapping two corners flips the
					// normal. Example: v0=(0,0,0), v1=(1,0,0), v2=(1,1,0) give e0=(1,0,0),
					// e1=(0,1,0) and the normal (0,0,1).
					e1.setDifference( v2, v1 );

					// and come up with a normal
					normal = e0.getCrossProduct( e1 )
							.setNormalised();

					// send the normal and vertices to the GL layer
					gl.glNormal3f( normal.x, normal.y, normal.z );
					// All three corners share one normal, which gives flat shading with a visible
					// crease at every triangle edge.
					gradientShader.color( v0 );
					gl.glVertex3f( v0.x, v0.y, v0.z );
					gradientShader.color( v1 );
					gl.glVertex3f( v1.x, v1.y, v1.z );
					gradientShader.color( v2 );
					gl.glVertex3f( v2.x, v2.y, v2.z );

					// if the normals should be made visible
					if ( visiblenormals ) {

						// render a short little line at the center of each face (triangle)
						float x = ( v0.x + v1.x + v2.x ) / 3.0f;
						float y = ( v0.y + v1.y + v2.y ) / 3.0f;
						float z = ( v0.z + v1.z + v2.z ) / 3.0f;

						// GL does not allow a change of primitive type inside glBegin/glEnd. The
						// triangle batch is therefore closed, the line drawn, and a new triangle
						// batch reopened, which the glEnd after the loop then closes.
						gl.glEnd();
						gl.glBegin( GL.GL_LINES );
						gl.glVertex3f( x, y, z );
						gl.glVertex3f( x + 0.1f * normal.x, y + 0.1f * normal.y, z + 0.1f * normal.z );
						gl.glEnd();
						gl.glBegin( GL.GL_TRIANGLES );

					}

				}

				// finish with triangles
				gl.glEnd();

			}

			// if the normals are specified
			else {

				// find the larger count, in case there are too many vertices or normals
				int cnt = Math.max( vertices.size(), normals.size() );

				// use GL_TRIANGLES
				gl.glBegin( GL.GL_TRIANGLES );

				// render each normal
				for ( int i = 0; i < cnt; i++ ) {

					// fetch the corresponding normal
					Vector3f normal = (Vector3f)normals.get( i );

					// fetch the corresponding vertex
					Vector3f vertex = (Vector3f)vertices.get( i );

					// send it to the GL layer
					gl.glNormal3f( normal.x, normal.y, normal.z );
					// Each index pairs normal i with vertex i, so these are per-vertex normals and
					// curved surfaces shade smoothly across triangle edges.
					gradientShader.color( vertex );
					gl.glVertex3f( vertex.x, vertex.y, vertex.z );

				}

				// finish with triangles
				gl.glEnd();

				// if the normals should be made visible
				if ( visiblenormals ) {

					// render a short little line at each vertex
					gl.glBegin( GL.GL_LINES );

					// render each normal
					for ( int i = 0; i < cnt; i++ ) {

						// fetch the corresponding normal
						Vector3f normal = (Vector3f)normals.get( i );

						// fetch the corresponding vertex
						Vector3f vertex = (Vector3f)vertices.get( i );

						// send it to the GL layer
						gl.glVertex3f( vertex.x, vertex.y, vertex.z );
						// Each marker starts at the vertex and reaches 0.1 units along its normal,
						// so unit normals give markers of equal length.
						gl.glVertex3f( vertex.x + 0.1f * normal.x, vertex.y + 0.1f * normal.y, vertex.z + 0.1f * normal.z );

					}

					gl.glEnd();


				}

			}

		}

		/**
		 * Appends one triangle with a normal per corner, which keeps normals and vertices equally
		 * long. A mesh should use only this form or only the three-argument one, since mixing them
		 * makes the two lists differ in length.
		 */
		protected void triangle( Vector3f n0, Vector3f v0, Vector3f n1, Vector3f v1, Vector3f n2, Vector3f v2 ) {

			// if the list of normals has not been initialized
			if ( normals == null ) {

				// allocate a new list
				normals = new ArrayList();

			}

			// if the list of vertices has not been initialized
			if ( vertices == null ) {

				// allocate a new list
				vertices = new ArrayList();

			}

			// insert the normal and corresponding vertex
			normals.add( n0 );
			vertices.add( v0 );

			normals.add( n1 );
			vertices.add( v1 );

			normals.add( n2 );
			vertices.add( v2 );

		}

		/**
		 * Appends one triangle without normals and leaves render to derive a flat normal from the
		 * winding, so the corner order decides which side the face shows.
		 */
		protected void triangle( Vector3f v0, Vector3f v1, Vector3f v2 ) {

			// if the list of vertices has not been initialized
			if ( vertices == null ) {

				// allocate a new list
				vertices = new ArrayList();

			}

			// insert the vertices
			vertices.add( v0 );
			vertices.add( v1 );
			vertices.add( v2 );

		}

	}

	/**
	 * A power that keeps the sign of the base, so the curve stays symmetric and fractional
	 * exponents of negative numbers yield a value instead of NaN. Example: pow(-0.5, 0.3) returns
	 * -(0.5^0.3) ≈ -0.812, where Math.pow gives NaN, and pow(-0.5, 2) returns -0.25.
	 */
	protected static double pow( double a, double b ) {

		return ( a < 0.0 ? -1.0 * Math.pow( -a, b ) : Math.pow( a, b ) );

	}

	/**
	 * Reduces a shape type to the profile family that drives construction: straight-sided prisms
	 * and CYLINDER go to SQUARE, chamfered kinds to CHAMFERED, pyramids and CONE to CONE, rounded
	 * kinds and ROUND to ROUNDED, and elliptical kinds to ELLIPTICAL. Any other value, null
	 * included, yields CYLINDER.
	 */
	protected static ShapeType getExtrusionShapeType( ShapeType shapeType ) {

		if ( shapeType == ShapeType.SQUARE        ) return ShapeType.SQUARE;
		if ( shapeType == ShapeType.THREE_PRISM   ) return ShapeType.SQUARE;
		if ( shapeType == ShapeType.FIVE_PRISM    ) return ShapeType.SQUARE;
		if ( shapeType == ShapeType.SIX_PRISM     ) return ShapeType.SQUARE;
		if ( shapeType == ShapeType.CYLINDER      ) return ShapeType.SQUARE;

		if ( shapeType == ShapeType.CHAMFERED           ) return ShapeType.CHAMFERED;
		if ( shapeType == ShapeType.THREE_CHAMFERED     ) return ShapeType.CHAMFERED;
		if ( shapeType == ShapeType.FIVE_CHAMFERED      ) return ShapeType.CHAMFERED;
		if ( shapeType == ShapeType.SIX_CHAMFERED       ) return ShapeType.CHAMFERED;
		if ( shapeType == ShapeType.CYLINDER_CHAMFERED  ) return ShapeType.CHAMFERED;

		if ( shapeType == ShapeType.PYRAMID         ) return ShapeType.CONE;
		if ( shapeType == ShapeType.THREE_PYRAMID   ) return ShapeType.CONE;
		if ( shapeType == ShapeType.FIVE_PYRAMID    ) return ShapeType.CONE;
		if ( shapeType == ShapeType.SIX_PYRAMID     ) return ShapeType.CONE;
		if ( shapeType == ShapeType.CONE            ) return ShapeType.CONE;

		if ( shapeType == ShapeType.ROUNDED            ) return ShapeType.ROUNDED;
		if ( shapeType == ShapeType.THREE_ROUNDED      ) return ShapeType.ROUNDED;
		if ( shapeType == ShapeType.FIVE_ROUNDED       ) return ShapeType.ROUNDED;
		if ( shapeType == ShapeType.SIX_ROUNDED        ) return ShapeType.ROUNDED;
		if ( shapeType == ShapeType.CYLINDER_ROUNDED   ) return ShapeType.ROUNDED;
		if ( shapeType == ShapeType.ROUND              ) return ShapeType.ROUNDED;

		if ( shapeType == ShapeType.FOUR_ELLIPTICAL    ) return ShapeType.ELLIPTICAL;
		if ( shapeType == ShapeType.THREE_ELLIPTICAL   ) return ShapeType.ELLIPTICAL;
		if ( shapeType == ShapeType.FIVE_ELLIPTICAL    ) return ShapeType.ELLIPTICAL;
		if ( shapeType == ShapeType.SIX_ELLIPTICAL     ) return ShapeType.ELLIPTICAL;
		if ( shapeType == ShapeType.ELLIPTICAL         ) return ShapeType.ELLIPTICAL;

		return ShapeType.CYLINDER;

	}

	/**
	 * Gives the number of sides in the cross-section, with 0 meaning a smooth round outline.
	 * FrustumMesh switches on it to choose between a 20-point circle, the fixed square and a
	 * regular polygon. Unlisted values, null included, fall back to 4.
	 */
	protected static int getEdgeCount( ShapeType shapeType ) {

		if ( shapeType == ShapeType.SQUARE ) return 4;
		if ( shapeType == ShapeType.THREE_PRISM ) return 3;
		if ( shapeType == ShapeType.FIVE_PRISM ) return 5;
		if ( shapeType == ShapeType.SIX_PRISM ) return 6;
		if ( shapeType == ShapeType.CYLINDER ) return 0;

		if ( shapeType == ShapeType.CHAMFERED ) return 4;
		if ( shapeType == ShapeType.THREE_CHAMFERED ) return 3;
		if ( shapeType == ShapeType.FIVE_CHAMFERED ) return 5;
		if ( shapeType == ShapeType.SIX_CHAMFERED ) return 6;
		if ( shapeType == ShapeType.CYLINDER_CHAMFERED ) return 0;

		if ( shapeType == ShapeType.PYRAMID ) return 4;
		if ( shapeType == ShapeType.THREE_PYRAMID ) return 3;
		if ( shapeType == ShapeType.FIVE_PYRAMID ) return 5;
		if ( shapeType == ShapeType.SIX_PYRAMID ) return 6;
		if ( shapeType == ShapeType.CONE ) return 0;

		if ( shapeType == ShapeType.ROUNDED ) return 4;
		if ( shapeType == ShapeType.THREE_ROUNDED ) return 3;
		if ( shapeType == ShapeType.FIVE_ROUNDED ) return 5;
		if ( shapeType == ShapeType.SIX_ROUNDED ) return 6;
		if ( shapeType == ShapeType.CYLINDER_ROUNDED ) return 0;
		if ( shapeType == ShapeType.ROUND ) return 0;

		if ( shapeType == ShapeType.FOUR_ELLIPTICAL ) return 4;
		if ( shapeType == ShapeType.THREE_ELLIPTICAL ) return 3;
		if ( shapeType == ShapeType.FIVE_ELLIPTICAL ) return 5;
		if ( shapeType == ShapeType.SIX_ELLIPTICAL ) return 6;
		if ( shapeType == ShapeType.ELLIPTICAL ) return 0;

		return 4;

	}

	/**
	 * Extrudes a closed outline given in the x-z plane along y, from oy-ry to oy+ry, drawing a
	 * bottom cap, side bands and a top cap straight to GL. Outline points are scaled by the half
	 * extents and offset by the origin, while normals are used unchanged. When normals is as long
	 * as vertices, the normals are per-vertex and a quad strip is used; otherwise normals[j] is
	 * the normal of edge j to j+1.
	 */
	protected static void extrudey( GL gl, GradientShader gradientShader, Vector3f origin, Vector3f extents, Vector3f[] normals, Vector3f[] vertices ) {

		float ox = origin.x;
		float oy = origin.y;
		float oz = origin.z;

		float rx = 0.5f * extents.x;
		float ry = 0.5f * extents.y;
		float rz = 0.5f * extents.z;

		Vector3f[] vi = new Vector3f[vertices.length];
		Vector3f[] vj = new Vector3f[vertices.length];

		// Number of rings along y. Bands lie between consecutive rings, so ten rings give nine
		// bands.
		int cnt = 10;

		for ( int i = 0; i < vertices.length; i++ ) {
			// The 0 for y is a placeholder that the loop overwrites for each ring. These first vi
			// values are never drawn, because ring 0 only emits the bottom cap from vj.
			vi[i] = new Vector3f( ox + rx * vertices[i].x, 0, oz + rz * vertices[i].z );
			vj[i] = new Vector3f( vi[i] );
		}

		for ( int i = 0; i < cnt; i++ ) {

			// The rings are evenly spaced. With oy=0, ry=1 and cnt=10, ring i sits at -1 + 2i/9,
			// so ring 0 is at -1 and ring 9 at 1.
			float y = oy - ry + 2.0f * ry * i / ( cnt - 1 );

			for ( int j = 0; j < vertices.length; j++ ) {
				vj[j].y = y;
			}

			// GL_TRIANGLE_FAN

			if ( i == 0 ) {
				gl.glBegin( GL.GL_TRIANGLE_FAN );
				// The bottom cap faces -y, and its points go in reverse order to wind the opposite
				// way from the top cap, which uses forward order.
				gl.glNormal3f( 0, -1, 0 );
				for ( int j = vertices.length - 1; j >= 0; j-- ) {
					gl.glVertex3f( vj[j].x, vj[j].y, vj[j].z );
				}
				gl.glEnd();
			}

			// GL_QUAD_STRIP

			else if ( vertices.length == normals.length ) {
				// Vertices alternate between the lower and upper ring, and the final pair repeats
				// index 0 so the band closes around the outline.
				gl.glBegin( GL.GL_QUAD_STRIP );
				for ( int j = 0; j < vertices.length; j++ ) {
					gl.glNormal3f( normals[j].x, normals[j].y, normals[j].z );
					gl.glVertex3f( vi[j].x, vi[j].y, vi[j].z );
					gl.glVertex3f( vj[j].x, vj[j].y, vj[j].z );
				}
				gl.glNormal3f( normals[0].x, normals[0].y, normals[0].z );
				gl.glVertex3f( vi[0].x, vi[0].y, vi[0].z );
				gl.glVertex3f( vj[0].x, vj[0].y, vj[0].z );
				gl.glEnd();
			}

			// GL_QUADS

			else {
				gl.glBegin( GL.GL_QUADS );
				// Stops at length-1 because the outline's last point is expected to repeat the
				// first, so n+1 points give n edges with n normals.
				for ( int j = 0; j < vertices.length - 1; j++ ) {
					gl.glNormal3f( normals[j].x, normals[j].y, normals[j].z );
					gl.glVertex3f( vi[j].x, vi[j].y, vi[j].z );
					gl.glVertex3f( vi[j + 1].x, vi[j + 1].y, vi[j + 1].z );
					gl.glVertex3f( vj[j + 1].x, vj[j + 1].y, vj[j + 1].z );
					gl.glVertex3f( vj[j].x, vj[j].y, vj[j].z );
				}
				gl.glEnd();
			}

			// swap buffers

			Vector3f[] tmp = vi;
			// The swap makes the ring just drawn the lower ring of the next band, while the other
			// array is refilled with the next height.
			vi = vj;
			vj = tmp;

		}

		// GL_TRIANGLE_FAN

		gl.glBegin( GL.GL_TRIANGLE_FAN );
		// After the final swap, vi holds the top ring.
		gl.glNormal3f( 0, 1, 0 );
		for ( int j = 0; j < vertices.length; j++ ) {
			gl.glVertex3f( vi[j].x, vi[j].y, vi[j].z );
		}
		gl.glEnd();

	}

	/**
	 * Sweeps a cross-section around the z axis from angle begin to end, drawing directly to GL.
	 * The profiles built here have y zero, so each point's x becomes its distance from the axis
	 * and its z its height, scaled by the half extents and shifted by origin. Profiles with one
	 * normal per point are drawn as smooth triangle strips, and profiles with one normal fewer as
	 * flat quads per edge. When cap is set, flat faces close both ends. Callers pass begin no
	 * greater than end.
	 */
	protected static void rotatez( GL gl, GradientShader gradientShader, double begin, double end, boolean cap, Vector3f origin, Vector3f extents, Vector3f[] normals, Vector3f[] vertices ) {

		float ox = origin.x;
		float oy = origin.y;
		float oz = origin.z;

		float rx = 0.5f * extents.x;
		float ry = 0.5f * extents.y;
		float rz = 0.5f * extents.z;

		Vector3f[] ni = new Vector3f[normals.length];
		Vector3f[] vi = new Vector3f[vertices.length];

		Vector3f[] nj = new Vector3f[normals.length];
		Vector3f[] vj = new Vector3f[vertices.length];

		double step = 0.08;
		// Steps are at most 0.08 radians. A full turn of 2π ≈ 6.283 gives ceil(78.54) = 79
		// intervals and cnt = 80 rings.
		int cnt = 1 + (int)Math.ceil( ( end - begin ) / step );

		// An empty sweep, with begin equal to end, leaves one ring and nothing to draw. Returning
		// here also keeps cnt-1 from being zero in the angle step below.
		if ( cnt == 1 ) {
			return;
		}

		for ( int i = 0; i < vertices.length; i++ ) {
			vi[i] = new Vector3f();
			vj[i] = new Vector3f();
		}

		for ( int i = 0; i < normals.length; i++ ) {
			ni[i] = new Vector3f();
			nj[i] = new Vector3f();
		}

		for ( int i = 0; i < cnt; i++ ) {

			// Adding PI pairs with the negated x below. For begin=0 at i=0, theta=PI, cos=-1 and
			// sin=0, so a profile point with x=1 lands at (ox+rx, oy), the point at angle 0 in the
			// usual orientation.
			double theta = Math.PI + begin + i * ( end - begin ) / ( cnt - 1 );
			float costheta = (float)Math.cos( theta );
			float sintheta = (float)Math.sin( theta );

			for ( int j = 0; j < vertices.length; j++ ) {

				// the coordinate system used by the GL layer is not quite the same as the
				// coordinate system used to define the geometry. here we shift the vertices
				// around PI radians to fix this

				vj[j].x = ox - rx * ( vertices[j].x * costheta + vertices[j].y * sintheta );
				vj[j].y = oy + ry * ( -vertices[j].x * sintheta + vertices[j].y * costheta );
				vj[j].z = oz + rz * vertices[j].z;

			}

			for ( int j = 0; j < normals.length; j++ ) {

				// Normals get the same rotation as the points but no scaling or offset, since only
				// their direction is used.
				nj[j].x = -( normals[j].x * costheta + normals[j].y * sintheta );
				nj[j].y = -normals[j].x * sintheta + normals[j].y * costheta;
				nj[j].z = normals[j].z;

			}

			// GL_TRIANGLE_FAN

			if ( i == 0 ) {

				// The start cap lies in the plane of the first ring, with its normal taken from
				// that ring's first three points. Its vertices are emitted in reverse order, so
				// the normal is reversed as well.
				if ( cap ) {

					// The cap needs at least three profile points, and every profile built by
					// DiscMesh and ToroidMesh has three or more.
					Vector3f e0 = vj[1].getDifference( vj[0] );
					Vector3f e1 = vj[2].getDifference( vj[1] );
					Vector3f nrml = e1.getCrossProduct( e0 ).setNormalised();

					gl.glBegin( GL.GL_TRIANGLE_FAN );
					gl.glNormal3f( nrml.x, nrml.y, nrml.z );
					for ( int j = vj.length - 1; j >= 0; j-- ) {
						gradientShader.color( vj[j] );
						gl.glVertex3f( vj[j].x, vj[j].y, vj[j].z );
					}
					gl.glEnd();

				}

			}

			// GL_TRIANGLE_STRIP

			else if ( vertices.length == normals.length ) {

				// Each step emits the current ring's point and then the previous ring's, so
				// consecutive pairs cover the band between the two angles with per-vertex normals.
				gl.glBegin( GL.GL_TRIANGLE_STRIP );
				for ( int j = 0; j < vi.length; j++ ) {
					gl.glNormal3f( nj[j].x, nj[j].y, nj[j].z );
					gradientShader.color( vj[j] );
					gl.glVertex3f( vj[j].x, vj[j].y, vj[j].z );
					gl.glNormal3f( ni[j].x, ni[j].y, ni[j].z );
					gradientShader.color( vi[j] );
					gl.glVertex3f( vi[j].x, vi[j].y, vi[j].z );
				}
				gl.glEnd();

			}

			// GL_QUADS

			else {

				// Draws one quad per profile edge j to j+1, lit by normals[j] rotated to the
				// angles of the two rings. The profile's one extra point supplies the end of the
				// last edge.
				gl.glBegin( GL.GL_QUADS );
				for ( int j = 0; j < vi.length - 1; j++ ) {

					gl.glNormal3f( ni[j].x, ni[j].y, ni[j].z );
					gradientShader.color( vi[j] );
					gl.glVertex3f( vi[j].x, vi[j].y, vi[j].z );

					gradientShader.color( vi[j + 1] );
					gl.glVertex3f( vi[j + 1].x, vi[j + 1].y, vi[j + 1].z );

					gl.glNormal3f( nj[j].x, nj[j].y, ni[j].z );
					gradientShader.color( vj[j + 1] );
					gl.glVertex3f( vj[j + 1].x, vj[j + 1].y, vj[j + 1].z );

					gradientShader.color( vj[j] );
					gl.glVertex3f( vj[j].x, vj[j].y, vj[j].z );

				}

				gl.glEnd();

			}

			// swap buffers

			Vector3f[] tmp = vi;
			// The swap makes the ring just built the previous ring for the next step. Both arrays
			// are overwritten in place, which works because each ring is emitted before the next
			// is computed.
			vi = vj;
			vj = tmp;
			tmp = ni;
			ni = nj;
			nj = tmp;

		}

		// GL_TRIANGLE_FAN

		if ( cap ) {

			// After the final swap, vi holds the ring at angle end. Using e0×e1 here, the reverse
			// of the start cap's order, together with forward vertex order makes the two caps face
			// opposite ways.
			Vector3f e0 = vi[1].getDifference( vi[0] );
			Vector3f e1 = vi[2].getDifference( vi[1] );
			Vector3f nrml = e0.getCrossProduct( e1 ).setNormalised();

			gl.glBegin( GL.GL_TRIANGLE_FAN );
			gl.glNormal3f( nrml.x, nrml.y, nrml.z );
			for ( int j = 0; j < vi.length; j++ ) {
				gradientShader.color( vi[j] );
				gl.glVertex3f( vi[j].x, vi[j].y, vi[j].z );
			}
			gl.glEnd();

		}

	}

	/**
	 * Picks a shader from the fill gradient when one is set and its type is among those listed.
	 * Every other case falls back to a flat shader in the fill colour, or in white when no colour
	 * is set.
	 */
	public static GradientShader getFillShader( GL gl, StyleNode styleNode ) {

		GradientShader gradientShader = null;

		if ( styleNode.getFillGradient() != null ) {

			StyleHelper.Gradient gradient = styleNode.getFillGradient();
			GradientType gradientType = gradient.getGradientType();

			java.awt.Color begin = gradient.getBeginColor();
			java.awt.Color end =gradient.getEndColor();

			// Each linear gradient takes a start point with a colour and an end point with a
			// colour inside a box from -0.5 to 0.5. The _CYCLE forms end at the centre instead of
			// the far side and pass true as the last argument.
			if ( gradientType == GradientType.HORIZONTAL       ) gradientShader = new GradientShader.Linear( gl, -0.5f, 0.0f, begin, 0.5f, 0.0f, end, false );
			if ( gradientType == GradientType.HORIZONTAL_CYCLE ) gradientShader = new GradientShader.Linear( gl, -0.5f, 0.0f, begin, 0.0f, 0.0f, end, true  );
			if ( gradientType == GradientType.VERTICAL         ) gradientShader = new GradientShader.Linear( gl, 0.0f, -0.5f, begin, 0.0f, 0.5f, end, false );
			if ( gradientType == GradientType.VERTICAL_CYCLE   ) gradientShader = new GradientShader.Linear( gl, 0.0f, -0.5f, begin, 0.0f, 0.0f, end, true  );

			if ( gradientType == GradientType.DIAGONAL_DOWN       ) gradientShader = new GradientShader.Linear( gl, -0.5f, 0.5f, begin, 0.5f, -0.5f, end, false );
			if ( gradientType == GradientType.DIAGONAL_DOWN_CYCLE ) gradientShader = new GradientShader.Linear( gl, -0.5f, 0.5f, begin, 0.0f, -0.0f, end, true  );
			if ( gradientType == GradientType.DIAGONAL_UP         ) gradientShader = new GradientShader.Linear( gl, -0.5f, -0.5f, begin, 0.5f, 0.5f, end, false );
			if ( gradientType == GradientType.DIAGONAL_UP_CYCLE   ) gradientShader = new GradientShader.Linear( gl, -0.5f, -0.5f, begin, 0.0f, 0.0f, end, true  );

			// Radial gradients are centred on one corner of the same box with 1.0 as the fourth
			// value, or on its centre with 0.5.
			if ( gradientType == GradientType.TOP_LEFT     ) gradientShader = new GradientShader.Radial( gl, -0.5f, 0.5f, begin, 1.0f, end );
			if ( gradientType == GradientType.BOTTOM_LEFT  ) gradientShader = new GradientShader.Radial( gl, -0.5f, -0.5f, begin, 1.0f, end );
			if ( gradientType == GradientType.BOTTOM_RIGHT ) gradientShader = new GradientShader.Radial( gl, 0.5f, -0.5f, begin, 1.0f, end );
			if ( gradientType == GradientType.TOP_RIGHT    ) gradientShader = new GradientShader.Radial( gl, 0.5f, 0.5f, begin, 1.0f, end );
			if ( gradientType == GradientType.CENTER       ) gradientShader = new GradientShader.Radial( gl, 0.0f, 0.0f, begin, 0.5f, end );

		}

		if ( gradientShader == null ) {

			java.awt.Color color = ( styleNode == null || styleNode.getFillColor() == null ? Color.WHITE : styleNode.getFillColor() );
			gradientShader = new GradientShader.Flat( gl, color );

		}

		return gradientShader;

	}

	/**
	 * These factories wrap the node in the matching Mesh. Disc and toroid meshes read the node
	 * again on every render, while frustum and ribbon meshes build their triangles once in the
	 * constructor, so a later change to those nodes needs a new mesh.
	 */
	public static Mesh getDiscMesh( Viewer viewer, Disc3D node ) {

		return new SolidHelper.DiscMesh( node );

	}

	public static Mesh getToroidMesh( Viewer viewer, Toroid3D node ) {

		return new SolidHelper.ToroidMesh( node );

	}

	public static Mesh getFrustumMesh( Viewer viewer, Frustum3D node ) {

		return new SolidHelper.FrustumMesh( viewer, node );

	}

	public static Mesh getRibbonMesh( Viewer viewer, Ribbon3D node ) {

		return new SolidHelper.RibbonMesh( viewer, node );

	}

	/**
	 * A ring-shaped solid. On each render, a cross-section lying between the hole radius and 1 is
	 * swept around the z axis by rotatez, and no triangles are stored in the inherited lists.
	 */
	private static class ToroidMesh extends SolidHelper.Mesh {

		private Toroid3D node;

		public ToroidMesh( Toroid3D node ) {

			this.node = node;

		}

		public void render( GL gl, GradientShader gradientShader ) {

			float begin = node.getBegin();
			float end = node.getEnd();

			// Subtracts whole turns until begin is not above end, so a sweep that wraps past 2π
			// still runs forward. Example: begin=5 and end=1 give begin ≈ -1.283 and a sweep of
			// about 2.283 radians.
			for ( ; begin > end; begin -= 2.0f * Math.PI ) {
			}

			ShapeType extrusionType = getExtrusionShapeType( node.getShapeType() );

			Vector3f[] vertices = null;
			Vector3f[] normals = null;

			// The inner radius of the tube cross-section, in units where the outer radius is 1.
			// rotatez later scales both by half the extents.
			float xi = node.getHole();
			float xo = 1.0f;

			// 1/√2 is the component of a unit normal at 45 degrees, used by the chamfer facets.
			float m = (float)( 1.0 / Math.sqrt( 2.0 ) );

			// handle square type

			if ( extrusionType == ShapeType.SQUARE ) {

				// A closed rectangle from xi to xo in x and from -1 to 1 in z. It has five points,
				// the last repeating the first, and four edge normals, which steers rotatez to
				// flat quads.
				vertices = new Vector3f[5];
				normals = new Vector3f[4];

				normals[0] = new Vector3f( 0, 0, 1 );
				vertices[0] = new Vector3f( xi, 0, 1 );

				normals[1] = new Vector3f( 1, 0, 0 );
				vertices[1] = new Vector3f( xo, 0, 1 );

				normals[2] = new Vector3f( 0, 0, -1 );
				vertices[2] = new Vector3f( xo, 0, -1 );

				normals[3] = new Vector3f( -1, 0, 0 );
				vertices[3] = new Vector3f( xi, 0, -1 );

				vertices[4] = vertices[0];

			}

			// handle chamfered type

			if ( extrusionType == ShapeType.CHAMFERED ) {

				// Depth of each corner cut. Eight points plus the repeated first give eight edges,
				// each with its own normal.
				float c = 0.1f;

				vertices = new Vector3f[9];
				normals = new Vector3f[8];

				normals[0] = new Vector3f( 0, 0, 1 );
				vertices[0] = new Vector3f( xi + c, 0, 1 );

				normals[1] = new Vector3f( m, 0, m );
				vertices[1] = new Vector3f( xo - c, 0, 1 );

				normals[2] = new Vector3f( 1, 0, 0 );
				vertices[2] = new Vector3f( xo, 0, 1 - c );

				normals[3] = new Vector3f( m, 0, -m );
				vertices[3] = new Vector3f( xo, 0, -1 + c );

				normals[4] = new Vector3f( 0, 0, -1 );
				vertices[4] = new Vector3f( xo - c, 0, -1 );

				normals[5] = new Vector3f( -m, 0, -m );
				vertices[5] = new Vector3f( xi + c, 0, -1 );

				normals[6] = new Vector3f( -1, 0, 0 );
				vertices[6] = new Vector3f( xi, 0, -1 + c );

				normals[7] = new Vector3f( -m, 0, m );
				vertices[7] = new Vector3f( xi, 0, 1 - c );

				vertices[8] = vertices[0];

			}

			// handle cone type as elliptical

			if ( extrusionType == ShapeType.CONE ) {

				extrusionType = ShapeType.ELLIPTICAL;

			}

			// handle rounded type

			if ( extrusionType == ShapeType.ROUNDED ) {

				// Exponent of the superellipse outline. Values below 1 push points toward the
				// corners of the bounding rectangle, and the normals use 2-N.
				double N = 0.30;

				// Centre and half width of the tube cross-section in x; z always spans -1 to 1.
				float xt = 0.5f * ( xo + xi );
				float rt = 0.5f * ( xo - xi );

				vertices = new Vector3f[64];
				normals = new Vector3f[vertices.length];

				for ( int i = 0; i < vertices.length; i++ ) {

					// theta runs from 0 to -2π over 64 points, so the last point coincides with
					// the first and closes the outline. Equal array lengths make rotatez use
					// smooth strips.
					double theta = -i * 2.0 * Math.PI / ( vertices.length - 1 );
					double costheta = Math.cos( theta );
					double sintheta = Math.sin( theta );

					// Example at theta = -π/4: cos = 0.707 becomes 0.707^0.3 ≈ 0.901, and sin =
					// -0.707 becomes -0.901 through the signed pow. The point therefore sits at x
					// = xt + 0.901·rt, z = -0.901, further toward the corner than a circle's
					// 0.707.
					vertices[i] = new Vector3f( xt + rt * (float)pow( costheta, N ), 0, (float)pow( sintheta, N ) );
					normals[i] = new Vector3f( (float)pow( costheta, 2 - N ), 0, (float)pow( sintheta, 2 - N ) );

				}

			}

			// handle elliptical type

			if ( extrusionType == ShapeType.ELLIPTICAL ) {

				float xt = 0.5f * ( xo + xi );
				float rt = 0.5f * ( xo - xi );

				vertices = new Vector3f[64];
				normals = new Vector3f[vertices.length];

				for ( int i = 0; i < vertices.length; i++ ) {

					double theta = -i * 2.0 * Math.PI / ( vertices.length - 1 );
					float costheta = (float)Math.cos( theta );
					float sintheta = (float)Math.sin( theta );

					// A plain ellipse with the same centre and half width, whose unscaled (cos,
					// sin) serves as the normal.
					vertices[i] = new Vector3f( xt + rt * costheta, 0, sintheta );
					normals[i] = new Vector3f( costheta, 0, sintheta );

				}

			}

			// render the extrusion to screen

			rotatez( gl, gradientShader, begin, end, node.isCap(), node.getOrigin(), node.getExtents(), normals, vertices );

		}

	}

	/**
	 * A solid of revolution whose half cross-section runs from the axis at x=0 out to x=1, so the
	 * sweep closes at the centre with no hole. Like ToroidMesh, it draws through rotatez on every
	 * render.
	 */
	private static class DiscMesh extends SolidHelper.Mesh {

		private Disc3D node;

		public DiscMesh( Disc3D node ) {

			this.node = node;

		}

		public void render( GL gl, GradientShader gradientShader ) {

			// NaN angles mean the angle is unset: the start defaults to 0 and the end to a full
			// turn.
			float begin = ( Float.isNaN( node.getBegin() ) ? 0.0f : node.getBegin() );
			float end = ( Float.isNaN( node.getEnd() ) ? (float)( 2.0f * Math.PI ) : node.getEnd() );

			float m = (float)( 1.0 / Math.sqrt( 2.0 ) );

			for ( ; begin > end; begin -= 2.0f * Math.PI ) {
			}

			ShapeType extrusionType = getExtrusionShapeType( node.getShapeType() );

			Vector3f[] vertices = null;
			Vector3f[] normals = null;

			// handle square type

			if ( extrusionType == ShapeType.SQUARE ) {

				// An open outline that runs across the top from the axis to the rim, down the
				// outer side, and back along the bottom to the axis. Four points and three edge
				// normals select the flat-quad path in rotatez.
				vertices = new Vector3f[4];
				normals = new Vector3f[3];

				normals[0] = new Vector3f( 0, 0, 1 );
				vertices[0] = new Vector3f( 0, 0, 1 );

				normals[1] = new Vector3f( 1, 0, 0 );
				vertices[1] = new Vector3f( 1, 0, 1 );

				normals[2] = new Vector3f( 0, 0, -1 );
				vertices[2] = new Vector3f( 1, 0, -1 );

				vertices[3] = new Vector3f( 0, 0, -1 );

			}

			// handle chamfered type

			if ( extrusionType == ShapeType.CHAMFERED ) {

				// The same outline with both outer corners cut by 0.1, which adds one facet normal
				// per cut.
				vertices = new Vector3f[6];
				normals = new Vector3f[5];

				float chmfr = 0.1f;

				normals[0] = new Vector3f( 0, 0, 1 );
				vertices[0] = new Vector3f( 0, 0, 1 );

				normals[1] = new Vector3f( m, 0, m );
				vertices[1] = new Vector3f( 1 - chmfr, 0, 1 );

				normals[2] = new Vector3f( 1, 0, 0 );
				vertices[2] = new Vector3f( 1, 0, 1 - chmfr );

				normals[3] = new Vector3f( m, 0, -m );
				vertices[3] = new Vector3f( 1, 0, -1 + chmfr );

				normals[4] = new Vector3f( 0, 0, -1 );
				vertices[4] = new Vector3f( 1 - chmfr, 0, -1 );

				vertices[5] = new Vector3f( 0, 0, -1 );

			}

			// handle cone type

			if ( extrusionType == ShapeType.CONE ) {

				// A triangle from the apex on the axis at z=1 to the rim at z=-1 and back along
				// the bottom, with a 45-degree normal on the slope.
				vertices = new Vector3f[3];
				normals = new Vector3f[2];

				normals[0] = new Vector3f( m, 0, m );
				vertices[0] = new Vector3f( 0, 0, 1 );

				normals[1] = new Vector3f( 0, 0, -1 );
				vertices[1] = new Vector3f( 1, 0, -1 );

				vertices[2] = new Vector3f( 0, 0, -1 );

			}

			// handle rounded type

			if ( extrusionType == ShapeType.ROUNDED ) {

				double N = 0.30;

				vertices = new Vector3f[32];
				normals = new Vector3f[vertices.length];

				for ( int i = 0; i < vertices.length; i++ ) {

					// theta falls from π/2 to -π/2, so the outline starts on the axis at the top,
					// bulges out to x=1 at theta=0 and returns to the axis at the bottom.
					double theta = Math.PI / 2 - i * Math.PI / ( vertices.length - 1 );
					double costheta = Math.cos( theta );
					double sintheta = Math.sin( theta );

					vertices[i] = new Vector3f( (float)pow( costheta, N ), 0, (float)pow( sintheta, N ) );
					normals[i] = new Vector3f( (float)pow( costheta, 2 - N ), 0, (float)pow( sintheta, 2 - N ) );

				}

			}

			// handle elliptical type

			if ( extrusionType == ShapeType.ELLIPTICAL ) {

				vertices = new Vector3f[32];
				normals = new Vector3f[vertices.length];

				for ( int i = 0; i < vertices.length; i++ ) {

					double theta = Math.PI / 2 - i * Math.PI / ( vertices.length - 1 );
					float costheta = (float)Math.cos( theta );
					float sintheta = (float)Math.sin( theta );

					vertices[i] = new Vector3f( costheta, 0, sintheta );
					// One object serves as both vertex and normal, since on the unit circle the
					// position is already a unit normal.
					normals[i] = vertices[i];

				}

			}

			rotatez( gl, gradientShader, begin, end, node.isCap(), node.getOrigin(), node.getExtents(), normals, vertices );

		}

	}

	/**
	 * A prism-like solid stored as triangles and drawn by the inherited render. A closed base
	 * outline in the x-z plane becomes bottom and top faces plus side bands, scaled by half the
	 * extents and placed at origin. Round outlines carry normals and shade smoothly, and polygon
	 * outlines pass null normals and get flat normals computed from the winding.
	 */
	private static class FrustumMesh extends SolidHelper.Mesh {

		/**
		 * Builds a prism with bevelled edges from four rings: a shrunken bottom, the full outline
		 * just above it, the full outline just below the top, and a shrunken top. The bevel bands
		 * get one computed normal per quad, and the middle band uses the outline normals when
		 * present.
		 */
		private void chamfer( Frustum3D node, Vector3f[] normals, Vector3f[] vertices ) {

			float ox = node.getOrigin().x;
			float oy = node.getOrigin().y;
			float oz = node.getOrigin().z;

			float rx = 0.5f * node.getExtents().x;
			float ry = 0.5f * node.getExtents().y;
			float rz = 0.5f * node.getExtents().z;

			// chmfr is the amount of chamfering at the ends of the extrusion,
			// limited to 0.02 and to the smallest half extent

			float chmfr = Math.min( Math.min( rx, Math.min( ry, rz ) ), 0.02f );

			// Limiting the bevel by the half height keeps the two full-size rings from crossing,
			// since oy-ry+chmfr ≤ oy+ry-chmfr whenever chmfr ≤ ry. With half extents of 0.5 the
			// bevel is 0.02. With rx=0.01 it becomes 0.01 and the end faces shrink to zero width
			// in x.
			Vector3f[] vi = new Vector3f[vertices.length];
			Vector3f[] vj = new Vector3f[vertices.length];

			Vector3f e0 = new Vector3f();
			Vector3f e1 = new Vector3f();

			// create a shrunken bottom face

			for ( int i = 0; i < vertices.length - 1; i++ ) {

				vi[i] = new Vector3f( ox + ( rx - chmfr ) * vertices[i].x, oy - ry, oz + ( rz - chmfr ) * vertices[i].z );

			}

			// The ring loops stop before the last slot, which then repeats slot 0 so each ring
			// stays closed like the input outline.
			vi[vi.length - 1] = vi[0];

			// render the bottom face

			for ( int i = 1; i < vertices.length - 2; i++ ) {

				if ( normals != null ) {
					// Fan triangulation from slot 0. The reversed order (i+1, i, 0) winds opposite
					// to the top face, so the two faces point opposite ways.
					triangle( Vector3f.NY, vi[1 + i], Vector3f.NY, vi[i], Vector3f.NY, vi[0] );
				} else {
					triangle( vi[1 + i], vi[i], vi[0] );
				}

			}

			// create the outer ring above the bottom chamfer

			for ( int i = 0; i < vertices.length - 1; i++ ) {

				vj[i] = new Vector3f( ox + rx * vertices[i].x, oy - ry + chmfr, oz + rz * vertices[i].z );

			}

			vj[vj.length - 1] = vj[0];

			// stitching methodically between the two rings that make up the bottom

			for ( int j = 0; j < vertices.length - 1; j++ ) {

				if ( normals != null ) {

					e0.setDifference( vi[j + 1], vi[j] );
					e1.setDifference( vj[j], vi[j] );
					// One normal per bevel quad, from the edge along the ring and the edge up to
					// the next ring, shared by both triangles of the quad.
					Vector3f nrml = e0.getCrossProduct( e1 ).setNormalised();

					triangle( nrml, vi[j], nrml, vi[j + 1], nrml, vj[j + 1] );
					triangle( nrml, vi[j], nrml, vj[j + 1], nrml, vj[j] );

				} else {

					triangle( vi[j], vi[j + 1], vj[j + 1] );
					triangle( vi[j], vj[j + 1], vj[j] );

				}

			}

			// swap buffers

			Vector3f[] tmp = vi;
			// After the swap, vj still holds the previous ring's objects. The next loop assigns
			// fresh vectors into its slots, so points already handed to triangle() keep their
			// positions, whereas changing them in place would move stored triangles.
			vi = vj;
			vj = tmp;

			// create the outer ring for the slope

			for ( int i = 0; i < vertices.length - 1; i++ ) {

				vj[i] = new Vector3f( ox + rx * vertices[i].x, oy + ry - chmfr, oz + rz * vertices[i].z );

			}

			vj[vj.length - 1] = vj[0];

			// stitching methodically between the two rings that make up the slope

			for ( int j = 0; j < vertices.length - 1; j++ ) {

				if ( normals != null ) {

					// The middle band takes the outline normals per corner, so round outlines
					// shade smoothly. The same normal repeats on both rings because this band is
					// vertical.
					triangle( normals[j], vi[j], normals[j + 1], vi[j + 1], normals[j + 1], vj[j + 1] );
					triangle( normals[j], vi[j], normals[j + 1], vj[j + 1], normals[j], vj[j] );

				} else {

					triangle( vi[j], vi[j + 1], vj[j + 1] );
					triangle( vi[j], vj[j + 1], vj[j] );

				}

			}

			// swap buffers

			tmp = vi;
			vi = vj;
			vj = tmp;

			// create a shrunken top face

			for ( int i = 0; i < vertices.length - 1; i++ ) {

				vj[i] = new Vector3f( ox + ( rx - chmfr ) * vertices[i].x, oy + ry, oz + ( rz - chmfr ) * vertices[i].z );

			}

			vj[vj.length - 1] = vj[0];

			// stitching methodically between the two rings that make up the top

			for ( int j = 0; j < vertices.length - 1; j++ ) {

				if ( normals != null ) {

					e0.setDifference( vi[j + 1], vi[j] );
					e1.setDifference( vj[j], vi[j] );
					Vector3f nrml = e0.getCrossProduct( e1 ).setNormalised();

					triangle( nrml, vi[j], nrml, vi[j + 1], nrml, vj[j + 1] );
					triangle( nrml, vi[j], nrml, vj[j + 1], nrml, vj[j] );

				} else {

					triangle( vi[j], vi[j + 1], vj[j + 1] );
					triangle( vi[j], vj[j + 1], vj[j] );

				}

			}

			// swap buffers

			tmp = vi;
			vi = vj;
			vj = tmp;

			// render the top face

			for ( int i = 1; i < vertices.length - 2; i++ ) {

				if ( normals != null ) {
					// The top face winds (0, i, i+1), opposite to the bottom face.
					triangle( Vector3f.PY, vi[0], Vector3f.PY, vi[i], Vector3f.PY, vi[1 + i] );
				} else {
					triangle( vi[0], vi[i], vi[1 + i] );
				}

			}

		}

		/**
		 * Builds one slice of a cone that tapers linearly from full width at y=-0.5 to a point at
		 * y=0.5, so slices at different heights line up into a single cone. The end faces are
		 * flat, and the slope gets one computed normal per quad, for round outlines too.
		 */
		private void pyramid( Frustum3D node, Vector3f[] normals, Vector3f[] vertices ) {

			float ox = node.getOrigin().x;
			float oy = node.getOrigin().y;
			float oz = node.getOrigin().z;

			float rx = 0.5f * node.getExtents().x;
			float ry = 0.5f * node.getExtents().y;
			float rz = 0.5f * node.getExtents().z;

			Vector3f[] vi = new Vector3f[vertices.length];
			Vector3f[] vj = new Vector3f[vertices.length];

			Vector3f e0 = new Vector3f();
			Vector3f e1 = new Vector3f();

			// scale of the bottom and top rings, taken from their heights

			float bs = Math.min( 1 - ( oy - ry + 0.5f ), 1 );
			// Example: oy=0 and ry=0.25 put the bottom at y=-0.25 with scale 0.75 and the top at
			// y=0.25 with scale 0.25. The clamps keep bs at most 1 and ts at least 0, so a top
			// above 0.5 collapses to a point.
			float ts = Math.max( 1 - ( oy + ry + 0.5f ), 0 );

			// create the scaled bottom ring

			for ( int i = 0; i < vertices.length - 1; i++ ) {

				vi[i] = new Vector3f( ox + rx * bs * vertices[i].x, oy - ry, oz + rz * bs * vertices[i].z );

			}

			vi[vi.length - 1] = vi[0];

			// render the bottom face

			for ( int i = 1; i < vertices.length - 2; i++ ) {

				if ( normals != null ) {
					triangle( Vector3f.NY, vi[1 + i], Vector3f.NY, vi[i], Vector3f.NY, vi[0] );
				} else {
					triangle( vi[1 + i], vi[i], vi[0] );
				}

			}

			// create the outer ring for the slope

			for ( int i = 0; i < vertices.length - 1; i++ ) {

				vj[i] = new Vector3f( ox + rx * ts * vertices[i].x, oy + ry, oz + rz * ts * vertices[i].z );

			}

			vj[vj.length - 1] = vj[0];

			// stitching methodically between the two rings that make up the slope

			for ( int j = 0; j < vertices.length - 1; j++ ) {

				if ( normals != null ) {

					e0.setDifference( vi[j + 1], vi[j] );
					e1.setDifference( vj[j], vi[j] );
					// The normal is taken across the slanted quad, so it tilts with the slope
					// rather than pointing straight out.
					Vector3f nrml = e0.getCrossProduct( e1 ).setNormalised();

					triangle( nrml, vi[j], nrml, vi[j + 1], nrml, vj[j + 1] );
					triangle( nrml, vi[j], nrml, vj[j + 1], nrml, vj[j] );

				} else {

					triangle( vi[j], vi[j + 1], vj[j + 1] );
					triangle( vi[j], vj[j + 1], vj[j] );

				}

			}

			// swap buffers

			Vector3f[] tmp = vi;
			vi = vj;
			vj = tmp;

			// render the top face

			for ( int i = 1; i < vertices.length - 2; i++ ) {

				if ( normals != null ) {
					triangle( Vector3f.PY, vi[0], Vector3f.PY, vi[i], Vector3f.PY, vi[1 + i] );
				} else {
					triangle( vi[0], vi[i], vi[1 + i] );
				}

			}

		}

		/**
		 * A straight prism: the outline at full size at both bottom and top, joined by one band.
		 */
		private void square( Frustum3D node, Vector3f[] normals, Vector3f[] vertices ) {

			float ox = node.getOrigin().x;
			float oy = node.getOrigin().y;
			float oz = node.getOrigin().z;

			float rx = 0.5f * node.getExtents().x;
			float ry = 0.5f * node.getExtents().y;
			float rz = 0.5f * node.getExtents().z;

			Vector3f[] vi = new Vector3f[vertices.length];
			Vector3f[] vj = new Vector3f[vertices.length];

			for ( int i = 0; i < vertices.length - 1; i++ ) {

				vi[i] = new Vector3f( ox + rx * vertices[i].x, oy - ry, oz + rz * vertices[i].z );

			}

			vi[vi.length - 1] = vi[0];

			// render the bottom face

			for ( int i = 1; i < vertices.length - 2; i++ ) {

				if ( normals != null ) {
					// For the five-slot square outline, i runs over 1 and 2, giving triangles
					// (2,1,0) and (3,2,0), which cover the four distinct corners. The -2 bound
					// keeps the repeated closing slot out of the fan.
					triangle( Vector3f.NY, vi[1 + i], Vector3f.NY, vi[i], Vector3f.NY, vi[0] );
				} else {
					triangle( vi[1 + i], vi[i], vi[0] );
				}

			}

			for ( int j = 0; j < vertices.length - 1; j++ ) {

				vj[j] = new Vector3f( ox + rx * vertices[j].x, oy + ry, oz + rz * vertices[j].z );

			}

			vj[vj.length - 1] = vj[0];

			// stitching methodically between the two rings that make up the slope

			for ( int j = 0; j < vertices.length - 1; j++ ) {

				if ( normals != null ) {

					triangle( normals[j], vi[j], normals[j + 1], vi[j + 1], normals[j + 1], vj[j + 1] );
					triangle( normals[j], vi[j], normals[j + 1], vj[j + 1], normals[j], vj[j] );

				} else {

					triangle( vi[j], vi[j + 1], vj[j + 1] );
					triangle( vi[j], vj[j + 1], vj[j] );

				}

			}

			// swap rings

			Vector3f[] tmp = vi;
			vi = vj;
			vj = tmp;

			// render the top face

			for ( int i = 1; i < vertices.length - 2; i++ ) {

				if ( normals != null ) {
					triangle( Vector3f.PY, vi[0], Vector3f.PY, vi[i], Vector3f.PY, vi[1 + i] );
				} else {
					triangle( vi[0], vi[i], vi[1 + i] );
				}

			}

		}

		/**
		 * Builds the closed base outline from the edge count and hands it to the builder for its
		 * profile family: CHAMFERED goes to chamfer, CONE to pyramid, and everything else, ROUNDED
		 * and ELLIPTICAL included, to square.
		 */
		public FrustumMesh( Viewer viewer, Frustum3D node ) {

			ShapeType shapeType = node.getShapeType();
			ShapeType extrusionType = getExtrusionShapeType( shapeType );
			int edgeCount = getEdgeCount( shapeType );

			Vector3f[] vertices = null;
			Vector3f[] normals = null;

			switch (edgeCount ) {

				case 0:

					// cylinder based

					vertices = new Vector3f[20];
					// Only the round case supplies normals, each the same unit vector as its
					// point, so its sides shade smoothly.
					normals = new Vector3f[vertices.length];

					for ( int i = 0; i < vertices.length; i++ ) {
						// 19 intervals over a full turn, offset by -1 radian. The last entry is
						// then set to the very object in slot 0, so the outline closes exactly.
						double theta = i * 2.0 * Math.PI / ( vertices.length - 1 ) - 1.0;
						vertices[i] = new Vector3f( (float)Math.cos( theta ), 0.0f, -(float)Math.sin( theta ) );
						normals[i] = vertices[i];
					}

					vertices[vertices.length - 1] = vertices[0];
					normals[normals.length - 1] = normals[0];
					break;

				case 4:

					// create square based outer vertices

					vertices = new Vector3f[edgeCount + 1];

					// The square's corners sit at ±1 rather than on the unit circle, so the square
					// fills the whole extent.
					vertices[0] = new Vector3f( -1.0f, 0.0f, 1.0f );
					vertices[1] = new Vector3f( 1.0f, 0.0f, 1.0f );
					vertices[2] = new Vector3f( 1.0f, 0.0f, -1.0f );
					vertices[3] = new Vector3f( -1.0f, 0.0f, -1.0f );
					vertices[vertices.length - 1] = vertices[0];
					break;

				default:

					// edge based: create the outer vertices

					vertices = new Vector3f[edgeCount + 1];

					for ( int i = 0; i < vertices.length; i++ ) {
						// A regular polygon. For three sides, theta is -1, 2π/3-1 and 4π/3-1, with
						// the fourth slot closing back to the first.
						double theta = i * 2.0 * Math.PI / ( vertices.length - 1 ) - 1.0;
						vertices[i] = new Vector3f( (float)Math.cos( theta ), 0.0f, -(float)Math.sin( theta ) );
					}

					vertices[vertices.length - 1] = vertices[0];
					break;

			}

			// chamfered shapes get their own construction

			if ( extrusionType == ShapeType.CHAMFERED ) {
				chamfer( node, normals, vertices );
				return;
			}

			// for a cone as well.

			if ( extrusionType == ShapeType.CONE ) {
				pyramid( node, normals, vertices );
				return;
			}

			// general shape construction.

			square( node, normals, vertices );

		}

	}

	/**
	 * A band that follows a data series along x, with bottom and top heights per point and a fixed
	 * depth from back to front. Its triangles are built once here, with computed normals on the
	 * long sides and fixed normals on the two end faces.
	 */
	private static class RibbonMesh extends SolidHelper.Mesh {

		public RibbonMesh( Viewer viewer, Ribbon3D node ) {

			ShapeType extrusionType = getExtrusionShapeType( node.getShapeType() );

			float[] x = node.getX();
			float[] yb = node.getYb();
			float[] yt = node.getYt();

			float back = node.getBack();
			float front = node.getFront();

			// All three arrays must be non-empty and equally long. Otherwise a trace message is
			// logged and the mesh stays empty, which render treats as nothing to draw.
			if ( x.length == 0 || x.length != yb.length || x.length != yt.length ) {

				TraceHelper.internal( this, "zero length ribbon" );

			} else {

				Vector3f e0 = new Vector3f();
				Vector3f e1 = new Vector3f();
				Vector3f normal = new Vector3f();

				// get the chamfered version done
				if ( extrusionType == ShapeType.CHAMFERED ) {

					// chmfr is the bevel size, and thck is the half thickness given to a band
					// whose bottom and top arrays are the same object.
					float chmfr = 0.02f;
					float thck = 0.02f;

					// define the face

					Vector3f[] vi = new Vector3f[9];
					Vector3f[] vj = new Vector3f[9];

					// yb == yt compares array identity, not contents. When one array is passed for
					// both, the band is centred on it. Example with yt[0]=0.5: points 1 and 2 sit
					// at 0.48, points 5 and 6 at 0.52, and the rest at 0.50.
					vi[0] = new Vector3f( x[0], ( yb == yt ? yt[0] - thck : yb[0] ) + chmfr, front );
					vi[1] = new Vector3f( x[0], ( yb == yt ? yt[0] - thck : yb[0] ), front - chmfr );
					vi[2] = new Vector3f( x[0], vi[1].y, back + chmfr );
					vi[3] = new Vector3f( x[0], vi[0].y, back );
					vi[4] = new Vector3f( x[0], ( yb == yt ? yt[0] + thck : yt[0] ) - chmfr, back );
					vi[5] = new Vector3f( x[0], ( yb == yt ? yt[0] + thck : yt[0] ), back + chmfr );
					vi[6] = new Vector3f( x[0], vi[5].y, front - chmfr );
					vi[7] = new Vector3f( x[0], vi[4].y, front );
					// The eight points go around the cross-section in the y-z plane, along the
					// bottom, up the back, across the top and down the front, and slot 8 repeats
					// slot 0 to close it.
					vi[8] = vi[0];

					// render the initial end face

					for ( int i = 1; i < vi.length - 2; i++ ) {
						// The end face at the first x is fanned from point 0 in reversed order,
						// mirroring the closing face at the last x; the octagon gives six
						// triangles.
						triangle( Vector3f.NX, vi[1 + i], Vector3f.NX, vi[i], Vector3f.NX, vi[0] );
					}

					// Each later x becomes a new cross-section joined to the previous one. A
					// one-point series skips this loop and gets only the two end faces at the same
					// x.
					for ( int i = 1; i < x.length; i++ ) {

						// define face for next column

						vj[0] = new Vector3f( x[i], ( yb == yt ? yt[i] - thck : yb[i] ) + chmfr, front );
						vj[1] = new Vector3f( x[i], ( yb == yt ? yt[i] - thck : yb[i] ), front - chmfr );
						vj[2] = new Vector3f( x[i], vj[1].y, back + chmfr );
						vj[3] = new Vector3f( x[i], vj[0].y, back );
						vj[4] = new Vector3f( x[i], ( yb == yt ? yt[i] + thck : yt[i] ) - chmfr, back );
						vj[5] = new Vector3f( x[i], ( yb == yt ? yt[i] + thck : yt[i] ), back + chmfr );
						vj[6] = new Vector3f( x[i], vj[5].y, front - chmfr );
						vj[7] = new Vector3f( x[i], vj[4].y, front );
						vj[8] = vj[0];

						// create the surface between this edge and the one before

						for ( int j = 0; j < vi.length - 1; j++ ) {

							e0.setDifference( vj[j], vi[j] );

							e1.setDifference( vi[j + 1], vj[j] );

							// One normal per quad, from the step along x and the edge to the next
							// profile point. e1 differs from vi[j+1]-vi[j] only by -e0, which
							// leaves the cross product unchanged, so this matches the plain band's
							// formula.
							normal = e1.getCrossProduct( e0 ).setNormalised();

							triangle( normal, vi[j], normal, vi[j + 1], normal, vj[j + 1] );
							triangle( normal, vi[j], normal, vj[j + 1], normal, vj[j] );

						}

						// swap columns to prepare for next loop

						Vector3f[] tmp = vi;
						// Fresh vectors are assigned into vj on each step, so the swap never
						// alters points already stored by triangle().
						vi = vj;
						vj = tmp;

					}

					// render the closing end face

					for ( int i = 1; i < vi.length - 2; i++ ) {
						triangle( Vector3f.PX, vi[0], Vector3f.PX, vi[i], Vector3f.PX, vi[1 + i] );
					}

				} else {

					// define the face

					Vector3f[] vi = new Vector3f[5];
					Vector3f[] vj = new Vector3f[5];

					// give a small thickness when both edges are the same

					vi[0] = new Vector3f( x[0], ( yb == yt ? yt[0] - 0.001f : yb[0] ), front );
					// The plain band has four corners: bottom-front, bottom-back, top-back and
					// top-front. With one shared array, the thickness is 0.001 each way, for
					// example 0.499 to 0.501 around 0.5.
					vi[1] = new Vector3f( x[0], vi[0].y, back );
					vi[2] = new Vector3f( x[0], ( yb == yt ? yt[0] + 0.001f : yt[0] ), back );
					vi[3] = new Vector3f( x[0], vi[2].y, front );
					vi[4] = vi[0];

					// render the initial end face

					for ( int i = 1; i < vi.length - 2; i++ ) {
						// The fan over the four corners gives two triangles, (2,1,0) and (3,2,0).
						triangle( Vector3f.NX, vi[1 + i], Vector3f.NX, vi[i], Vector3f.NX, vi[0] );
					}

					for ( int i = 1; i < x.length; i++ ) {

						// define face for next column

						vj[0] = new Vector3f( x[i], ( yb == yt ? yt[i] - 0.001f : yb[i] ), front );
						vj[1] = new Vector3f( x[i], vj[0].y, back );
						vj[2] = new Vector3f( x[i], ( yb == yt ? yt[i] + 0.001f : yt[i] ), back );
						vj[3] = new Vector3f( x[i], vj[2].y, front );
						vj[4] = vj[0];

						// create the surface between this edge and the one before

						for ( int j = 0; j < vi.length - 1; j++ ) {

							e0.setDifference( vj[j], vi[j] );

							e1.setDifference( vi[j + 1], vi[j] );

							normal = e1.getCrossProduct( e0 ).setNormalised();

							triangle( normal, vi[j], normal, vi[j + 1], normal, vj[j + 1] );
							triangle( normal, vi[j], normal, vj[j + 1], normal, vj[j] );

						}

						// swap columns to prepare for next loop

						Vector3f[] tmp = vi;
						vi = vj;
						vj = tmp;

					}

					// render the closing end face

					for ( int i = 1; i < vi.length - 2; i++ ) {
						// The closing face at the last x uses forward fan order, opposite to the
						// first end face.
						triangle( Vector3f.PX, vi[0], Vector3f.PX, vi[i], Vector3f.PX, vi[1 + i] );
					}

				}

			}

		}

	}

}
