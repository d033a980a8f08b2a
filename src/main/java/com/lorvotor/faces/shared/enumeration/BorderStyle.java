package com.lorvotor.faces.shared.enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The line style of a border, as written in the CSS border and border-style properties.
 */
public class BorderStyle extends Enumeration
{
    /**
     * Must be assigned before the constants below, whose constructors append to it.
     */
    private static Collection values = new ArrayList();
    public static final BorderStyle NONE = new BorderStyle(0, "none");
    public static final BorderStyle SOLID = new BorderStyle(1, "solid");
    public static final BorderStyle DASHED = new BorderStyle(2, "dashed");
    public static final BorderStyle DOTTED = new BorderStyle(3, "dotted");
    public static final BorderStyle DOTDASHED = new BorderStyle(4, "dot-dash");
    public static final BorderStyle DOTDOTDASHED = new BorderStyle(5, "dot-dot-dash");
    public static final BorderStyle INSET = new BorderStyle(6, "inset");
    public static final BorderStyle OUTSET = new BorderStyle(7, "outset");
    public static final BorderStyle GROOVE = new BorderStyle(8, "groove");
    public static final BorderStyle RIDGE = new BorderStyle(9, "ridge");
    private static final long serialVersionUID = 0L;

    /**
     * The static values collection containing all values of BorderStyle.
     * @return The collection of all values.
     */
    public static Collection values()
    {
        return values;
    }

    /**
     * Gets a BorderStyle value by its registered name.
     * @param name The name of the BorderStyle.
     * @return The BorderStyle represented by name.
     * @throws NullPointerException if name is null.
     * @throws IllegalArgumentException if name does not represent a valid BorderStyle.
     */
    public static BorderStyle valueOf(String name) throws NullPointerException, IllegalArgumentException
    {
        return (BorderStyle) Enumeration.valueOf(name, values());
    }

    private BorderStyle(int ordinal, String name)
    {
        super(ordinal, name);
        values().add(this);
    }
}
