package com.lorvotor.faces.chart.renderkit.html;

import com.lorvotor.faces.chart.component.Chart;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the chart images of memory deployment: the image stored with Chart.setBufferedImage
 * under the request parameter "key" is written as PNG. Map it at the chart's imagePipePageName.
 */
public class ImagePipeServlet extends HttpServlet
{
    private static final long serialVersionUID = 0L;

    /**
     * Writes the image stored under the key, or answers 404 when there is no key or no image.
     * @param request The request, with parameter "key".
     * @param response The response.
     * @throws IOException if writing fails.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        String key = request.getParameter("key");
        BufferedImage image = key == null ? null : Chart.getBufferedImage(key);
        if (image == null)
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        response.setContentType("image/png");
        ImageIO.write(image, "png", response.getOutputStream());
    }
}
