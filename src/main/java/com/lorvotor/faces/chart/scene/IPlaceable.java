package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.geometry.Vector3f;

/**
 * An interface for scene nodes that have a 2D placement relative to
 * an anchor point in the scene.
 */
public interface IPlaceable extends INode
{
	/**
	 * @return the world coordinate used to place the object.
	 */
	Vector3f getAnchor();

	/**
	 * @return the alignment mask for this placeable object.
	 */
	int getAlignmentMask();

	/**
	 * sets the alignment mask for the object
	 * @param alignmentMask the alignment flags to use for placement
	 */
	void setAlignment(int alignmentMask);

	/**
	 * @return the alignment of this placeable object
	 */
	int   getAlignment();
}
