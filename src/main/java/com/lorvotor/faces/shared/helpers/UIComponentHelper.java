package com.lorvotor.faces.shared.helpers;

import java.util.Iterator;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.model.DataModel;

/**
 * Component state and child lookup helpers.
 */
public class UIComponentHelper
{
    private UIComponentHelper()
    {
    }

    /**
     * A DataModel is not Serializable, so its class and wrapped data are saved instead.
     * @param model The model, or null.
     * @return The saved state, or null.
     */
    public static Object saveStateDataModel(DataModel model)
    {
        return model == null ? null : new Object[] { model.getClass().getName(), model.getWrappedData() };
    }

    /**
     * @param state The state saveStateDataModel returned, or null.
     * @return A new model of the saved class over the saved data, or null.
     */
    public static DataModel restoreStateDataModel(Object state)
    {
        if (state == null)
            return null;
        Object[] values = (Object[]) state;
        try
        {
            DataModel model = (DataModel) Class.forName((String) values[0]).newInstance();
            model.setWrappedData(values[1]);
            return model;
        }
        catch (Exception ex)
        {
            throw new FacesException(ex);
        }
    }

    /**
     * @param parent The parent component.
     * @param type The class looked for.
     * @return The first child that is an instance of the class, or null.
     */
    public static UIComponent getChildFromClass(UIComponent parent, Class type)
    {
        Iterator it = new TemplateIterator(parent.getChildren(), type);
        return it.hasNext() ? (UIComponent) it.next() : null;
    }
}
