/*
 * A 2D line segment node with begin and end vectors. The fields are public, so the getters and
 * direct field access read the same references.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.geometry.Vector3f;

public class Line2D extends RenderableNode
{
	public Line2D(Vector3f begin, Vector3f end)
	{
		this.begin = begin;
		this.end   = end;
	}

	public Vector3f getBegin()
	{
		return begin;
	}

	public Vector3f getEnd()
	{
		return end;
	}

	public Vector3f begin;
	public Vector3f end;

	private static final long serialVersionUID = 1L;

}
