/*
 * Checks how BaseHtmlRenderer decides that a component is the source of a posted client event. It
 * reads the ig_src and ig_arg request parameters from a mocked FacesContext, and
 * FacesContextHelper splits ig_arg into an event name and its argument.
 */
package com.lorvotor.faces.shared.renderkit.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.lorvotor.faces.shared.context.FacesContextHelper;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

import org.junit.Test;

public class BaseHtmlRendererTest
{
    private static UIPanel component(String id)
    {
        UIPanel component = new UIPanel();
        component.setId(id);
        return component;
    }

    /** The posted argument is split at its first ':' only; the source must equal the client id. */
    @Test
    public void postedEventNamesOneSourceAndKeepsTheWholeArgument()
    {
        // Deep stubs let the whole chain getExternalContext().getRequestParameterMap() be stubbed
        // in one call; the map is returned live, so later puts are seen.
        FacesContext context = mock(FacesContext.class, RETURNS_DEEP_STUBS);
        Map parameters = new HashMap();
        when(context.getExternalContext().getRequestParameterMap()).thenReturn(parameters);
        BaseHtmlRenderer renderer = new BaseHtmlRenderer()
        {
        };

        // With no parameters posted, no component is a source.
        assertFalse(renderer.isSourceOfEvent(context, component("c1")));

        parameters.put("ig_src", "c1");
        parameters.put("ig_arg", "ids:c1:0:3");
        // "ids:c1:0:3" gives the name "ids" and keeps the colons of "c1:0:3" in the argument.
        assertEquals("c1:0:3", FacesContextHelper.getClientEventSource(context).getEventArgument("ids"));
        assertTrue(renderer.isSourceOfEvent(context, component("c1")));
        assertFalse(renderer.isSourceOfEvent(context, component("c")));
    }
}
