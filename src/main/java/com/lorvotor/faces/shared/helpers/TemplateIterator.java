package com.lorvotor.faces.shared.helpers;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates, in list order, over the elements that are instances of one of the filter classes.
 * remove() removes the last returned element from the list.
 */
public class TemplateIterator implements java.util.Iterator
{
    private final List list;
    private final Class[] filters;
    private int index = 0;
    private int last = -1;

    /**
     * @param list The list, typically a component's children.
     * @param filter The class, or interface, of the elements returned.
     */
    public TemplateIterator(List list, Class filter)
    {
        this(list, new Class[] { filter });
    }

    /**
     * @param list The list, typically a component's children.
     * @param filters The classes, or interfaces, of the elements returned.
     */
    public TemplateIterator(List list, Class[] filters)
    {
        this.list = list;
        this.filters = filters;
    }

    public boolean hasNext()
    {
        while (index < list.size() && !accepts(filters, list.get(index)))
            index++;
        return index < list.size();
    }

    public Object next()
    {
        if (!hasNext())
            throw new NoSuchElementException();
        last = index;
        return list.get(index++);
    }

    public void remove()
    {
        if (last < 0)
            throw new IllegalStateException();
        list.remove(last);
        index = last;
        last = -1;
    }

    static boolean accepts(Class[] filters, Object o)
    {
        for (int i = 0; i < filters.length; i++)
        {
            if (filters[i].isInstance(o))
                return true;
        }
        return false;
    }
}
