package com.lorvotor.faces.chart.helper;

import com.lorvotor.faces.chart.component.DataPoint;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Stores points column-wise: each attribute key maps to a list indexed by point position. Points
 * themselves are not kept, and get returns a view. A column may be shorter than size, and missing
 * entries read as null.
 */
public class DataPointList implements List, Serializable
{
    // Variables
    private static final long serialVersionUID = 0;
    /**
     * Given to every added point and reported by every view. Cleared before serialization.
     */
    public Object parent;
    private int size;
    private Map map;

    // Iterator
    private class DataPointListIterator implements Iterator
    {
        private int index;

        DataPointListIterator()
        {
            super();
            index = -1;
        }

        public boolean hasNext()
        {
            // Iteration is bounded by size, not by the length of any column.
            return index < size - 1;
        }

        public Object next()
        {
            index++;
            return get(index);
        }

        /**
         * Calls here are ignored and the list is left unchanged.
         */
        public void remove()
        {
            // removal through the iterator is not supported
        }
    }

    // Data point view onto the attribute lists of this list at a fixed index
    private class SyntheticDataPoint extends DataPoint
    {
        // Variables
        private static final long serialVersionUID = 0;
        private int index;

        // Constructor
        public SyntheticDataPoint(int pIndex)
        {
            super();
            index = pIndex;
            // getParent below reports the list's current parent, so views follow later changes to
            // it.
            setParent(null);
        }

        public Object getParent()
        {
            return DataPointList.this.parent;
        }

        public Object getChartAttribute(String key)
        {
            // pull out the mapping for the key
            ArrayList list = (ArrayList) DataPointList.this.getMap().get(key);
            // return value corresponding to index
            Object ret = null;
            // An index past the end of the column reads as unset.
            if (list != null && index < list.size())
                ret = list.get(index);
            // A nested list read through a view is reparented to that view, so its points report
            // this view as their parent.
            if (ret != null && ret instanceof DataPointList)
            {
                ((DataPointList) ret).parent = this;
            }
            return ret;
        }

        public void setChartAttribute(String key, Object pValue)
        {
            // pull out the mapping for the key
            ArrayList list = (ArrayList) DataPointList.this.getMap().get(key);
            // if list does not yet exist, create empty arraylist
            if (pValue != null && list == null)
            {
                list = new ArrayList();
                DataPointList.this.getMap().put(key, list);
            }
            // set value corresponding to index (if needed, expanding list to proper size)
            if (pValue != null && index >= list.size())
            {
                while (index >= list.size())
                    list.add(null);
            }
            // set value
            if (list != null && index < list.size())
                list.set(index, pValue);
        }
    }

    // Constructor
    public DataPointList(Object pParent)
    {
        super();
        parent = pParent;
        size = 0;
        map = null;
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // The parent is left out of the stream. This instance also keeps parent null afterwards.
        parent = null;
        out.defaultWriteObject();
    }

    // Methods
    public boolean add(Object pValue)
    {
        this.add(size, pValue);
        return true;
    }

    public void add(int pIndex, Object pValue)
    {
        // Note* Does not perform checking on value's parent
        DataPoint value = (DataPoint) pValue;

        // setup value parent
        value.setParent(parent);

        // walk all keys of map
        // and add each value of this datapoint to the orresponding list in this datapointlist instance
        if (value != null && value.getChartAttributes() != null)
        {
            Iterator it = value.getChartAttributes().entrySet().iterator();
            Map.Entry me;
            ArrayList al;
            int sz;
            while (it.hasNext())
            {
                me = (Map.Entry) it.next();

                // pull out the mapping for the key
                al = (ArrayList) getMap().get(me.getKey());
                // if list does not yet exist, create empty arraylist
                if (al == null && me.getValue() != null)
                {
                    al = new ArrayList();
                    map.put(me.getKey(), al);
                }
                // now add the corresponding attribute value to the map
                if (al != null)
                {
                    sz = al.size();
                    // E.g. column size 2, index 5: indices 2-4 get nulls, then the value lands at
                    // 5. Inside the range the value is inserted and later entries shift up.
                    if (pIndex >= sz)
                    {
                        for (int i = sz; i < pIndex; i++)
                            al.add(null);
                        al.add(me.getValue());
                    }
                    else
                    {
                        al.add(pIndex, me.getValue());
                    }
                }
            }
        }
        // Columns the point has no entry for shift as well, so later values stay with their points.
        Iterator it = getMap().entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry me = (Map.Entry) it.next();
            ArrayList al = (ArrayList) me.getValue();
            if (pIndex < al.size() && (value.getChartAttributes() == null || !value.getChartAttributes().containsKey(me.getKey())))
                al.add(pIndex, null);
        }
        // Size grows by one even when the point has no attributes.
        size++;
        return;
    }

    public Object set(int pIndex, Object pValue)
    {
        // Note* Does not perform checking on value's parent
        DataPoint ret = getDataPoint(pIndex);
        DataPoint value = (DataPoint) pValue;

        // walk all keys of map
        // and add each value of this datapoint to the orresponding list in this datapointlist instance
        if (value.getChartAttributes() != null)
        {
            Iterator it = value.getChartAttributes().entrySet().iterator();
            Map.Entry me;
            ArrayList al;
            int sz;
            while (it.hasNext())
            {
                me = (Map.Entry) it.next();

                // pull out the mapping for the key
                al = (ArrayList) getMap().get(me.getKey());
                // if list does not yet exist, create empty arraylist
                if (al == null && me.getValue() != null)
                {
                    al = new ArrayList();
                    map.put(me.getKey(), al);
                }
                // now set the corresponding attribute value to the map
                if (al != null)
                {
                    // pad if needed
                    sz = al.size();
                    if (pIndex >= sz)
                    {
                        // E.g. column size 2, index 4: three nulls make indices 2-4 exist before
                        // the set.
                        for (int i = sz; i <= pIndex; i++)
                            al.add(null);
                    }
                    // set
                    al.set(pIndex, me.getValue());
                }
            }
        }
        return ret;
    }

    public boolean addAll(Collection pCollection)
    {
        Iterator it = pCollection.iterator();
        while (it.hasNext())
        {
            add(it.next());
        }
        return true;
    }

    public boolean addAll(int pIndex, Collection pCollection)
    {
        Iterator it = pCollection.iterator();
        while (it.hasNext())
        {
            add(pIndex++, it.next());
        }
        return true;
    }

    public void clear()
    {
        // Columns are recreated lazily by getMap.
        map = null;
        size = 0;
    }

    /**
     * Builds a detached DataPoint holding this index's values. Returns null when no column reaches
     * the index.
     */
    private DataPoint getDataPoint(int pIndex)
    {
        DataPoint ret = null;

        // walk all keys of map
        // and copy the value at this index of each list into a new datapoint
        Iterator it = getMap().entrySet().iterator();
        Map.Entry me;
        ArrayList al;
        while (it.hasNext())
        {
            me = (Map.Entry) it.next();
            al = (ArrayList) map.get(me.getKey());
            if (pIndex < al.size())
            {
                if (ret == null)
                {
                    ret = new DataPoint();
                    ret.setParent(parent);
                }

                // add mapping to datapoint instance
                ret.setChartAttribute((String) me.getKey(), al.get(pIndex));
            }
        }
        return ret;
    }

    public Object get(int pIndex)
    {
        // No range check is made. Each call returns a new view, so two gets of one index are
        // different objects.
        return new SyntheticDataPoint(pIndex);
    }

    public int size()
    {
        return size;
    }

    public int indexOf(Object pValue)
    {
        int ret = -1;
        // Only views are recognised, and they are matched by parent identity, not by list
        // identity.
        if (pValue instanceof SyntheticDataPoint)
        {
            SyntheticDataPoint view = (SyntheticDataPoint) pValue;
            if (view.getParent() == this.parent)
                ret = view.index;
        }
        return ret;
    }

    public boolean isEmpty()
    {
        return size == 0;
    }

    public Iterator iterator()
    {
        return new DataPointListIterator();
    }

    public boolean contains(Object pValue)
    {
        boolean ret = false;
        if (pValue instanceof SyntheticDataPoint)
        {
            SyntheticDataPoint view = (SyntheticDataPoint) pValue;
            ret = view.getParent() == this.parent;
        }
        return ret;
    }

    public boolean containsAll(Collection pCollection)
    {
        boolean ret = true;
        Iterator it = pCollection.iterator();
        while (it.hasNext())
        {
            if (!contains(it.next()))
            {
                ret = false;
                break;
            }
        }
        return ret;
    }

    // Not supported
    public int lastIndexOf(Object pValue)
    {
        return -1;
    }

    public ListIterator listIterator()
    {
        return null;
    }

    public ListIterator listIterator(int pIndex)
    {
        return null;
    }

    // Methods that need to be supported
    public boolean remove(Object pValue)
    {
        int oldSize = size;
        remove(this.indexOf(pValue));
        return size < oldSize;
    }

    public Object remove(int pIndex)
    {
        DataPoint ret = null;

        // only need to do work if pre-conditions are satisfied
        if (pIndex >= 0 && pIndex < size)
        {
            // Taken before the entries are removed, so the copy holds the removed values.
            ret = getDataPoint(pIndex);

            // walk all keys of map
            // and remove each value of this datapoint from the corresponding list in this datapointlist instance
            Iterator it = getMap().entrySet().iterator();
            Map.Entry me;
            ArrayList al;
            while (it.hasNext())
            {
                me = (Map.Entry) it.next();
                al = (ArrayList) map.get(me.getKey());
                // remove from list
                if (pIndex < al.size())
                    al.remove(pIndex);
            }
            size--;
        }
        return ret;
    }

    public boolean removeAll(Collection pCollection)
    {
        return false;
    }

    public boolean retainAll(Collection pCollection)
    {
        return false;
    }

    public List subList(int pFrom, int pTo)
    {
        DataPointList ret = new DataPointList(this.parent);
        // The end is exclusive. Each index's values are copied into the new list's own columns.
        for (int i = pFrom; i < pTo; i++)
        {
            DataPoint point = getDataPoint(i);
            ret.add(point != null ? point : new DataPoint());
        }
        return ret;
    }

    public Object[] toArray()
    {
        return toArray(new DataPoint[size]);
    }

    public Object[] toArray(Object pArray[])
    {
        // The given array is reused if large enough. Elements are views.
        Object ret[] = pArray.length < this.size ? new Object[size] : pArray;
        for (int i = 0; i < this.size(); i++)
        {
            ret[i] = get(i);
        }
        return ret;
    }

    /**
     * Never returns null. Returns the live map, so changes through it affect this list.
     */
    public Map getMap()
    {
        // make sure map is non-null
        if (map == null)
        {
            map = new HashMap();
        }
        return map;
    }
}
