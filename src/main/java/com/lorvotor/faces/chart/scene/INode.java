package com.lorvotor.faces.chart.scene;

import java.io.Serializable;

/**
 * Base interface for all scene nodes
 */
public interface INode extends Serializable
{
}
