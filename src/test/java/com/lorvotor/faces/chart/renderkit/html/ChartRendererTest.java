/*
 * Tests the HTML chart renderer against a mocked JSF context. Each test starts from a view root
 * that holds chart "c1" with two series of three points. The test then either calls encodeEnd and
 * parses the written markup as XML, or posts request parameters and runs decode followed by
 * processApplication. The Faces fixture registers itself as the current instance in its
 * constructor, and tearDown uninstalls it. File-deployed images land under the TemporaryFolder
 * because getRealPath is mocked to resolve paths there.
 */
package com.lorvotor.faces.chart.renderkit.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.lorvotor.faces.chart.FacesFixture;
import com.lorvotor.faces.chart.component.Chart;
import com.lorvotor.faces.chart.component.DataPoint;
import com.lorvotor.faces.chart.component.Series;
import com.lorvotor.faces.chart.component.html.HtmlChartClientEvents;
import com.lorvotor.faces.chart.event.DataPointEvent;
import com.lorvotor.faces.chart.helper.ChartAttributesHelper;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.sun.faces.renderkit.html_basic.HtmlResponseWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.RenderKit;
import javax.imageio.ImageIO;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The HTML renderer jobs, behind the licence check: markup and image of encodeEnd, the image pipe,
 * posted clicks and client events.
 */
public class ChartRendererTest
{
    /**
     * Acts as the web application's root: the mocked getRealPath maps paths into this folder, so
     * the JPEG written by encodeEnd can be read back from disk.
     */
    @Rule
    public final TemporaryFolder webRoot = new TemporaryFolder();

    /**
     * The same instance is handed out by the mocked render kit and called directly by the tests.
     */
    private final ChartRenderer renderer = new ChartRenderer();

    /**
     * The fixture with a response writer, posted parameters, a ServletContext rooted in webRoot and
     * a render kit that answers the chart renderer.
     */
    private class Faces extends FacesFixture
    {
        /**
         * Returned by getRequestParameterMap, so whatever post() puts here is what decode reads.
         */
        final Map parameters = new HashMap();
        final StringWriter out = new StringWriter();
        /**
         * The content type is XHTML, and render() parses the output with an XML parser.
         */
        final ResponseWriter writer = new HtmlResponseWriter(out, "application/xhtml+xml", "UTF-8");
        final ExternalContext external = mock(ExternalContext.class);
        final RenderKit renderKit = mock(RenderKit.class);

        Faces()
        {
            ServletContext servletContext = mock(ServletContext.class);
            // For example, a real-path request for "/a/b.jpg" answers webRoot/a/b.jpg.
            when(servletContext.getRealPath(anyString())).thenAnswer(i -> new File(webRoot.getRoot(), i.getArgument(0)).getPath());
            when(external.getContext()).thenReturn(servletContext);
            // The context path "/app" becomes the prefix of the file-deployed image's src, which
            // the test checks.
            when(external.getRequestContextPath()).thenReturn("/app");
            // post() puts the listener bean into the fixture's requestMap, and #{listener.onPoint}
            // resolves against it.
            when(external.getRequestMap()).thenReturn(requestMap);
            when(external.getRequestParameterMap()).thenReturn(parameters);
            when(renderKit.getRenderer(Chart.COMPONENT_FAMILY, Chart.RENDERER_TYPE)).thenReturn(renderer);
            // This must be undone by FacesFixture.uninstall(), which tearDown calls after every
            // test.
            setCurrentInstance(this);
        }

        public ExternalContext getExternalContext() { return external; }
        public ResponseWriter getResponseWriter() { return writer; }
        public RenderKit getRenderKit() { return renderKit; }
        public boolean getRenderResponse() { return false; }
        public boolean getResponseComplete() { return false; }
    }

    /** A page bean whose listener method records the events it receives. */
    public static class Listener
    {
        public final List events = new ArrayList();
        public void onPoint(DataPointEvent e) { events.add(e); }
    }

    private Faces fc;
    private Chart chart;

    @Before
    public void setUp()
    {
        fc = new Faces();
        UIViewRoot root = new UIViewRoot();
        fc.setViewRoot(root);
        chart = new Chart();
        chart.setId("c1");
        root.getChildren().add(chart);
        // Point p of series s has value 10*s+p+1 and tooltip "tip s:p", so series 1, point 2 has
        // value 13 and tooltip "tip 1:2". The OHLC fields are low 0, open p, close p+1 and high
        // p+2.
        for (int s = 0; s < 2; s++)
        {
            Series series = new Series();
            for (int p = 0; p < 3; p++)
            {
                DataPoint point = new DataPoint();
                point.setValue(new Integer(10 * s + p + 1));
                point.setTooltipCaption("tip " + s + ":" + p);
                point.setLow(new Integer(0));
                point.setOpen(new Integer(p));
                point.setClose(new Integer(p + 1));
                point.setHigh(new Integer(p + 2));
                series.getDataPoints().add(point);
            }
            chart.getChildren().add(series);
        }
    }

    @After
    public void tearDown()
    {
        FacesFixture.uninstall();
    }

    /** Renders the chart and parses the output, wrapped in one root element, as XML. */
    private Element render() throws Exception
    {
        // Only encodeEnd is called, because encodeBegin throws without a licence (see the last
        // test).
        renderer.encodeEnd(fc, chart);
        // Flushes so that everything the writer buffered reaches the StringWriter before it is
        // read.
        fc.writer.flush();
        // The output has several top-level elements (span and script), and an XML document needs a
        // single root.
        String xml = "<root>" + fc.out + "</root>";
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    private static Element first(Element parent, String name)
    {
        // Returns null when the parent has no element of that name.
        return (Element) parent.getElementsByTagName(name).item(0);
    }

    @Test
    public void encodeEndWritesImageMapImageAndInitScriptAndTheJpegFile() throws Exception
    {
        Element page = render();

        Element span = first(page, "span");
        assertEquals("c1", span.getAttribute("id"));
        Element map = first(span, "map");
        NodeList areas = map.getElementsByTagName("area");
        // Two series of three points give six areas.
        assertEquals(6, areas.getLength());
        Element area = null;
        for (int i = 0; i < areas.getLength(); i++)
        {
            Element a = (Element) areas.item(i);
            // Picks the area whose click handler addresses series 1, point 2 as "1:2".
            if (a.getAttribute("href").startsWith("javascript:ig.chart.chartAreaClicked(\"c1\", \"1:2\", \"ig."))
                area = a;
        }
        assertNotNull(area);
        // The href also carries the post argument 'ids:c1:1:2', in the same form that post()
        // sends.
        assertTrue(area.getAttribute("href").contains("'c1','dataPointListener','ids:c1:1:2'"));
        assertEquals("tip 1:2", area.getAttribute("title"));
        assertEquals("poly", area.getAttribute("shape"));
        Element img = first(span, "img");
        // The image refers back to the map by "#" plus the map's name.
        assertEquals("#" + map.getAttribute("name"), img.getAttribute("useMap"));
        String src = img.getAttribute("src");
        assertTrue(src, src.startsWith("/app/") && src.endsWith("/" + map.getAttribute("name") + ".jpg"));
        assertTrue(first(page, "script").getTextContent().contains("ig.onload(function(){ig.chart.initChart(\"c1\", null);});"));

        // Removing "/app" from src leaves the path relative to the web root, where the file was
        // written.
        File jpeg = new File(webRoot.getRoot(), src.substring("/app".length()));
        assertEquals(640, ImageIO.read(jpeg).getWidth());
    }

    @Test
    public void memoryDeploymentImageIsServedByThePipeUnderItsKey() throws Exception
    {
        // In memory deployment the src points at the image pipe servlet instead of a file.
        chart.setDeploymentType("memory");
        String src = first(render(), "img").getAttribute("src");
        assertTrue(src, src.startsWith("ImagePipe?key="));

        ImagePipeServlet pipe = new ImagePipeServlet();
        HttpServletRequest request = mock(HttpServletRequest.class);
        HttpServletResponse response = mock(HttpServletResponse.class);
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Collects the bytes the servlet writes. isReady and setWriteListener are abstract in
        // ServletOutputStream, so they must be implemented.
        when(response.getOutputStream()).thenReturn(new ServletOutputStream()
        {
            public void write(int b) { bytes.write(b); }
            public boolean isReady() { return true; }
            public void setWriteListener(WriteListener listener) { }
        });
        // The key is the part of src after "ImagePipe?key=".
        when(request.getParameter("key")).thenReturn(src.substring("ImagePipe?key=".length()));
        pipe.doGet(request, response);
        // The pipe serves PNG, unlike the JPEG file written in file deployment.
        verify(response).setContentType("image/png");
        assertEquals(480, ImageIO.read(new ByteArrayInputStream(bytes.toByteArray())).getHeight());

        // A key the pipe does not know must answer 404.
        when(request.getParameter("key")).thenReturn("unknown");
        pipe.doGet(request, response);
        verify(response).sendError(HttpServletResponse.SC_NOT_FOUND);
    }

    /** Posts a click with the argument, as the client script does, decodes it and runs the application phase. */
    private List post(String argument)
    {
        Listener listener = new Listener();
        fc.requestMap.put("listener", listener);
        // Binds the listener to a method that takes a DataPointEvent, resolved on the bean placed
        // in the request map above.
        chart.setDataPointListener(UnificationHelper.createUnifiedMethodExpression(fc, "#{listener.onPoint}", new Class[] { DataPointEvent.class }));
        // ig_src names the component, ig_evt the event and ig_arg its argument.
        fc.parameters.put("ig_src", "c1");
        fc.parameters.put("ig_evt", "dataPointListener");
        fc.parameters.put("ig_arg", argument);

        // decode only queues the event; processApplication then delivers it, so the listener is
        // empty until both have run.
        renderer.decode(fc, chart);
        fc.getViewRoot().processApplication(fc);
        return listener.events;
    }

    @Test
    public void postedClickReachesTheListenerWithChartSeriesAndPoint()
    {
        List events = post("ids:c1:1:2");

        assertEquals(1, events.size());
        DataPointEvent event = (DataPointEvent) events.get(0);
        assertEquals(chart, event.getChart());
        assertEquals(chart.getChildren().get(1), event.getSeries());
        // 13 is 10*1 + 2 + 1, the value of series 1, point 2.
        assertEquals(13, ChartAttributesHelper.getValue(event.getDataPoint()).intValue());
    }

    @Test
    public void postedClickOnAChartNoLongerInTheTreeQueuesNothing()
    {
        // No chart with id "gone" exists in the view, so nothing reaches the listener.
        assertEquals(0, post("ids:gone:1:2").size());
    }

    @Test
    public void openSubPathsOfOhlcBarsGiveClosedAreasWithCoords() throws Exception
    {
        chart.setChartType("ohlc");

        NodeList areas = render().getElementsByTagName("area");
        // There must be at least one area for each of the six points.
        assertTrue(areas.getLength() >= 6);
        for (int i = 0; i < areas.getLength(); i++)
            assertTrue(((Element) areas.item(i)).getAttribute("coords").matches("\\d+,\\d+(, \\d+,\\d+)+"));
    }

    @Test
    public void clientEventsChildGivesInitChartItsDataPointClickedHandler() throws Exception
    {
        HtmlChartClientEvents events = new HtmlChartClientEvents();
        // Without this child, initChart gets null as its second argument, as the first test shows.
        events.setDataPointClicked("onPoint");
        chart.getChildren().add(events);

        assertTrue(first(render(), "script").getTextContent().contains("ig.chart.initChart(\"c1\", [\"dataPointClicked\",\"onPoint\"]);"));
    }

    @Test
    public void encodeBeginRefusesWithoutLicence() throws Exception
    {
        try
        {
            // This is expected to throw FacesException whose message names the product; reaching
            // fail() fails the test.
            renderer.encodeBegin(fc, chart);
            fail();
        }
        catch (FacesException e)
        {
            assertTrue(e.getMessage().contains(ChartRenderer.PRODUCT_NAME));
        }
    }
}
