/*
 * Gives scene nodes a style node, a link back to their chart attributes object, and an id.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.component.IChartAttributes;

public abstract class RenderableNode implements INode {


    private IChartAttributes backlink;
    String id;

    /**
     * Read by the Placer to find the font used to measure the labels that follow this node.
     */
    StyleNode styleNode;
    
    public void setStyleNode(StyleNode styleNode){ this.styleNode = styleNode; }
	public StyleNode getStyleNode() { return styleNode; }

    public void setBacklink(IChartAttributes backlink) { this.backlink = backlink; }
    public IChartAttributes getBacklink() { return backlink; }

    public void setId(String id) { this.id = id; }
    public String getId() { return id; }
}
