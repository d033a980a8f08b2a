package com.lorvotor.faces.chart.scene;

/**
 * Marker interface for sortable scene nodes.
 */
public interface ISortable extends INode
{
}
