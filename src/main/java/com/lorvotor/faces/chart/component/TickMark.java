/*
 * Defines a Mark subclass whose only addition is reporting its own component family.
 */
package com.lorvotor.faces.chart.component;

public class TickMark extends Mark {

    public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.TickMark";
    public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.TickMark";

    public String getFamily() {
        return COMPONENT_FAMILY;
    }
}
