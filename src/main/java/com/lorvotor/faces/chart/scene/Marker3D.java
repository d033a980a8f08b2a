/*
 * A renderable marker placed at an origin point, with a float size and a BulletType. All three are
 * set by the constructor and are private, with getters but no setters.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.enumeration.BulletType;
import com.lorvotor.faces.chart.geometry.Vector3f;

public class Marker3D extends RenderableNode
{
	private static final long serialVersionUID = 1L;

	public Marker3D(Vector3f origin,
	                float size,
	                BulletType bulletType)
	{
		this.origin = origin;
		this.size = size;
		this.bulletType = bulletType;
	}

	public Vector3f getOrigin()
	{
		return origin;
	}

	public float getSize()
	{
		return size;
	}

	public BulletType getBulletType()
	{
		return bulletType;
	}

	private Vector3f origin;
	private float size;
	private BulletType bulletType;
}
