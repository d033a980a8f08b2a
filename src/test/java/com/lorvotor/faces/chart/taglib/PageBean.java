package com.lorvotor.faces.chart.taglib;

/**
 * Request-scoped managed bean "bean" of the test web application (WEB-INF/faces-config.xml).
 */
public class PageBean
{
    /**
     * @return The text the smoke pages show.
     */
    public String getText()
    {
        return "from the bean";
    }
}
