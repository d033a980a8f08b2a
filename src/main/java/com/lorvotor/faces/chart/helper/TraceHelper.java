/*
 * Prints diagnostic lines to standard output, each tagged with a level word and the short class
 * name of the given object; nanoTime always returns zero.
 */
package com.lorvotor.faces.chart.helper;

public class TraceHelper
{
    public static long nanoTime()
    {
        // Any elapsed time computed as the difference of two calls is therefore zero.
        return 0l;
    }

    public static String getClassName( Object object )
    {
        // First try to treat a passed string argument
        if( object instanceof String )
            return (String)object;
        String name = object != null ? object.getClass().getName() : null;
        // The split keeps the part after the last dot, so an instance of java.util.ArrayList is
        // named "ArrayList"; a null object is named "null".
        String[] names = name != null ? name.split( "\\.") : null;
        return names != null ? names[ names.length - 1 ] : "null";
    }

    public static void info( Object object, String text )
    {
        System.out.println( "INFO " + getClassName( object ) + ": " + text );
    }

    public static void todo( Object object, String text )
    {
        System.out.println( "BETA " + getClassName( object ) + ": " + text );
    }

    public static void error( Object object, String text )
    {
        System.out.println( "ERROR " + getClassName( object ) + ": " + text );
    }

    public static void internal( Object object, String text )
    {
        System.out.println( "INTERNAL " + getClassName( object ) + ": " + text );
    }
}
