/*
 * Holds the geometry of a disc-shaped renderable: origin and extents vectors, a begin and end
 * float pair, a cap flag and a ShapeType. The constructor fixes origin, extents and shape type,
 * while begin, end and cap stay changeable through setters.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.enumeration.ShapeType;
import com.lorvotor.faces.chart.geometry.Vector3f;

public class Disc3D extends RenderableNode
{
	private static final long serialVersionUID = 1L;

	public Disc3D(Vector3f origin,
	              Vector3f extents,
	              float begin,
	              float end,
	              ShapeType shapeType)
	{
		this.origin = origin;
		this.extents = extents;
		this.begin = begin;
		this.end = end;
		this.shapeType = shapeType;
	}

	public Vector3f getOrigin()
	{
		return origin;
	}

	public Vector3f getExtents()
	{
		return extents;
	}

	public void setBegin(float begin)
	{
		this.begin = begin;
	}

	public float getBegin()
	{
		return begin;
	}

	public void setEnd(float end)
	{
		this.end  = end ;
	}

	public float getEnd()
	{
		return end;
	}

	public void setCap(boolean cap)
	{
		this.cap = cap;
	}

	public boolean isCap()
	{
		return cap;
	}

	public ShapeType getShapeType()
	{
		return shapeType;
	}

	/**
	 * These initial values, and the NaN defaults below, are always replaced by the constructor
	 * arguments, even when those arguments are null or NaN.
	 */
	private Vector3f origin = new Vector3f(0,0,0);
	private Vector3f extents = new Vector3f(0.5f,0.5f,0.5f);
	private float begin = Float.NaN;
	private float end  = Float.NaN;
	/**
	 * Only cap keeps its default, false, until setCap is called.
	 */
	private boolean cap = false;
	private ShapeType shapeType;
}
