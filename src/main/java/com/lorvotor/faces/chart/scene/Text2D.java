/*
 * A 2D text label for the scene holding a string, an anchor point and an alignment value, which it
 * exposes through the IPlaceable methods. getAnchor and getOrigin both return the same origin
 * field.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.geometry.Vector3f;
import com.lorvotor.faces.chart.helper.Alignment;

public class Text2D extends RenderableNode implements IPlaceable
{
	private static final long serialVersionUID = 1L;
	
    public Text2D(String s, Vector3f origin, int alignment)
    {
        this.origin = origin;
        this.string = s;
        this.alignment = alignment;
    }

    public Vector3f getAnchor()
    {
        return origin;
    }

    public void setAlignment( int alignment )
    {
    	this.alignment = alignment;
    }
    
    public int getAlignment()
    {
    	return alignment;
    }
    
    /**
     * Fixed at Alignment.ALL, unlike Text3D, which stores a mask that defaults to 0.
     */
    public int getAlignmentMask()
    {
    	return Alignment.ALL;
    }
    
    public Vector3f getOrigin()
    {
    	return origin;
    }
    
    public String getString()
    {
    	return string;
    }
    
    public void setString( String string )
    {
    	this.string = string;
    }
    
    /**
     * These public fields can be written directly, bypassing the setters; the Vector3f.O
     * initializer is always overwritten by the constructor's origin argument.
     */
    public Vector3f origin = Vector3f.O;	
    public String string;
    public int alignment;
}
