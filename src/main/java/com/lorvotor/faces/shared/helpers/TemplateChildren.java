package com.lorvotor.faces.shared.helpers;

import java.util.AbstractCollection;
import java.util.Iterator;

import javax.faces.component.UIComponent;

/**
 * A live view of the children of a component that are instances of the filter classes. Adding,
 * clearing and iterating act on those children only, in child order.
 */
public class TemplateChildren extends AbstractCollection
{
    private final UIComponent parent;
    private final Class[] filters;

    /**
     * @param parent The component whose children are viewed.
     * @param filter The class of the children in the view.
     */
    public TemplateChildren(UIComponent parent, Class filter)
    {
        this(parent, new Class[] { filter });
    }

    /**
     * @param parent The component whose children are viewed.
     * @param filters The classes of the children in the view.
     */
    public TemplateChildren(UIComponent parent, Class[] filters)
    {
        this.parent = parent;
        this.filters = filters;
    }

    public Iterator iterator()
    {
        return new TemplateIterator(parent.getChildren(), filters);
    }

    public int size()
    {
        int size = 0;
        for (Iterator it = iterator(); it.hasNext(); it.next())
            size++;
        return size;
    }

    /**
     * Appends the child to the end of the parent's children.
     * @throws ClassCastException if the child is not of a filter class.
     */
    public boolean add(Object child)
    {
        if (!TemplateIterator.accepts(filters, child))
            throw new ClassCastException(String.valueOf(child));
        return parent.getChildren().add((UIComponent) child);
    }
}
