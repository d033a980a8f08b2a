package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.geometry.Rectangle2i;

/**
 * Represents the viewport for the chart
 */
public class Viewport extends Rectangle2i implements INode {
	/**
	 * Creates a new instance of the Viewport class
	 * @param rc - a Rectangle2i that defines the viewport
	 */
	public Viewport( Rectangle2i rc ) {
		// Copies the four coordinates, so later changes to rc do not move this viewport.
		super( rc.x, rc.y, rc.w, rc.h );
	}

	/**
	 * Creates a new instance of the Viewport class
	 * @param x - The x-coordinate of the upper-left corner of the viewport
	 * @param y - The y-coordinate of the upper-left corner of the viewport
	 * @param w - The width of the viewport
	 * @param h - The height of the viewport
	 */
	public Viewport( int x, int y, int w, int h ) {
		// Coordinates are in pixels, with y measured from the top, as Viewer.toViewport assumes.
		super( x, y, w, h );
	}
	
	private static final long serialVersionUID = 1L;
}
