package com.lorvotor.faces.chart.taglib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Embedded Jetty serving the test web application in src/test/resources/webapp with Mojarra 1.2,
 * JSP and Facelets, on a free loopback port. JSP pages are requested as /faces/NAME.jsp and
 * Facelets pages as /NAME.jsf; the library's own tag files come from the test class path.
 */
public class PageServer
{
    private final Server server = new Server();

    /**
     * Starts the server.
     * @throws Exception if Jetty or the web application fails to start.
     */
    public PageServer() throws Exception
    {
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        server.addConnector(connector);
        WebAppContext context = new WebAppContext();
        context.setContextPath("/");
        context.setResourceBase(PageServer.class.getResource("/webapp").toExternalForm());
        context.setParentLoaderPriority(true);
        // Jasper finds TLDs only in the container jars and folders this pattern names.
        context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
            ".*/jsf-[^/]*\\.jar$|.*/classes/?$");
        context.setAttribute("org.eclipse.jetty.containerInitializers",
            Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        context.addBean(new ServletContainerInitializersStarter(context), true);
        server.setHandler(context);
        server.start();
    }

    /**
     * Requests a page with GET.
     * @param path The path below the context root, such as "/faces/smoke.jsp".
     * @return The response body, or the error body for a status of 400 or more.
     * @throws IOException if the request fails.
     */
    public String get(String path) throws IOException
    {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0;)
        {
            out.write(buffer, 0, n);
        }
        return connection.getResponseCode() + " " + out.toString("UTF-8");
    }

    /**
     * Stops the server.
     * @throws Exception if Jetty fails to stop.
     */
    public void stop() throws Exception
    {
        server.stop();
    }
}
