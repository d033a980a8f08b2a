/*
 * Describes a frustum by origin, extents and ShapeType, all set once by the constructor and read
 * through getters. The fields have package access, so code in this package can still change them
 * directly.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.enumeration.ShapeType;
import com.lorvotor.faces.chart.geometry.Vector3f;

public class Frustum3D extends RenderableNode
{
	private static final long serialVersionUID = 1L;

	public Frustum3D(Vector3f origin,
	                 Vector3f extents,
	                 ShapeType shapeType)
	{
		this.origin = origin;
		this.extents = extents;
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

	public ShapeType getShapeType()
	{
		return shapeType;
	}

	Vector3f origin;
	Vector3f extents;
	ShapeType shapeType;
}
