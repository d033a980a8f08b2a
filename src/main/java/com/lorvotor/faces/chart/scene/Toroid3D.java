/*
 * Extends the Disc3D node with one extra float, hole, and passes origin, extents, begin, end and
 * shape unchanged to the Disc3D constructor.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.enumeration.ShapeType;
import com.lorvotor.faces.chart.geometry.Vector3f;

public class Toroid3D extends Disc3D
{
	private static final long serialVersionUID = 1L;
	
	public Toroid3D( Vector3f origin, Vector3f extents, float hole, float begin, float end, ShapeType shape )
	{
		super( origin, extents, begin, end, shape );
		this.hole = hole;
	}
	
	public float getHole()
	{
		return hole;
	}
	
	private float hole;
}
