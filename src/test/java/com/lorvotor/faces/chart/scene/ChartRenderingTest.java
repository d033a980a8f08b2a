/*
 * Renders chart trees through the scene and the Java2D BufferedImageRenderer into an in-memory RGB
 * image, then checks the pixels and the image map. chart() builds one series per row of values and
 * appends the x and y axes after the series. Drawn renders a chart and finds image-map areas by
 * node id, "series:point" or "series:x". share and near count the pixels whose colour matches a
 * palette colour blended with its alpha over a pane grey of 243. The tests cover chart types,
 * group types, colour wrapping, nesting, axes and strips, 3D Z captions, legend and tooltips,
 * inline styles, and a theme CSS supplied through a temporary FacesFixture.
 */
package com.lorvotor.faces.chart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorvotor.faces.chart.component.Axis;
import com.lorvotor.faces.chart.component.Caption;
import com.lorvotor.faces.chart.component.Chart;
import com.lorvotor.faces.chart.component.DataPoint;
import com.lorvotor.faces.chart.component.GridStrip;
import com.lorvotor.faces.chart.component.Legend;
import com.lorvotor.faces.chart.component.LegendItem;
import com.lorvotor.faces.chart.component.Series;
import com.lorvotor.faces.chart.enumeration.ChartType;
import com.lorvotor.faces.chart.geometry.Rectangle2i;
import com.lorvotor.faces.chart.helper.ChartAttributesHelper;
import com.lorvotor.faces.chart.helper.ChartHelper;
import com.lorvotor.faces.chart.renderkit.awt.BufferedImageRenderer;
import com.lorvotor.faces.chart.renderkit.html.ImageMap;
import com.lorvotor.faces.shared.component.html.Style;

import com.lorvotor.faces.chart.FacesFixture;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Iterator;

import javax.faces.context.ExternalContext;

import org.junit.Test;
import org.mockito.Mockito;

/**
 * Scene and Java2D renderer jobs: each test builds a chart tree, renders it off-page and reads
 * the image's pixels and the image map.
 */
public class ChartRenderingTest
{
    /**
     * Two four-value rows. Column totals per slot are 9, 7, 7 and 10, which the stacking checks
     * depend on.
     */
    static final float[] A = { 3, 5, 2, 7 };
    static final float[] B = { 6, 2, 5, 3 };

    /** A chart of the type with one series per row of values, and automatic x and y axes. */
    static Chart chart(String type, float[][] rows)
    {
        Chart chart = new Chart();
        chart.setChartType(type);
        for (int s = 0; s < rows.length; s++)
        {
            Series series = new Series();
            series.setLegendCaption("S" + s);
            series.setMarkerBulletVisible(Boolean.TRUE);
            for (int i = 0; i < rows[s].length; i++)
            {
                // Low, high, open and close are derived from v, so the range and OHLC types draw
                // the same data.
                float v = rows[s][i];
                DataPoint point = new DataPoint();
                point.setValue(new Float(v));
                point.setLow(new Float(v - 1));
                point.setHigh(new Float(v + 2));
                point.setOpen(new Float(v));
                point.setClose(new Float(v + 1));
                point.setTooltipCaption("t" + s + ":" + i);
                series.getDataPoints().add(point);
            }
            chart.getChildren().add(series);
        }
        // Appended after the series, so a chart with n rows has its axes at children n and n+1.
        // Tests rely on this through getChildCount() - 2, get(1) and get(2).
        chart.getChildren().add(axis("x"));
        chart.getChildren().add(axis("y"));
        return chart;
    }

    static Axis axis(String type)
    {
        Axis axis = new Axis();
        axis.setType(type);
        axis.setAutoRange(true);
        axis.setAutoTickMarks(true);
        axis.setAutoGridLines(true);
        return axis;
    }

    /** The rendered image and its image map. */
    static class Drawn
    {
        BufferedImage image;
        ImageMap map;

        Drawn(Chart chart)
        {
            Scene scene = ChartHelper.getScene(chart);
            Rectangle2i viewport = scene.getViewport();
            // The image takes the scene's viewport size, so each pixel the scene draws has a place
            // in it.
            image = new BufferedImage(viewport.w, viewport.h, BufferedImage.TYPE_INT_RGB);
            BufferedImageRenderer renderer = new BufferedImageRenderer();
            renderer.setBufferedImage(image);
            scene.render(renderer);
            // The renderer fills the map during scene.render, so it is read only after rendering.
            map = renderer.getImageMap();
        }

        /** The area of the id whose node is (marker) or is not (shape) a bullet. */
        Shape area(String id, boolean marker)
        {
            // Returns the first entry whose id matches and whose Marker3D-ness equals marker, or
            // null if no entry matches.
            for (Iterator it = map.iterator(); it.hasNext();)
            {
                ImageMap.Entry entry = (ImageMap.Entry) it.next();
                if (entry.node.getId().equals(id) && (entry.node instanceof Marker3D) == marker)
                    return entry.shape;
            }
            return null;
        }

        Rectangle bounds(String id)
        {
            // Throws NullPointerException when the id has no non-marker area.
            return area(id, false).getBounds();
        }

        /** Whether a pixel inside the shape shows the colour, drawn with its alpha over the light pane. */
        boolean shows(Shape shape, Color colour)
        {
            return share(shape, colour) > 0;
        }

        /** The share of the pixels inside the shape that show the colour. */
        float share(Shape shape, Color colour)
        {
            // Clipped to the image, so shapes that reach past the edges are not sampled outside
            // it.
            Rectangle r = shape.getBounds().intersection(new Rectangle(image.getWidth(), image.getHeight()));
            int inside = 0, found = 0;
            for (int y = r.y; y < r.y + r.height; y++)
                for (int x = r.x; x < r.x + r.width; x++)
                    if (shape.contains(x + 0.5, y + 0.5))
                    {
                        inside++;
                        found += near(image.getRGB(x, y), colour) ? 1 : 0;
                    }
            // Gives 0 when no pixel is inside, so shows is false for empty or off-image shapes.
            return inside == 0 ? 0 : (float) found / inside;
        }
    }

    /**
     * Compares each channel against the wanted colour drawn at its alpha over grey 243, with a
     * tolerance of 14. For example, red (255,0,0) at alpha 128 expects about 249 red and 121 green
     * and blue.
     */
    static boolean near(int rgb, Color c)
    {
        float a = c.getAlpha() / 255f;
        // Takes red, green and blue from the packed int and ignores the top byte.
        int[] got = { (rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255 };
        int[] want = { c.getRed(), c.getGreen(), c.getBlue() };
        for (int i = 0; i < 3; i++)
            if (Math.abs(got[i] - (a * want[i] + (1 - a) * 243)) > 14)
                return false;
        return true;
    }

    static Color background(String styleClass)
    {
        return Palette.getPalette().getStyle(styleClass).getBackgroundColor();
    }

    static Shape box(int x, int y)
    {
        // A 3×3 square centred on (x, y).
        return new Rectangle(x - 1, y - 1, 3, 3);
    }

    @Test
    public void everyChartTypeDrawsItsDataInTheSeriesColours()
    {
        String[] types = { "pie", "doughnut", "line", "area", "rangeArea", "column", "rangeColumn", "ohlc", "candlestick", "treemap" };
        for (int t = 0; t < types.length; t++)
        {
            ChartType type = ChartType.valueOf(types[t]);
            // Pie and doughnut colour each point; line, area and rangeArea draw each series as one
            // shape with id "s:x".
            boolean perPoint = type == ChartType.PIE || type == ChartType.DOUGHNUT;
            boolean ribbon = type == ChartType.LINE || type == ChartType.AREA || type == ChartType.RANGEAREA;
            // Treemap and pie get only row A; the other types get A and B.
            Chart chart = chart(types[t], type == ChartType.TREEMAP || type == ChartType.PIE ? new float[][] { A } : new float[][] { A, B });
            chart.setGroupType("cluster");
            Drawn drawn = new Drawn(chart);
            // Subtracting 2 skips the two axes that follow the series.
            for (int s = 0; s < chart.getChildCount() - 2; s++)
            {
                Series series = (Series) chart.getChildren().get(s);
                for (int i = 0; i < (ribbon ? 1 : A.length); i++)
                {
                    // Treemap picks a class per point from the series' point depth; pie and
                    // doughnut pick one per point index out of four; the other types pick one per
                    // series index out of two.
                    String styleClass = type == ChartType.TREEMAP ? Palette.getPalette().getDataStyleClass(series.getDataPoints().get(i), type, 0, ChartAttributesHelper.getDataPointDepth(series))
                            : perPoint ? Palette.getPalette().getDataStyleClass(series.getDataPoints().get(i), type, i, A.length)
                            : Palette.getPalette().getDataStyleClass(series, type, s, 2);
                    Style style = Palette.getPalette().getStyle(styleClass);
                    Shape area = drawn.area(s + ":" + (ribbon ? "x" : String.valueOf(i)), false);
                    // OHLC bars are outlined only; other shapes are mostly filled.
                    assertTrue(types[t] + " " + s + ":" + i, type == ChartType.OHLC ? drawn.shows(area.getBounds(), style.getBorderColor())
                            : drawn.share(area, style.getBackgroundColor()) > 0.1f);
                }
            }
        }
    }

    @Test
    public void groupTypesPlaceColumnsDifferently()
    {
        // For each group type: the bounds of points 0:0, 1:0 and 1:1.
        Rectangle[][] r = new Rectangle[4][];
        String[] groups = { "cluster", "overlay", "stack", "stack100" };
        for (int g = 0; g < groups.length; g++)
        {
            Chart chart = chart("column", new float[][] { A, B });
            chart.setGroupType(groups[g]);
            Drawn drawn = new Drawn(chart);
            r[g] = new Rectangle[] { drawn.bounds("0:0"), drawn.bounds("1:0"), drawn.bounds("1:1") };
        }
        // Clustered series 1 stands more than 10 pixels to the right of series 0 in the same slot.
        assertTrue("cluster side by side", r[0][1].x > r[0][0].x + 10);
        assertEquals("overlay in one slot", r[1][0].x, r[1][1].x);
        // Overlaid columns share their bottom within one pixel.
        assertTrue("overlay from one base", Math.abs(r[1][0].y + r[1][0].height - r[1][1].y - r[1][1].height) <= 1);
        // In a stack, series 1 sits with its bottom on the top of series 0.
        assertTrue("stack on top", Math.abs(r[2][1].y + r[2][1].height - r[2][0].y) <= 1);
        // Slot 0 totals 3+6=9 and slot 1 totals 5+2=7, so their stack tops differ.
        assertTrue("stack totals differ", Math.abs(r[2][1].y - r[2][2].y) > 5);
        // Under stack100 every slot reaches 100%, so the tops of slots 0 and 1 meet.
        assertTrue("stack100 to one top", Math.abs(r[3][1].y - r[3][2].y) <= 1);
    }

    @Test
    public void aSingleClusteredColumnIsCentredLikeAnOverlaidOne()
    {
        Chart cluster = chart("column", new float[][] { A });
        cluster.setGroupType("cluster");
        Rectangle c = new Drawn(cluster).bounds("0:1"), o = new Drawn(chart("column", new float[][] { A })).bounds("0:1");
        // Centres must agree within one pixel.
        assertEquals(o.getCenterX(), c.getCenterX(), 1);
    }

    @Test
    public void pastThirtyTwoItemsTheColoursWrapThroughAllClasses()
    {
        // Forty equal slices; slice 31 must fill more than half its area with the class series31.
        float[] values = new float[40];
        Arrays.fill(values, 1);
        Drawn drawn = new Drawn(chart("pie", new float[][] { values }));
        assertTrue("slice 31 in series31", drawn.share(drawn.area("0:31", false), background("series31")) > 0.5f);
    }

    @Test
    public void nestedChartDrawsInItsParentsPane()
    {
        Chart root = chart("pie", new float[][] { A });
        Caption caption = new Caption();
        caption.setCaption("Caption");
        root.getChildren().add(caption);
        Rectangle alone = new Drawn(root).bounds("0:0");

        Chart parent = new Chart();
        parent.getChildren().add(caption);
        parent.getChildren().add(root);
        Rectangle nested = new Drawn(parent).bounds("0:0");
        // Slice 0 of the nested chart must lie inside the lone chart's slice and be narrower.
        assertTrue(alone + " holds " + nested, alone.contains(nested) && nested.width < alone.width);

        // Left and top alone move the nested chart within the parent's pane, not past its edges.
        root.setStyle("left: 50%; top: 30%");
        Drawn moved = new Drawn(parent);
        // Offsetting the nested chart leaves the image at 640×480.
        assertEquals("width", 640, moved.image.getWidth());
        assertEquals("height", 480, moved.image.getHeight());
    }

    @Test
    public void axesDrawTickCaptionsGridLinesStripsAndLogScales()
    {
        Chart chart = chart("column", new float[][] { A });
        Axis x = (Axis) chart.getChildren().get(1);
        Axis y = (Axis) chart.getChildren().get(2);
        x.getChildren().add(strip(2, 1, "series15"));
        y.getChildren().add(strip(5.5f, 1, "series0"));
        Drawn drawn = new Drawn(chart);

        Rectangle c0 = drawn.bounds("0:0"), c1 = drawn.bounds("0:1"), c2 = drawn.bounds("0:2"), c3 = drawn.bounds("0:3");
        // Column 1 (value 5) and column 3 (value 7) differ by 2 units, so half their top
        // difference is the pixels per unit. y5 is the top of column 1, and y4 and y6 lie one unit
        // below and above it.
        float perUnit = (c1.y - c3.y) / 2f;
        int y5 = c1.y, y4 = Math.round(c1.y + perUnit), y6 = Math.round(c1.y - perUnit);
        // The grid line at 5 darkens the pane above the column of 3, and its caption stands left of the grid.
        int cx = c0.x + c0.width / 2;
        // Compares blue channels: the grid line must be more than 4 darker than the pane 4 pixels
        // above it.
        assertTrue("grid line " + Integer.toHexString(drawn.image.getRGB(cx, y5)), (drawn.image.getRGB(cx, y5) & 255) < (drawn.image.getRGB(cx, y5 - 4) & 255) - 4);
        // The band left of the first column, 16 pixels high around y5, must contain dark grey
        // caption pixels.
        assertTrue("tick caption", drawn.shows(new Rectangle(0, y5 - 8, c0.x - 6, 16), Color.DARK_GRAY));
        // The Y strip 5.5..6.5 lies across the grid at 6, the X strip 2..3 over the third slot.
        assertTrue("y strip", drawn.shows(box(c0.x + c0.width / 2, y6), background("series0")));
        // The third slot's column has value 2, so y4 there is pane covered by the X strip; the
        // same height over the first slot must not show it (next line).
        assertTrue("x strip", drawn.shows(box(c2.x + c2.width / 2, y4), background("series15")));
        assertFalse(drawn.shows(box(c0.x + c0.width / 2, y4), background("series15")));

        // Values one decade apart on a 1 to 1000 log axis should be equally spaced.
        Chart log = chart("column", new float[][] { { 2, 20, 200 } });
        Axis logY = (Axis) log.getChildren().get(2);
        logY.setAutoRange(false);
        logY.setLogarithmic(true);
        logY.setMinimumValue(1);
        logY.setMaximumValue(1000);
        Drawn logDrawn = new Drawn(log);
        int d1 = logDrawn.bounds("0:0").y - logDrawn.bounds("0:1").y, d2 = logDrawn.bounds("0:1").y - logDrawn.bounds("0:2").y;
        // The two decade gaps must be more than 20 pixels and within 2 pixels of each other.
        assertTrue(d1 + " ~ " + d2, d1 > 20 && Math.abs(d1 - d2) <= 2);
    }

    @Test
    public void zAxisCaptionsLieOnTheFloorLikeTheXCaptions()
    {
        Chart chart = chart("column", new float[][] { A });
        chart.setProjectionType("3d");
        BufferedImage plain = new Drawn(chart).image;
        Axis z = axis("z");
        // Without grid lines, the Z axis can change the image only by its captions and line.
        z.setAutoGridLines(false);
        chart.getChildren().add(z);
        Drawn drawn = new Drawn(chart);
        // The Z axis adds nothing above the marker of the lowest column.
        for (int y = 0; y < drawn.area("0:2", true).getBounds().y; y++)
            for (int x = 0; x < plain.getWidth(); x++)
                assertEquals(x + "," + y, plain.getRGB(x, y), drawn.image.getRGB(x, y));
    }

    static GridStrip strip(float value, float range, String styleClass)
    {
        GridStrip strip = new GridStrip();
        strip.setValue(value);
        strip.setRange(range);
        strip.setStyleClass(styleClass);
        return strip;
    }

    @Test
    public void captionLegendMarkersAndTooltips()
    {
        Chart chart = chart("column", new float[][] { A, B });
        Caption caption = new Caption();
        caption.setCaption("Caption");
        chart.getChildren().add(caption);
        Legend legend = new Legend();
        chart.getChildren().add(legend);
        Drawn drawn = new Drawn(chart);

        Color captionColour = Palette.getPalette().getStyle("caption").getColor();
        // The caption colour must appear in the top 30 rows.
        assertTrue("caption", drawn.shows(new Rectangle(0, 0, drawn.image.getWidth(), 30), captionColour));
        // The region starting 8 pixels to the right of the last column of series 1, where the
        // legend's swatches are expected; shows clips it to the image.
        Rectangle right = new Rectangle(drawn.bounds("1:3").x + drawn.bounds("1:3").width + 8, 0, 640, 480);
        for (int s = 0; s < 2; s++)
        {
            LegendItem item = (LegendItem) legend.getChildren().get(s);
            // The legend items are read after rendering, and each carries its series' legend
            // caption.
            assertEquals("S" + s, item.getColumns());
            assertTrue("legend swatch " + s, drawn.shows(right, background(item.getSampleStyleClass())));
        }
        Shape bullet = drawn.area("1:2", true);
        assertNotNull(bullet);
        // A point 4 pixels below the top of the bullet, at its centre, lies inside column 1:2.
        assertTrue(drawn.bounds("1:2").contains(bullet.getBounds().getCenterX(), bullet.getBounds().getMinY() + 4));
        ImageMap.Entry entry = (ImageMap.Entry) drawn.map.iterator().next();
        // The first map entry belongs to point 0:0, and its backlink leads to that point's
        // tooltip.
        assertEquals("t0:0", ChartAttributesHelper.getTooltipCaption(entry.node.getBacklink(), null));
    }

    @Test
    public void inlineStylesAndStyleClassesChangeTheColours()
    {
        Chart chart = chart("column", new float[][] { A });
        chart.setStyle("background: #ff0000");
        chart.setPaneStyle("background: #00ff00");
        ((Series) chart.getChildren().get(0)).setDataStyleClass("series31");
        Drawn drawn = new Drawn(chart);
        // The inline background replaces the class's first colour; the gradient runs to the bottom.
        assertTrue("chart", drawn.shows(box(2, drawn.image.getHeight() - 3), Color.RED));
        // A box 6 pixels right of column 0, near its bottom, must show the pane's green.
        assertTrue("pane", drawn.shows(box(drawn.bounds("0:0").x + drawn.bounds("0:0").width + 6, drawn.bounds("0:0").y + drawn.bounds("0:0").height - 2), Color.GREEN));
        assertTrue("class", drawn.shows(drawn.area("0:0", false), background("series31")));
    }

    @Test
    public void aThemeCssOfTheWebApplicationReplacesTheBuiltInClasses()
    {
        // An empty class is read as an empty style, and the classes after it are still read.
        String css = ".pane {\nbackground: #00ff00\n}\n.legendCaption {\n}\n.series {\nbackground: #ff0000\n}\n.series_max {\nbackground: #ff0000\n}\n";
        final ExternalContext external = Mockito.mock(ExternalContext.class);
        // The theme name selects the CSS at
        // /resources/lorvotor/themes/renderingTest/igf_chart.css, which the mock answers with the
        // string above.
        Mockito.when(external.getInitParameter("com.lorvotor.faces.THEME")).thenReturn("renderingTest");
        Mockito.when(external.getResourceAsStream("/resources/lorvotor/themes/renderingTest/igf_chart.css")).thenReturn(new ByteArrayInputStream(css.getBytes()));
        // The anonymous fixture registers itself in its initializer; the finally block uninstalls
        // it so that later tests do not see it.
        new FacesFixture()
        {
            { setCurrentInstance(this); }
            public ExternalContext getExternalContext() { return external; }
        };
        try
        {
            // Without axes: tick captions would ask the fixture's Application for its locale.
            Chart chart = chart("column", new float[][] { A });
            // The y axis at index 2 is removed first, so that index 1 still holds the x axis.
            chart.getChildren().remove(2);
            chart.getChildren().remove(1);
            Drawn drawn = new Drawn(chart);
            Rectangle c0 = drawn.bounds("0:0");
            // The theme's red series class must fill more than half of column 0.
            assertTrue("series", drawn.share(c0, Color.RED) > 0.5f);
            // Ten pixels above column 0, the pane shows the theme's green.
            assertTrue("pane", drawn.shows(box(c0.x + c0.width / 2, c0.y - 10), Color.GREEN));
        }
        finally
        {
            FacesFixture.uninstall();
        }
    }
}
