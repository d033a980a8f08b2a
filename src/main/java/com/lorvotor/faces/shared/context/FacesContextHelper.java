package com.lorvotor.faces.shared.context;

import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;

/**
 * Application settings, paths and posted client events read from the current FacesContext. The
 * theme and path helpers also work without one, for rendering off a page.
 */
public class FacesContextHelper
{
    private static final String THEME_PARAMETER = "com.lorvotor.faces.THEME";
    private static final String DEFAULT_THEME = "default";

    /**
     * @return The application theme from the "com.lorvotor.faces.THEME" context init parameter, or "default" when it
     *         is not set or there is no FacesContext.
     */
    public static String getTheme()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        String theme = (context != null ? context.getExternalContext().getInitParameter(THEME_PARAMETER) : null);
        return (theme != null ? theme : DEFAULT_THEME);
    }

    /**
     * Resolves a web application path to a file system path.
     * @param path The path relative to the web application root, without a leading slash.
     * @return ServletContext.getRealPath("/" + path), which is null when the application is not unpacked; or path
     *         itself, relative to the working directory, when there is no FacesContext or no servlet context.
     */
    public static String getRealPath(String path)
    {
        FacesContext context = FacesContext.getCurrentInstance();
        Object servletContext = (context != null ? context.getExternalContext().getContext() : null);
        if (servletContext instanceof ServletContext)
            return ((ServletContext)servletContext).getRealPath("/" + path);
        return path;
    }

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
