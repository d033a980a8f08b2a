package com.lorvotor.faces.shared.enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The side of its container at which a caption or legend is placed.
 */
public class Position extends Enumeration
{
    /**
     * Must be assigned before the constants below, whose constructors append to it.
     */
    private static Collection values = new ArrayList();
    public static final Position TOP = new Position(0, "top");
    public static final Position BOTTOM = new Position(1, "bottom");
    public static final Position LEFT = new Position(2, "left");
    public static final Position RIGHT = new Position(3, "right");
    public static final Position CENTER = new Position(4, "center");
    private static final long serialVersionUID = 0L;

    /**
     * The static values collection containing all values of Position.
     * @return The collection of all values.
     */
    public static Collection values()
    {
        return values;
    }

    /**
     * Gets a Position value by its registered name.
     * @param name The name of the Position.
     * @return The Position represented by name.
     * @throws NullPointerException if name is null.
     * @throws IllegalArgumentException if name does not represent a valid Position.
     */
    public static Position valueOf(String name) throws NullPointerException, IllegalArgumentException
    {
        return (Position) Enumeration.valueOf(name, values());
    }

    private Position(int ordinal, String name)
    {
        super(ordinal, name);
        values().add(this);
    }
}
