/*
 * Collects node and shape pairs in the order they are added, for use as the areas of an HTML image
 * map. add skips any node without a backlink or id, so every entry can be linked. The list is
 * created on the first add, and isEmpty is true until then.
 */
package com.lorvotor.faces.chart.renderkit.html;

import com.lorvotor.faces.chart.scene.RenderableNode;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ImageMap
{
	public static class Entry
	{
		public RenderableNode node;
		public Shape shape;

		public Entry( RenderableNode node, Shape shape )
		{
			this.node = node;
			this.shape = shape;
		}
	}

	public void add( RenderableNode node, Shape shape )
	{
		if ( node == null || node.getBacklink() == null || node.getId() == null ) return;

		getList().add( new Entry( node, shape ) );
	}

	public ListIterator reverseIterator()
	{
		// The iterator starts past the last entry, so callers walk the list with hasPrevious and
		// previous.
		return getList().listIterator( getList().size() );
	}

	public Iterator iterator()
	{
		return getList().iterator();
	}

	public boolean isEmpty()
	{
		return list == null || list.isEmpty();
	}

	List list;

	private List getList()
	{
		if ( list == null ) list = new ArrayList();

		return list;
	}
}
