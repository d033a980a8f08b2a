/*
 * Requests each chart page from the embedded PageServer, expects the render to fail with a 500 at
 * the licence check, and then inspects the chart tree that the page's binding left in the static
 * PageBean.lastChart. The static field carries the chart from the server request to the test, so
 * request() clears it first. After the request, request() puts the test's own PageBean under
 * "bean" in the fixture context, so expressions on the captured chart evaluate against that bean.
 * One server serves the whole class: it is started before the first test and stopped after the
 * last.
 */
package com.lorvotor.faces.chart.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

import com.lorvotor.faces.chart.FacesFixture;
import com.lorvotor.faces.chart.component.Axis;
import com.lorvotor.faces.chart.component.Chart;
import com.lorvotor.faces.chart.component.LegendItem;
import com.lorvotor.faces.chart.component.Light;
import com.lorvotor.faces.chart.component.Series;

/**
 * The chart tags in the real host: the JSP page chart.jsp and the Facelets page chart.xhtml build
 * the same chart tree, captured through binding="#{bean.chart}", and its render stops at the
 * licence refusal. The captured tree is read afterwards in a test FacesContext whose "bean" is a
 * fresh PageBean.
 */
public class PageRenderTest
{
    /**
     * JSP pages go through the /faces/ prefix and Facelets pages through the .jsf suffix, and both
     * run the same assertions.
     */
    private static final String[] PAGES = { "/faces/chart.jsp", "/chart.jsf" };

    private static PageServer server;

    /**
     * Installs a test FacesContext, faces.fc, for each test; its request map is where the bean is
     * placed after each request.
     */
    @Rule
    public FacesFixture.Installed faces = new FacesFixture.Installed();

    @BeforeClass
    public static void start() throws Exception
    {
        server = new PageServer();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.stop();
    }

    private Chart request(String page, PageBean bean) throws Exception
    {
        // Cleared so that a chart left by an earlier request cannot satisfy the assertions when
        // this page fails before binding one.
        PageBean.lastChart = null;
        String response = server.get(page);
        // PageServer.get returns the status, a space and the body, so "500 " is checked as a
        // prefix; passing the response as the message shows the page when the check fails.
        assertTrue(response, response.startsWith("500 ") && response.contains("FacesException: "));
        assertTrue(response, response.contains(" is not licensed"));
        // From here on, #{bean...} expressions on the captured chart resolve to this bean and not
        // to the server's request bean.
        faces.fc.requestMap.put("bean", bean);
        return PageBean.lastChart;
    }

    @Test
    public void pagesBuildChartTreeAndRenderStopsAtLicence() throws Exception
    {
        for (int i = 0; i < PAGES.length; i++)
        {
            Chart chart = request(PAGES[i], new PageBean());
            List children = chart.getChildren();
            // Children 0 to 2 and 5 are checked by type below; passing the page as the message
            // shows which page failed.
            assertEquals(PAGES[i], 6, children.size());
            assertEquals(2, chart.getDataSource().getRowCount());
            Series series = (Series) children.get(0);
            assertEquals("column", series.getChartType());
            assertEquals("value:amount;legendCaption:name", series.getDataMapping());
            assertEquals("x", ((Axis) children.get(1)).getType());
            assertEquals("y", ((Axis) children.get(2)).getType());
            assertEquals("Sales", chart.getCaption().getCaption());
            assertEquals("top", chart.getCaption().getPosition());
            assertEquals("right", chart.getLegend().getPosition());
            assertEquals("1,1,1", ((Light) children.get(5)).getDirection());
        }
    }

    @Test
    public void boundAttributeFollowsBeanWhileLiteralIsSet() throws Exception
    {
        for (int i = 0; i < PAGES.length; i++)
        {
            PageBean bean = new PageBean();
            Chart chart = request(PAGES[i], bean);
            // "line" is PageBean's initial chartType; changing the bean afterwards and reading
            // "pie" shows the chart evaluates its expression on each get and does not keep a copy.
            assertEquals(PAGES[i], "line", chart.getChartType());
            bean.setChartType("pie");
            assertEquals("pie", chart.getChartType());
            // With the expression removed, the getter returns null, so chartType came only from
            // the binding and never from a stored value.
            chart.setUnifiedValueExpression("chartType", null);
            assertNull(chart.getChartType());
            assertEquals(30f, chart.getPerspective(), 0f);
        }
    }

    @Test
    public void immediateLegendItemAttributesKeepTheirEvaluatedValues() throws Exception
    {
        // Uses one Facelets page only, with a fresh bean.
        Chart chart = request("/legend.jsf", new PageBean());
        LegendItem item = (LegendItem) chart.getLegend().getChildren().get(0);
        assertEquals("2", item.getColumns());
        assertTrue(item.isVisible());
    }
}
