package com.lorvotor.faces.chart.enumeration;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents the type of the chart.
 * <table border="0" cellspacing="2" cellpadding="4" summary="summary table"><tr><th align="left" colspan="2">Value</th><th align="left">Description</th></tr>
 * <tr><td><code>PIE</code></td><td>&nbsp;&nbsp;&nbsp;</td><td>A pie chart.</td></tr><tr><td><code>DOUGHNUT</code></td><td></td><td>A doughnut chart.</td></tr><tr><td><code>LINE</code></td><td></td><td>A line chart.</td></tr><tr><td><code>AREA</code></td><td></td><td>An area chart.</td></tr><tr><td><code>RANGEAREA</code></td><td></td><td>A range area chart.</td></tr><tr><td><code>COLUMN</code></td><td></td><td>A column chart.</td></tr><tr><td><code>RANGECOLUMN</code></td><td></td><td>A range column chart.</td></tr><tr><td><code>OHLC</code></td><td></td><td>An OHLC chart.</td></tr><tr><td><code>CANDLESTICK</code></td><td></td><td>A candlestick chart.</td></tr><tr><td><code>TREEMAP</code></td><td></td><td>A treemap chart.</td></tr>
 */
public class ChartType extends Enumeration
{
    /**
     * Has to be initialized before the first constant below, because each constructor appends to
     * this list while the class loads.
     */
    private static Collection values = new ArrayList();
    public static final ChartType PIE = new ChartType(0, "pie");
    public static final ChartType DOUGHNUT = new ChartType(1, "doughnut");
    /**
     * Ordinals are not contiguous: 0, 1, 3, 8, 11, then 13 to 17. An ordinal is therefore not a
     * position in values(). For example, LINE is the third entry but has ordinal 3.
     */
    public static final ChartType LINE = new ChartType(3, "line");
    public static final ChartType AREA = new ChartType(8, "area");
    public static final ChartType RANGEAREA = new ChartType(11, "rangeArea");
    public static final ChartType COLUMN = new ChartType(13, "column");
    public static final ChartType RANGECOLUMN = new ChartType(14, "rangeColumn");
    public static final ChartType OHLC = new ChartType(15, "ohlc");
    public static final ChartType CANDLESTICK = new ChartType(16, "candlestick");
    public static final ChartType TREEMAP = new ChartType(17, "treemap");
    private static final long serialVersionUID = 0L;
    
    /**
     * The static values collection containing all values of ChartType.
     * @return The collection of all values.
     */
    public static Collection values()
    {
        return values;
    }
  
    /**
     * Gets an ChartType value by specifying its name.
     * @param name The name of ChartType.
     * @return The ChartType represented by name.
     * @throws NullPointerException if name is null.
     * @throws IllegalArgumentException if name does not represent a valid ChartType.
     */
    public static ChartType valueOf(String name) throws NullPointerException, IllegalArgumentException
    {
        // Names are matched as registered, including mixed case such as "rangeArea" and
        // "rangeColumn".
        return (ChartType) Enumeration.valueOf(name, values());
    }
  
    private ChartType(int ordinal, String name)
    {
        super(ordinal, name);
        // Registers the instance. The private constructor means values() holds exactly the ten
        // constants, in declaration order.
        values().add(this);
    }
}
