/*
 * A 3D text label like Text2D, holding a string, an anchor point, an alignment and an alignment
 * mask that callers can set, all read back through the IPlaceable methods.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.geometry.Vector3f;

public class Text3D extends RenderableNode implements IPlaceable
{
	private static final long serialVersionUID = 1L;
	
	public void setAlignment( int alignment )
	{
		this.alignment = alignment;
	}
	
	public int getAlignment()
	{
	    return alignment;
	}

	/**
	 * Returns the value just stored, so the call can be used inline.
	 */
	public int setAlignmentMask( int alignmentMask )
	{
		this.alignmentMask = alignmentMask;
		return alignmentMask;
	}
	
	public int getAlignmentMask()
	{
	    return alignmentMask;
	}
	
	public Vector3f getAnchor()
	{
		return origin;
	}
	
	/**
	 * Leaves alignmentMask at 0; the four-argument form or setAlignmentMask supplies one.
	 */
	public Text3D( String s, Vector3f origin, int alignment )
	{
		this.origin = origin;
		this.string = s;
		this.alignment = alignment;
	}

	public Text3D( String s, Vector3f origin, int alignment, int alignmentMask )
	{
		this(s, origin, alignment);
		this.alignmentMask = alignmentMask;
	}

	public Vector3f origin = Vector3f.O;	
	public String string;
	public int alignment;
	public int alignmentMask = 0;
}
