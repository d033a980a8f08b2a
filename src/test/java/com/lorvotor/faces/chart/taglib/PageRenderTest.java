package com.lorvotor.faces.chart.taglib;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PageRenderTest
{
    private static PageServer server;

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

    @Test
    public void jspAndFaceletsPagesRenderBeanValues() throws Exception
    {
        String jsp = server.get("/faces/smoke.jsp");
        assertTrue(jsp, jsp.startsWith("200 ") && jsp.contains("jsp from the bean"));
        String facelets = server.get("/smoke.jsf");
        assertTrue(facelets, facelets.startsWith("200 ") && facelets.contains("facelets from the bean"));
    }
}
