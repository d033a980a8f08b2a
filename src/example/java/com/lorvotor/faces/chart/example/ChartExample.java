/*
 * Builds three sample chart component trees in code and renders each one, outside any page, into a
 * PNG file in one output folder. main calls createChart for a 2D column chart, a 2D pie chart and
 * a 3D column chart, each holding the same two series of quarterly values, and passes each tree to
 * render. render asks ChartHelper for the chart's scene, sizes an RGB image to the scene viewport,
 * draws the scene into it through a BufferedImageRenderer and writes the PNG. It then lists the
 * image map areas held by that renderer.
 */
package com.lorvotor.faces.chart.example;

import com.lorvotor.faces.chart.component.Axis;
import com.lorvotor.faces.chart.component.Caption;
import com.lorvotor.faces.chart.component.Chart;
import com.lorvotor.faces.chart.component.DataPoint;
import com.lorvotor.faces.chart.component.Legend;
import com.lorvotor.faces.chart.component.Series;
import com.lorvotor.faces.chart.geometry.Rectangle2i;
import com.lorvotor.faces.chart.helper.ChartAttributesHelper;
import com.lorvotor.faces.chart.helper.ChartHelper;
import com.lorvotor.faces.chart.renderkit.awt.BufferedImageRenderer;
import com.lorvotor.faces.chart.renderkit.html.ImageMap;
import com.lorvotor.faces.chart.scene.Scene;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;

import javax.imageio.ImageIO;

/**
 * Builds chart trees in Java and renders them off-page into PNG files, printing each image map
 * area (id and tooltip). The output folder is the first argument, else target/example.
 */
public class ChartExample
{
    public static void main(String[] args) throws Exception
    {
        // A relative default folder resolves against the working directory; any argument after the
        // first is ignored.
        File folder = new File(args.length > 0 ? args[0] : "target/example");
        // Creates any missing parent folders before the three writes below.
        folder.mkdirs();
        render(createChart("column", "2d", "Sales per quarter"), new File(folder, "column.png"));
        render(createChart("pie", "2d", "Share per quarter"), new File(folder, "pie.png"));
        render(createChart("column", "3d", "Sales per quarter in 3D"), new File(folder, "column3d.png"));
    }

    /**
     * A chart of the given type and projection with two series of four quarters, x and y axes
     * with tick marks and grid lines, a caption and a legend.
     */
    public static Chart createChart(String chartType, String projectionType, String caption)
    {
        Chart chart = new Chart();
        chart.setChartType(chartType);
        chart.setProjectionType(projectionType);

        // Row 0 becomes series North and every other row becomes South; each column is one
        // quarter, so values[1][2] is South Q3 with the value 6.
        float[][] values = { { 3, 5, 2, 7 }, { 4, 2, 6, 5 } };
        for (int s = 0; s < values.length; s++)
        {
            Series series = new Series();
            series.setLegendCaption(s == 0 ? "North" : "South");
            series.setMarkerBulletVisible(Boolean.TRUE);
            for (int i = 0; i < values[s].length; i++)
            {
                DataPoint dataPoint = new DataPoint();
                dataPoint.setValue(new Float(values[s][i]));
                dataPoint.setLegendCaption("Q" + (i + 1));
                // Reads back the caption set above, so that setter must run first; for s = 1 and i
                // = 2 this gives "South Q3: 6.0", because a float is concatenated with its decimal
                // part.
                dataPoint.setTooltipCaption(series.getLegendCaption() + " Q" + (i + 1) + ": " + values[s][i]);
                series.getDataPoints().add(dataPoint);
            }
            chart.getChildren().add(series);
        }

        chart.getChildren().add(createAxis("x"));
        chart.getChildren().add(createAxis("y"));

        Caption chartCaption = new Caption();
        chartCaption.setCaption(caption);
        chart.getChildren().add(chartCaption);
        chart.getChildren().add(new Legend());
        return chart;
    }

    private static Axis createAxis(String type)
    {
        Axis axis = new Axis();
        axis.setType(type);
        axis.setAutoRange(Boolean.TRUE);
        axis.setAutoTickMarks(Boolean.TRUE);
        axis.setAutoGridLines(Boolean.TRUE);
        return axis;
    }

    /**
     * Renders the chart into a PNG file and prints its image map areas.
     */
    public static void render(Chart chart, File file) throws Exception
    {
        Scene scene = ChartHelper.getScene(chart);
        Rectangle2i viewport = scene.getViewport();
        // The scene viewport fixes the PNG width and height in pixels; TYPE_INT_RGB has no alpha
        // channel.
        BufferedImage image = new BufferedImage(viewport.w, viewport.h, BufferedImage.TYPE_INT_RGB);
        BufferedImageRenderer renderer = new BufferedImageRenderer();
        renderer.setBufferedImage(image);
        scene.render(renderer);
        ImageIO.write(image, "png", file);

        // The image map is read from the renderer only after scene.render has drawn into it.
        System.out.println(file + ":");
        for (Iterator it = renderer.getImageMap().iterator(); it.hasNext();)
        {
            ImageMap.Entry entry = (ImageMap.Entry) it.next();
            // Each entry's node gives the area's id and class name, and its backlink is the
            // component whose tooltip caption is printed.
            System.out.println("  area " + entry.node.getId() + " " + entry.node.getClass().getSimpleName() + " \"" + ChartAttributesHelper.getTooltipCaption(entry.node.getBacklink(), null) + "\"");
        }
    }
}
