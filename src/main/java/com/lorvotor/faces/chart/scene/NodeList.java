/*
 * Collects renderable nodes and styled rectangles into a lazily created list, giving each
 * renderable node one shared StyleNode. The style is looked up in the palette by style class name
 * on the first add after that name changes, so call setStyleClassName before add(RenderableNode)
 * if nodes are to get a style.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.helper.TraceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A simple collection class to manage styled scene nodes
 */

public class NodeList
{
	/**
	 * Creates the backing list on first use, so an unused NodeList reports size 0 without
	 * allocating anything.
	 */
	private List getList()
	{
		if(list == null)
		{
			list = new ArrayList();
		}
		return list;
	}

	public Iterator iterator()
	{
		return getList().iterator();
	}

	public int size()
	{
		return getList().size();
	}

	public boolean setStyleClassName(String styleClassName)
	{
		if(styleClassName != null)
		{
			// A different name drops the cached StyleNode so that the next add looks it up again;
			// setting the same name again keeps the cache.
			if(this.styleClassName == null ||
			   this.styleClassName.equals(styleClassName) == false)
			{
				this.styleClassName = styleClassName;
				styleNode = null;
			}
		}
		else
		{
			TraceHelper.internal(this, ".add() attempt to add null style class name");
			return false;
		}
		return true;
	}

	/**
	 * Replaces the cached style directly. A later setStyleClassName with a different name discards
	 * it.
	 */
	public void setStyleNode(StyleNode styleNode)
	{
		this.styleNode = styleNode;
	}

	/**
	 * StyleNodes are refused here: this overload only logs and returns false.
	 */
	public boolean add(StyleNode styleNode)
	{
		TraceHelper.internal(this, ".add() attempt to add StyleNode");
		return false;
	}

	public boolean add(StyledRectangle styledRectangle)
	{
		if(styledRectangle == null)
		{
			TraceHelper.internal(this, ".add() attempt to add null styled rectangle");
			return false;
		}
		else
		{
			return getList().add(styledRectangle);
		}
	}

	public boolean add (RenderableNode node)
	{
		if(node == null)
		{
			TraceHelper.internal(this, ".add() attempt to add null node");
			return false;
		}

		// With no class name set, the node is still added, but it carries a null style node.
		if(styleNode == null)
		{
			if(styleClassName != null)
			{
				styleNode = new StyleNode().setStyle(Palette.getPalette().getStyle(styleClassName));
			}
			else
			{
				TraceHelper.internal(this, ".add() attempt to add node without style class");
			}
		}
		node.setStyleNode(styleNode);
		return getList().add(node);
	}

	public boolean addAll(NodeList nodeList)
	{
		if(nodeList == null)
		{
			return false;
		}
		else
		{
			// Copies the other list's entries as they are, keeping the style nodes they already
			// hold. If the other list is empty, this returns false.
			return getList().addAll(nodeList.getList());
		}
	}

	private String    styleClassName;
	private StyleNode styleNode;
	private List      list;
}
