package com.lorvotor.faces.shared.component;

import java.util.LinkedList;
import java.util.Map;

import javax.faces.context.FacesContext;

/**
 * Exposes a data row to expressions under a request-scope variable name while the row is pushed.
 */
public class DataRepeater
{
    private static final String STACK_KEY = DataRepeater.class.getName() + ".";

    /**
     * Puts the row into the request map under var, keeping what stood there before.
     * @param context The current FacesContext.
     * @param row The data row.
     * @param var The variable name.
     */
    public static void pushDataRow(FacesContext context, Object row, String var)
    {
        Map requestMap = context.getExternalContext().getRequestMap();
        LinkedList stack = (LinkedList) requestMap.get(STACK_KEY + var);
        if (stack == null)
            requestMap.put(STACK_KEY + var, stack = new LinkedList());
        stack.addFirst(requestMap.get(var));
        requestMap.put(var, row);
    }

    /**
     * Puts back what stood under var before the matching pushDataRow.
     * @param context The current FacesContext.
     * @param var The variable name.
     */
    public static void popDataRow(FacesContext context, String var)
    {
        Map requestMap = context.getExternalContext().getRequestMap();
        LinkedList stack = (LinkedList) requestMap.get(STACK_KEY + var);
        Object previous = stack.removeFirst();
        if (stack.isEmpty())
            requestMap.remove(STACK_KEY + var);
        if (previous == null)
            requestMap.remove(var);
        else
            requestMap.put(var, previous);
    }
}
