/*
 * Holds the data for one ribbon in the chart scene: an x array, two y arrays yb and yt, an index
 * range begin to end into them, depth limits back and front, and a ShapeType. It only stores these
 * values and hands them back through getters.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.enumeration.ShapeType;

public class Ribbon3D extends RenderableNode
{
	private static final long serialVersionUID = 1L;
	
	public Ribbon3D( float[] x, float[] y, int begin, int end, float back, float front, ShapeType shape )
	{
		// Passes y as both yb and yt, so the two getters return the same array object.
		this( x, y, y, begin, end, back, front, shape );
	}
	
	public Ribbon3D( float[] x, float[] yb, float[] yt, int begin, int end, float back, float front, ShapeType shape )
	{
		// The arrays are kept by reference, not copied, so later writes by the caller show up in
		// this node.
		this.x = x;
		this.yb = yb;
		this.yt = yt;
		this.begin = begin;
		this.end = end;
		
		this.back = back;
		this.front = front;
		
		this.shapeType = shape;
	}

	public int getBegin()
	{
		return begin;
	}

	public int getEnd()
	{
		return end;
	}

	public float[] getX()
	{
		return x;
	}

	public float[] getYb()
	{
		return yb;
	}

	public float[] getYt()
	{
		return yt;
	}

	public float getBack()
	{
		return back;
	}

	public float getFront()
	{
		return front;
	}

	public ShapeType getShapeType()
	{
		return shapeType;
	}
	
	private float[] x;
	private float[] yb;
	private float[] yt;
	private int begin;
	private int end;
	private float back;
	private float front;
	private ShapeType shapeType;
}
