package com.lorvotor.faces.shared.context;

import java.util.Map;

import javax.faces.context.FacesContext;

/**
 * Static helpers over the current FacesContext.
 */
public class FacesContextHelper
{
    /**
     * Reads the client event posted with the current request.
     * @param context The current FacesContext.
     * @return The posted event, or null when the request carries no event source.
     */
    public static ClientEventSource getClientEventSource(FacesContext context)
    {
        Map parameters = context.getExternalContext().getRequestParameterMap();
        String sourceId = (String) parameters.get(ClientEventSource.SOURCE_PARAMETER);
        return sourceId == null ? null : new ClientEventSource(sourceId, (String) parameters.get(ClientEventSource.ARGUMENT_PARAMETER));
    }
}
