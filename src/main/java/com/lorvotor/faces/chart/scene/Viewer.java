package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.enumeration.ProjectionType;
import com.lorvotor.faces.chart.geometry.Matrixf;
import com.lorvotor.faces.chart.geometry.Vector3f;
import com.lorvotor.faces.chart.helper.TraceHelper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Provides a container for a scene
 */
public class Viewer implements INode {
	/**
	 * Gets the list of nodes which make up the scene
	 * @return the list of nodes which make up the scene
	 */
	public NodeList getChildren() {
		// Created lazily; never returns null.
		if( children == null )
			children = new NodeList();

		return children;
	}

	/**
	 * Sets the viewport for this viewer
	 * @param vp - the new viewport
	 */
	public void setViewport( Viewport vp ) {
		this.viewport = vp;
		update();
	}

	/**
	 * Gets the viewport for this viewer
	 * @return the viewport for this viewer
	 */
	public Viewport getViewport() {
		return this.viewport;
	}

	/**
	 * Sets the type of projection
	 * @param type - the type of projection
	 */
	public void setProjectionType( ProjectionType type ) {
		this.projectionType = type;
	}

	/**
	 * Gets the projection type. If projectionType is not set, defaults to TWOD.
	 * @return the projection type
	 */
	public ProjectionType getProjectionType() {
		return projectionType != null ? projectionType : ProjectionType.TWOD;
	}

	/**
	 * Sets the rotation amount for ThreeD scenes
	 * @param rotation - rotation amount
	 */
	public void setRotation( Vector3f rotation ) {
		this.rotation = rotation;
		update();
	}

	/**
	 * Sets the level of perspective projection
	 * @param perspective - the level of perspective
	 */
	public void setPerspective( float perspective ) {
		// Clamped to [0,1]. 0 selects the orthographic branch in update(). Values up to 1 keep
		// distance at least 1, which stays above r.
		this.perspective = Math.max(0f, Math.min(1f, perspective));
		update();
	}

	/**
	 * Gets the list of lights in the scene
	 * @return the list of lights in the scene
	 */
	public Collection getLights() {
		// Created lazily on first access. A collection passed to setLights replaces it, so null
		// can be stored again.
		if( lights == null )
			lights = new ArrayList();

		return lights;
	}

	/**
	 * Sets the list of lights in the scene
	 * @param value - the list of lights
	 */
	public void setLights( Collection value ) {
		lights = value;
	}

	/**
	 * Gets the rotation amount.
	 * @return the rotation amount.
	 */
	public Vector3f getRotation() {
		return rotation;
	}

	/**
	 * Gets the viewer aspect
	 * @return viewer aspect
	 */
	public float getAspect() {
		return aspect;
	}

	/**
	 * Gets the viewer fov
	 * @return viewer fov
	 */
	public float getFOV() {
		return fov;
	}

	/**
	 * Gets the viewer near clipping plane
	 * @return the viewer near clipping plane
	 */
	public float getNear() {
		return near;
	}

	/**
	 * Gets the viewer distance
	 * @return viewer distance
	 */
	public float getDistance() {
		return distance;
	}

	/**
	 * Gets the viewer position
	 * @return viewer position
	 */
	public Vector3f getPosition() {
		// Transforms the eye-axis offset (0,0,distance) by the current modelview.
		return getModelViewMatrix().transformVector( new Vector3f(0, 0, getDistance()) );
	}

	/**
	 * Gets the far clipping plane
	 * @return the far clipping plane
	 */
	public float getFar() {
		return far;
	}

	/**
	 * Gets the projection matrix
	 * @return the projection matrix
	 */
	public Matrixf getProjectionMatrix() {
		return projection;
	}

	/**
	 * Gets the model view matrix
	 * @return the model view matrix
	 */
	public Matrixf getModelViewMatrix() {
		return modelview;
	}

	/**
	 * Projects a 3-dimensional (model) point onto the 2-dimensional (screen) plane
	 * @param buffer - a Vector3f where the result will be stored. If null a new Vector3f instance will be created and returned.
	 * @param worldPt - the world point to be projected.
	 * @return the 2-dimensional projected point
	 */
	public Vector3f toViewport( Vector3f buffer, Vector3f worldPt ) {
		return toViewport( buffer, worldPt.x, worldPt.y, worldPt.z );
	}
	
	/**
	 * Determines whether the point is front facing or not
	 * @param worldPt - the world point to be tested.
	 * @param normal - the normal vector of the surface.
	 * @return whether the point is front facing or not
	 */
	 public boolean isFrontFacing (Vector3f worldPt, Vector3f normal) {
		 // Both the point and the normal are taken into eye space, where the viewer sits at the
		 // origin. A negative dot product means the surface faces the eye.
		 Vector3f V = this.modelview.transformPoint(null, worldPt);
		 Vector3f N = this.modelview.transformVector(null, normal);

		 return V.getDotProduct(N) < 0;
	 }

	/**
	 * Projects a 3-dimensional (model) point onto the 2-dimensional (screen) plane
	 * @param buffer - a Vector3f where the result will be stored. If null a new Vector3f instance will be created and returned.
	 * @param vx - the x-coordinate of the world point to be projected
	 * @param vy - the y-coordinate of the world point to be projected
	 * @param vz - the z-coordinate of the world point to be projected
	 * @return the 2-dimensional projected point
	 */
	public Vector3f toViewport( Vector3f buffer, float vx, float vy, float vz )
	{
		float w;
		// Reciprocal of the homogeneous w from the combined matrix. In orthographic modes this row
		// is usually 0,0,0,1, so w is 1.
		w = 1.0f / ( transform.m30 * vx + transform.m31 * vy + transform.m32 * vz + transform.m33 );

		float x = ( transform.m00 * vx + transform.m01 * vy + transform.m02 * vz + transform.m03 ) * w;
		float y = ( transform.m10 * vx + transform.m11 * vy + transform.m12 * vz + transform.m13 ) * w;
		float z = ( transform.m20 * vx + transform.m21 * vy + transform.m22 * vz + transform.m23 ) * w;

		if( buffer == null )
			buffer = new Vector3f();
		
		// Maps normalized x from [-1,1] onto the viewport width. For example, x=0 on a 200-wide
		// viewport at x=10 gives 110.
		buffer.x = viewport.x + viewport.w * ( x + 1.0f ) / 2;
		// Y is flipped because screen y grows downward: normalized y=1 lands on viewport.y.
		buffer.y = viewport.y + viewport.h * ( 1.0f - y ) / 2;
		// Depth is moved from [-1,1] to [0,1].
		buffer.z = ( z + 1.0f ) / 2;
		return buffer;
	}

	/**
	 * Rebuilds projection, modelview and transform from the current settings. Only setViewport,
	 * setRotation and setPerspective call it, so setProjectionType alone leaves the matrices
	 * unchanged.
	 */
	private void update()
	{
		ProjectionType projectionType = getProjectionType();

		if( projectionType == ProjectionType.TWOD )
		{
			// Fixed size orthographic projection
			near = 0.5f;
			// Near is above far here, giving a unit-depth box centred on z=0.
			far = -0.5f;

			modelview.setIdentity();

			// use unit size boxes in 2D land
			projection = Matrixf.setOrtho( projection, -0.5f, 0.5f, -0.5f, 0.5f, near, far );

			if( this.rotation != null ) {
				Matrixf t = new Matrixf();

				// t is reused, so each rotation must be folded into modelview before t is set
				// again. X is applied before Y, and the order changes the result.
				modelview.setProduct( t.setRotation( rotation.x, 1, 0, 0 ) );
				modelview.setProduct( t.setRotation( rotation.y, 0, 1, 0 ) );
			}
			
			// The combined matrix must be recomputed last, after both parts are final, because
			// toViewport reads only this one.
			transform.setProduct( projection, modelview );
		}
		else if( projectionType == ProjectionType.THREED )
		{
			// auto fit to canvas
			this.aspect = (float)viewport.w / (float)viewport.h;
		
			// Scales the longer side so the shorter side spans 1. Aspect 2 gives w=2, h=1; aspect
			// 0.5 gives w=1, h=2.
			float w = this.aspect > 1.0f ? this.aspect : 1.0f;
			float h = this.aspect > 1.0f ? 1.0f : 1.0f / this.aspect;
			// sqrt(3)/2, the radius of a sphere around a unit cube centred at the origin. Near and
			// far are set to enclose that sphere.
			float r = 0.8660254f;

			if( this.perspective != 0)
			{
				// p=0.5 gives distance 4, near 3.134 and far 4.866. p=1 gives distance 1, near
				// 0.134 and far 1.866.
				distance = 1.0f / (this.perspective * this.perspective );

				near = distance - r;
				far = distance + r;
				
				// Half-extent at the near plane of the cone that just touches the sphere. For p=1
				// this is 0.134*0.866/0.5, about 0.232.
				fov = (float)( near * r / Math.sqrt( distance * distance - r * r ) );

				projection.setIdentity();
				projection = Matrixf.setFrustum( projection, -fov * w, fov * w, -fov * h, fov * h, near, far );
			}
			else
			{
				distance = 1.5f;

				near = distance - r;
				far = distance + r;

				projection = Matrixf.setOrtho( projection, -w * r, w * r, -h * r, h * r, near, far );
			}

			// update modelview matrix
			Matrixf t = new Matrixf();

			modelview.setIdentity();
			// Moves the scene back by distance so the sphere lies between near and far; rotations
			// follow about the moved origin.
			modelview.setProduct( t.setTranslation( 0f, 0f, -distance ) );

			if( this.rotation != null ) {
				modelview.setProduct( t.setRotation( rotation.x, 1, 0, 0 ) );
				modelview.setProduct( t.setRotation( rotation.y, 0, 1, 0 ) );
				// The Z rotation uses the negative Z axis, so positive angles turn the opposite
				// way to the X and Y rotations.
				modelview.setProduct( t.setRotation( rotation.z, 0, 0, -1 ) );
			}
			 
			transform.setProduct( projection, modelview );
		}
		else
		{
			// Any other projection type leaves all matrices as they were and only logs the case.
			TraceHelper.internal( this, ".update(): unhandled " + projectionType.toString() + " projection type" );
		}
	}

	/**
	 * Defaults to a 1x1 viewport, so projections are valid before a real size is set.
	 */
	private Viewport viewport = new Viewport( 0, 0, 1, 1 );
	private NodeList children;
	private ProjectionType projectionType;
	private Vector3f rotation = null;
	private float perspective = 0.0f;
	private Collection lights = null;
	/**
	 * Identity matrices until update() first runs, so toViewport before then returns raw
	 * coordinates mapped to the viewport.
	 */
	private Matrixf projection = new Matrixf().setIdentity();
	private Matrixf modelview = new Matrixf().setIdentity();
	private Matrixf transform = new Matrixf().setIdentity();
	private float aspect = 1.0f;
	private float near = 1.0f;
	private float distance = 1.5f;
	private float fov = 1.0f;
	private float far = 2.0f;
	
	private static final long serialVersionUID = 1L;
}
