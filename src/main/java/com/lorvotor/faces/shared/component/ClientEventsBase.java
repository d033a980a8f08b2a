package com.lorvotor.faces.shared.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import javax.faces.context.FacesContext;

/**
 * Base of the client events components: a table of client event names and the scripts that handle
 * them. Slot 0 is the "initialize" event; subclasses append their own names with addNames and
 * report the total through getNumberOfProperties.
 */
public abstract class ClientEventsBase extends UnifiedComponentBase
{
    private static final String[] _names = { "initialize" }; //$NON-NLS-1$

    private static final int InitializeID = 0;

    /**
     * The number of events of this class.
     */
    protected static int NumberOfProperties = 1;

    private String[] names = _names;

    private String[] properties = null;

    /**
     * @return The number of events, including those of subclasses.
     */
    protected int getNumberOfProperties()
    {
        return NumberOfProperties;
    }

    /**
     * Appends event names after the ones already in the table.
     * @param namesLocal The names, in slot order.
     */
    protected void addNames(String[] namesLocal)
    {
        String[] all = new String[names.length + namesLocal.length];
        System.arraycopy(names, 0, all, 0, names.length);
        System.arraycopy(namesLocal, 0, all, names.length, namesLocal.length);
        names = all;
    }

    /**
     * @param id The event slot.
     * @return The locally set script, or null.
     */
    protected String getProperty(int id)
    {
        return properties == null ? null : properties[id];
    }

    /**
     * @param id The event slot.
     * @param value The script.
     */
    protected void setProperty(int id, String value)
    {
        if (properties == null)
            properties = new String[getNumberOfProperties()];
        properties[id] = value;
    }

    /**
     * @param value The script run when the client chart is initialized.
     */
    public void setInitialize(String value)
    {
        setProperty(InitializeID, value);
    }

    /**
     * @return The set events as JavaScript array items: "name","script" pairs separated by commas.
     */
    public String getEventsAsList()
    {
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < names.length; i++)
        {
            String value = DataBindingHelper.getBoundProperty(getFacesContext(), getProperty(i), getUnifiedValueExpression(names[i]));
            if (value == null)
                continue;
            if (list.length() > 0)
                list.append(',');
            appendString(list, names[i]).append(',');
            appendString(list, value);
        }
        return list.toString();
    }

    private static StringBuffer appendString(StringBuffer out, String text)
    {
        out.append('"');
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '\\' || c == '"')
                out.append('\\').append(c);
            else if (c == '\r')
                out.append("\\r");
            else if (c == '\n')
                out.append("\\n");
            else if (c == '/' && i > 0 && text.charAt(i - 1) == '<')
                out.append("\\/");
            else
                out.append(c);
        }
        return out.append('"');
    }

    public Object saveState(FacesContext context)
    {
        return new Object[] { super.saveState(context), properties };
    }

    public void restoreState(FacesContext context, Object state)
    {
        Object[] values = (Object[]) state;
        super.restoreState(context, values[0]);
        properties = (String[]) values[1];
    }
}
