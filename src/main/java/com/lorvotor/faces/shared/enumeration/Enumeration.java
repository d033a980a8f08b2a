package com.lorvotor.faces.shared.enumeration;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * Base of the type-safe enumerations. Each constant is registered by its subclass under a name,
 * and that registered name is what name(), toString() and valueOf use.
 */
public abstract class Enumeration implements Serializable
{
    private static final long serialVersionUID = 0L;

    private final int ordinal;
    private final String name;

    protected Enumeration(int ordinal, String name)
    {
        this.ordinal = ordinal;
        this.name = name;
    }

    /**
     * Finds the value registered under name, matched exactly.
     * @param name The registered name.
     * @param values The values of one enumeration.
     * @return The matching value.
     * @throws NullPointerException if name is null.
     * @throws IllegalArgumentException if no value is registered under name.
     */
    protected static Enumeration valueOf(String name, Collection values) throws NullPointerException, IllegalArgumentException
    {
        if (name == null)
            throw new NullPointerException("name");
        for (Iterator it = values.iterator(); it.hasNext();)
        {
            Enumeration value = (Enumeration) it.next();
            if (value.name.equals(name))
                return value;
        }
        throw new IllegalArgumentException("No value named \"" + name + "\"");
    }

    /**
     * @return The registered name.
     */
    public String name()
    {
        return name;
    }

    /**
     * @return The ordinal given at registration, which need not be a position in values().
     */
    public int ordinal()
    {
        return ordinal;
    }

    public String toString()
    {
        return name;
    }

    /**
     * Keeps one instance per constant after deserialization, so == comparisons still hold.
     */
    protected Object readResolve()
    {
        try
        {
            Collection values = (Collection) getClass().getMethod("values").invoke(null);
            return valueOf(name, values);
        }
        catch (Exception ex)
        {
            return this;
        }
    }
}
