package com.lorvotor.faces.shared.renderkit.html;

import com.lorvotor.faces.shared.context.ClientEventSource;
import com.lorvotor.faces.shared.context.FacesContextHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * Base of the library's HTML renderers: the licence check, the client script and the client
 * events that post a component's form back.
 */
public abstract class BaseHtmlRenderer extends Renderer
{
    /**
     * The client script in the library jar, a classpath resource.
     */
    private static final String SCRIPT_RESOURCE = "/META-INF/resources/lorvotor/scripts/igf_chart.js";

    /**
     * Request map key that marks the client script as written in the current response.
     */
    private static final String BOOTSTRAP_WRITTEN = BaseHtmlRenderer.class.getName() + ".BOOTSTRAP_WRITTEN";

    /**
     * The client script's text once read.
     */
    private static String script = null;

    /**
     * Checks the licence of a product. This build carries no licence, so the check always
     * refuses.
     * @param context The current FacesContext.
     * @param productName The product whose licence is checked.
     * @throws FacesException always, naming the product.
     */
    protected void checkLicense(FacesContext context, String productName)
    {
        throw new FacesException(productName + " is not licensed: no licence is present.");
    }

    /**
     * Writes the client script inline, once per response; later calls in the same request write
     * nothing.
     * @param context The current FacesContext.
     * @param writer The response writer.
     * @throws IOException if the script cannot be read or written.
     */
    protected void writeIgfBootstrap(FacesContext context, ResponseWriter writer) throws IOException
    {
        Map requestMap = context.getExternalContext().getRequestMap();
        if (requestMap.containsKey(BOOTSTRAP_WRITTEN))
        {
            return;
        }
        writeScript(writer, getScript());
        requestMap.put(BOOTSTRAP_WRITTEN, Boolean.TRUE);
    }

    /**
     * The script text, read from the jar on first use and kept for later responses.
     */
    private static synchronized String getScript() throws IOException
    {
        if (script != null)
        {
            return script;
        }
        InputStream in = BaseHtmlRenderer.class.getResourceAsStream(SCRIPT_RESOURCE);
        if (in == null)
        {
            throw new IOException("Missing client script " + SCRIPT_RESOURCE);
        }
        StringBuffer text = new StringBuffer();
        Reader reader = new InputStreamReader(in, "UTF-8");
        try
        {
            char[] buffer = new char[4096];
            for (int n = reader.read(buffer); n >= 0; n = reader.read(buffer))
            {
                text.append(buffer, 0, n);
            }
        }
        finally
        {
            reader.close();
        }
        return script = text.toString();
    }

    /**
     * Marks the element just started as a client component of the given type. Writes attributes
     * only.
     * @param writer The response writer, inside an open start tag.
     * @param context The current FacesContext.
     * @param component The component being rendered.
     * @param jsType The client type of the component.
     * @throws IOException if writing fails.
     */
    protected void writeJsUiComponent(ResponseWriter writer, FacesContext context, UIComponent component, String jsType) throws IOException
    {
        writeAttribute(writer, "igtype", jsType, null);
    }

    /**
     * Writes an attribute on the element just started; a null value writes nothing.
     * @param writer The response writer, inside an open start tag.
     * @param name The attribute name.
     * @param value The attribute value, escaped by the writer.
     * @param property The component property the value comes from, or null.
     * @throws IOException if writing fails.
     */
    protected void writeAttribute(ResponseWriter writer, String name, String value, String property) throws IOException
    {
        if (value != null)
        {
            writer.writeAttribute(name, value, property);
        }
    }

    /**
     * Writes a script element that runs script once the page has loaded, or at once when it
     * already has.
     * @param context The current FacesContext.
     * @param writer The response writer.
     * @param script JavaScript statements.
     * @throws IOException if writing fails.
     */
    protected void writeJavascriptEmbededOnLoad(FacesContext context, ResponseWriter writer, String script) throws IOException
    {
        writeScript(writer, "ig.onload(function(){" + script + "});");
    }

    /**
     * Gives the script that posts the form enclosing a component, with the component as event
     * source.
     * @param clientId The client id of the source component; its element lies in the form.
     * @param eventName The name of the event.
     * @param eventArgument The event argument, "name:value".
     * @param extra Not used; callers pass null.
     * @return JavaScript statements with no double quotes or backslashes.
     */
    protected String getSubmitURL(String clientId, String eventName, String eventArgument, String extra)
    {
        return "ig.submit(" + quote(clientId) + "," + quote(eventName) + "," + quote(eventArgument) + ");";
    }

    /**
     * Gives the script that posts the form enclosing a component in the background, with the
     * component as event source, and then replaces the component's element and the elements
     * named in refreshIds with those of the response.
     * @param context The current FacesContext.
     * @param clientId The client id of the source component; its element lies in the form.
     * @param eventName The name of the event.
     * @param eventArgument The event argument, "name:value".
     * @param refreshIds Further element ids to refresh, separated by commas or spaces, or null.
     * @param extra Not used; callers pass null.
     * @return JavaScript statements with no double quotes or backslashes.
     */
    protected String getSmartSubmitURL(FacesContext context, String clientId, String eventName, String eventArgument, String refreshIds, String extra)
    {
        return "ig.smartSubmit(" + quote(clientId) + "," + quote(eventName) + "," + quote(eventArgument) + "," + quote(refreshIds) + ");";
    }

    /**
     * Tells whether the current request posts an event whose source is this component.
     * @param context The current FacesContext.
     * @param component The component being decoded.
     * @return true only when the posted source id equals the component's client id.
     */
    protected boolean isSourceOfEvent(FacesContext context, UIComponent component)
    {
        ClientEventSource source = FacesContextHelper.getClientEventSource(context);
        return source != null && source.getSourceId().equals(component.getClientId(context));
    }

    private static String quote(String value)
    {
        return value == null ? "null" : "'" + value + "'";
    }

    private static void writeScript(ResponseWriter writer, String script) throws IOException
    {
        writer.startElement("script", null);
        writer.writeAttribute("type", "text/javascript", null);
        writer.write(script);
        writer.endElement("script");
    }
}
