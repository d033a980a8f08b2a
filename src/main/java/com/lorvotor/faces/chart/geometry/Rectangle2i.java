package com.lorvotor.faces.chart.geometry;

/**
 * 2D axis-aligned rectangle.
 */
public class Rectangle2i
{   
    /**
     * The left coordinate of the rectangle.
     */
	public int x, 

    /**
     * The bottom coordinate of the rectangle.
     */
	y,

    /**
     * The width of the rectangle.
     */
	w,

    /**
     * The height of the rectangle.
     */
	h;

    /**
     * An empty rectangle.
     */
	public Rectangle2i()
    {
    }

	/**
     * A rectangle.
     */
	public Rectangle2i(Rectangle2i rc)
    {
	    this.x = rc.x;
	    this.y = rc.y;
	    this.w = rc.w;
	    this.h = rc.h;
    }

	/**
     * A rectangle.
     * @param x
     *     The left coordinate of the rectangle.
     * @param y
     *     The bottom coordinate of the rectangle.
     * @param w
     *     The width of the rectangle.
     * @param h
     *     The height of the rectangle.
     */
    public Rectangle2i(int x, int y, int w, int h)
    {
    	this.x = x;
    	this.y = y;
    	this.w = w;
    	this.h = h;
    }
    
    /**
     * Gets the intersection of two rectangles.
     * @param rc
     *     The rectangle to intersect.
     * @return
     *     The intersection of two rectangles.
     */
    public Rectangle2i getIntersection(Rectangle2i rc)
    {
        if (rc != null)
        {
            int left = Math.max(this.x, rc.x);
            int bottom = Math.max(this.y, rc.y);
            int right = Math.min(this.x + this.w, rc.x + rc.w);
            int top = Math.min(this.y + this.h, rc.y + rc.h);
	
    	    // If the rectangles do not overlap, the width or height comes out zero or negative.
    	    // Example: (0,0,2,2) and (5,0,2,2) give left 5, right 2, width -3. A null rc returns
    	    // this instance itself, not a copy.
    	    return new Rectangle2i(left, bottom, right - left, top - bottom);
        }
        else
            return this;
    }

    /**
     * Determines whether rc overlaps the rectangle; touching edges count as overlap.
     */
    public boolean intersects(Rectangle2i rc)
    {
        // Edges are inclusive, so rc.x + rc.w == this.x still counts as overlapping. A null rc
        // throws NullPointerException.
        if (this.x > rc.x + rc.w) return false;
        // Same as this.x + this.w < rc.x, written without adding to this.x.
        if (this.x < rc.x - this.w) return false;
        if (this.y > rc.y + rc.h) return false;
        if (this.y < rc.y - this.h) return false;
    	
    	return true;
    }
    
	/**
	 * Determines whether rc is a subset of the rectangle.
	 * @param rc
	 *     The rectangle to test for containment.
	 * @return
	 *     Whether rc is a subset of the rectangle.
	 */
	public boolean contains(Rectangle2i rc)
	{
        // Bounds are inclusive, so equal rectangles contain each other.
        if (this.x > rc.x) return false;
        if (this.x + this.w < rc.x + rc.w) return false;
        if (this.y > rc.y) return false;
        if (this.y + this.h < rc.y + rc.h) return false;
    	
    	return true;
	}
}
