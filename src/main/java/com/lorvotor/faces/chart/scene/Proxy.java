/*
 * Wraps a placeable label for the Placer, passing alignment reads and writes through to the
 * wrapped object while keeping the measured or placed bounds, viewport anchor and clip rectangle
 * locally.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.geometry.Rectangle2i;
import com.lorvotor.faces.chart.geometry.Vector3f;

class Proxy implements IPlaceable {
	
	private static final long serialVersionUID = 0L;
	IPlaceable placeable;
    /**
     * Holds the measured text size until the Placer replaces it with the placed rectangle.
     */
    Rectangle2i bounds;
    Vector3f anchor;
    StyleNode styleNode;
    Rectangle2i clip;
    
    public Proxy(IPlaceable placeable, Rectangle2i bounds, Vector3f anchor, Rectangle2i clip) {
        this.placeable = placeable;
        this.bounds = bounds;
        this.anchor = anchor;
        this.clip = clip;
    }

	public void setAlignment(int alignment) {
        placeable.setAlignment(alignment);
	}
	
	public int getAlignment() {
	    return placeable.getAlignment();
	}

    public int getAlignmentMask() {
	    return placeable.getAlignmentMask();
	}

	public Vector3f getAnchor() {
	    return anchor;
	}
	public Rectangle2i getBounds() {
        return bounds;
	}

	public void setBounds(Rectangle2i bounds) {
        this.bounds = bounds;
    }

    public StyleNode getStyleNode() {
		return styleNode;
	}

    public Rectangle2i getClip() {
		return clip;
	}

    public IPlaceable getPlaceable() {
		return placeable;
	}
}
