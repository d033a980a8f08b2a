/*
 * Checks 3D chart drawing without a display. chart() builds a fixed chart tree, and render() turns
 * its scene into packed ARGB pixels through BufferedImageRenderer. blue, lit and drawnOverSolid
 * classify those pixels, so the assertions count colours rather than compare against stored
 * images. Meshes are checked through sent(), which hands them a Proxy GL that records glBegin
 * modes and each glVertex3f together with the last glNormal3f. The tests that reuse one renderer
 * render twice and expect identical pixels and image-map areas.
 */
package com.lorvotor.faces.chart.renderkit.awt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvotor.faces.chart.component.Axis;
import com.lorvotor.faces.chart.component.Chart;
import com.lorvotor.faces.chart.component.DataPoint;
import com.lorvotor.faces.chart.component.Light;
import com.lorvotor.faces.chart.component.Series;
import com.lorvotor.faces.chart.enumeration.ShapeType;
import com.lorvotor.faces.chart.geometry.Rectangle2i;
import com.lorvotor.faces.chart.geometry.Vector3f;
import com.lorvotor.faces.chart.helper.ChartHelper;
import com.lorvotor.faces.chart.renderkit.html.ImageMap;
import com.lorvotor.faces.chart.scene.Disc3D;
import com.lorvotor.faces.chart.scene.Frustum3D;
import com.lorvotor.faces.chart.scene.Ribbon3D;
import com.lorvotor.faces.chart.scene.Scene;
import com.lorvotor.faces.chart.scene.StyleNode;
import com.lorvotor.faces.chart.scene.StyledRectangle;
import com.lorvotor.faces.chart.scene.Text2D;
import com.lorvotor.faces.shared.helpers.css.CssStyleHelper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.media.opengl.GL;

import org.junit.Test;

/**
 * 3D charts drawn through the software GL: a chart tree is rendered to an image, whose pixels are read.
 * Boxes and labels are also given to the renderer alone, and solid meshes are read from the GL calls
 * they make.
 */
public class SolidRenderingTest
{
    /** A 3D chart with one series of four points, markers on, and auto-ranged x and y axes. */
    private static Chart chart(String type, String rotation, boolean markers)
    {
        Chart chart = new Chart();
        chart.setChartType(type);
        chart.setProjectionType("3d");
        chart.setRotation(rotation);

        Series series = new Series();
        series.setMarkerBulletVisible(Boolean.valueOf(markers));
        series.setMarkerCaptionVisible(Boolean.valueOf(markers));
        series.setMarkerCaption("label");
        chart.getChildren().add(series);

        // Each point also gets low v-1, high v+2, open v and close v+1; for v = 3 that is low 2,
        // high 5, open 3, close 4, so ohlc and candlestick have every value they read.
        float[] values = { 3, 5, 2, 7 };

        for( int i = 0; i < values.length; i++ )
        {
            DataPoint dataPoint = new DataPoint();
            dataPoint.setValue(new Float(values[i]));
            dataPoint.setLow(new Float(values[i] - 1));
            dataPoint.setHigh(new Float(values[i] + 2));
            dataPoint.setOpen(new Float(values[i]));
            dataPoint.setClose(new Float(values[i] + 1));
            series.getDataPoints().add(dataPoint);
        }

        // Pass 0 adds the x axis and pass 1 the y axis, both auto-ranged with automatic tick
        // marks.
        for( int i = 0; i < 2; i++ )
        {
            Axis axis = new Axis();
            axis.setType(i == 0 ? "x" : "y");
            axis.setAutoRange(Boolean.TRUE);
            axis.setAutoTickMarks(Boolean.TRUE);
            chart.getChildren().add(axis);
        }

        return chart;
    }

    private static int[] render(Chart chart)
    {
        return render(ChartHelper.getScene(chart), new BufferedImageRenderer());
    }

    private static int[] render(Scene scene, BufferedImageRenderer renderer)
    {
        // The image takes its size from the scene's viewport, so the chart's own defaults decide
        // the pixel count.
        BufferedImage image = new BufferedImage(scene.getViewport().w, scene.getViewport().h, BufferedImage.TYPE_INT_RGB);

        renderer.setBufferedImage(image);
        scene.render(renderer);

        // The pixels come row by row, with the image width as scan size, and each keeps its opaque
        // alpha byte, which is why exact comparisons use 0xFF-prefixed values.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    /** Pixels in the blue family of the default series styles (blue clearly above red). */
    private static boolean blue(int rgb)
    {
        // The test subtracts the red byte from the blue byte. For 0x93BBD1 that is 209 - 147 = 62,
        // which passes; a grey, with equal red and blue, gives 0 and fails.
        return (rgb & 0xFF) - ((rgb >> 16) & 0xFF) > 24;
    }

    /**
     * Whether two blue colours, each covering at least 200 pixels, are one hue at two brightnesses:
     * one material lit differently on two faces.
     */
    private static boolean lit(int[] pixels)
    {
        // Maps each colour, with alpha masked off, to how many pixels show it.
        Map counts = new HashMap();

        for( int i = 0; i < pixels.length; i++ )
        {
            Integer rgb = Integer.valueOf(pixels[i] & 0xFFFFFF);
            Integer count = (Integer)counts.get(rgb);
            counts.put(rgb, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
        }

        for( Iterator a = counts.entrySet().iterator(); a.hasNext(); )
        {
            Map.Entry p = (Map.Entry)a.next();
            Color c = new Color(((Integer)p.getKey()).intValue());

            for( Iterator b = counts.entrySet().iterator(); b.hasNext(); )
            {
                Map.Entry q = (Map.Entry)b.next();
                Color d = new Color(((Integer)q.getKey()).intValue());
                // k is how much brighter d's blue is than c's; c must itself be blue, which
                // rejects a zero or small blue before k matters.
                float k = (float)d.getBlue() / c.getBlue();

                // The pair must both cover 200 pixels, with d's blue over 15% brighter and red and
                // green scaled by the same k within 6. For example c = (80, 100, 160) and d =
                // (100, 125, 200) give k = 1.25, and 80 * 1.25 = 100, 100 * 1.25 = 125, so they
                // pass.
                if( blue(c.getRGB()) && ((Integer)p.getValue()).intValue() >= 200 && ((Integer)q.getValue()).intValue() >= 200
                    && k > 1.15f && Math.abs(c.getRed() * k - d.getRed()) < 6 && Math.abs(c.getGreen() * k - d.getGreen()) < 6 )
                {
                    return true;
                }
            }
        }

        return false;
    }

    /** Index of the first pixel that differs where the plain image shows a blue solid, or -1. */
    private static int drawnOverSolid(int[] plain, int[] marked)
    {
        for( int i = 0; i < plain.length; i++ )
        {
            // 0x91A7B4 would pass blue() (180 - 145 = 35) but is excluded here, so only other blue
            // pixels that changed count.
            if( blue(plain[i]) && (plain[i] & 0xFFFFFF) != 0x91A7B4 && plain[i] != marked[i] )
            {
                return i;
            }
        }

        return -1;
    }

    @Test
    public void solidsAreLitInTheSeriesColourWithMarkersAndLabelsOverThem()
    {
        String[] types = { "column", "pie", "doughnut", "area", "treemap" };

        for( int i = 0; i < types.length; i++ )
        {
            // Both renders of a type use the same rotation, so the only difference is the markers
            // and their "label" captions.
            int[] plain = render(chart(types[i], "-30,20,0", false));

            assertTrue(types[i], lit(plain));
            assertTrue(types[i], drawnOverSolid(plain, render(chart(types[i], "-30,20,0", true))) >= 0);
        }
    }

    @Test
    public void rotationAndPerspectiveChangeTheDrawing()
    {
        int[] plain = render(chart("column", null, false));
        Chart perspective = chart("column", null, false);

        // The column charts without rotation share the default view; rotation or perspective alone
        // must change some pixel.
        perspective.setPerspective(0.1f);

        assertFalse(Arrays.equals(plain, render(chart("column", "20,30,0", false))));
        assertFalse(Arrays.equals(plain, render(perspective)));
    }

    @Test
    public void colouredLightTintsTheSolids()
    {
        Chart chart = chart("column", null, false);
        Light light = new Light();
        int red = 0;

        light.setColor(Color.RED);
        // The light points straight along -z, toward the scene as the test expects it to be
        // viewed.
        light.setDirection("0,0,-1");
        chart.getChildren().add(light);

        int[] pixels = render(chart);

        for( int i = 0; i < pixels.length; i++ )
        {
            // The 0xF0F0 mask keeps the high nibbles of green and blue, so a pixel counts when
            // both are below 16 and red is at least 0x60 (96).
            red += (pixels[i] & 0xF0F0) == 0 && (pixels[i] & 0xFF0000) >= 0x600000 ? 1 : 0;
        }

        assertTrue(red > 1000);
    }

    @Test
    public void ohlcAndCandlestickDrawAxesAndMarkersButNoSolids()
    {
        String[] types = { "ohlc", "candlestick" };

        for( int i = 0; i < types.length; i++ )
        {
            int[] plain = render(chart(types[i], "-30,20,0", false));
            int[] marked = render(chart(types[i], "-30,20,0", true));
            int solid = 0;
            int dark = 0;

            for( int j = 0; j < plain.length; j++ )
            {
                // Solid pixels are counted as in drawnOverSolid; the 0x808080 mask counts pixels
                // whose three channels are all below 128.
                solid += blue(plain[j]) && (plain[j] & 0xFFFFFF) != 0x91A7B4 ? 1 : 0;
                dark += (plain[j] & 0x808080) == 0 ? 1 : 0;
            }

            // Fewer than 100 solid-blue pixels, over 50 dark ones for axes and strokes, and
            // markers must change the image.
            assertTrue(types[i], solid < 100);
            assertTrue(types[i], dark > 50);
            assertFalse(types[i], Arrays.equals(plain, marked));
        }
    }

    @Test
    public void nestedChartStartsFromAClearedBuffer()
    {
        Chart parent = chart("column", null, false);
        int[] alone = render(parent);

        parent.getChildren().add(chart("pie", "-40,0,0", false));

        int[] nested = render(parent);
        // The exact ARGB colour of the column fronts, with the opaque alpha byte included.
        int columnFront = 0xFF93BBD1;

        assertTrue(count(alone, columnFront) > 10000);
        // Over 10000 such pixels alone, fewer than 100 once a nested pie is added: the nested
        // chart's drawing replaces the parent's columns.
        assertTrue(count(nested, columnFront) < 100);
    }

    @Test
    public void nothingOfOneViewerOrImageReachesTheNext()
    {
        // A nested chart without solids shows none of its parent's solids, and a renderer used again
        // after end() draws the same image with the same areas.
        Chart parent = chart("column", null, false);

        parent.getChildren().add(chart("ohlc", "-40,0,0", false));

        // A nested ohlc chart has no solids of its own, so the parent's column colour must almost
        // vanish as well.
        assertTrue(count(render(parent), 0xFF93BBD1) < 100);

        Scene scene = ChartHelper.getScene(chart("column", "-30,20,0", true));
        BufferedImageRenderer renderer = new BufferedImageRenderer();
        // The same scene and renderer are rendered twice; equal pixels and an equal area count
        // show that neither image nor image map grows between passes.
        int[] first = render(scene, renderer);
        int areas = areas(renderer.getImageMap());

        assertArrayEquals(first, render(scene, renderer));
        assertEquals(areas, areas(renderer.getImageMap()));
    }

    private static int areas(ImageMap imageMap)
    {
        int areas = 0;

        // The iterator advances in the loop header, so the body only counts entries.
        for( Iterator it = imageMap.iterator(); it.hasNext(); it.next() )
        {
            areas++;
        }

        return areas;
    }

    @Test
    public void flatBoxesAndLabelsKeepTheirOwnGradientFontAndBevel()
    {
        BufferedImage image = new BufferedImage(300, 60, BufferedImage.TYPE_INT_RGB);
        BufferedImageRenderer renderer = new BufferedImageRenderer();
        // A horizontal black-to-white gradient with small text; the label style is white at size
        // 30.
        StyleNode gradient = new StyleNode().setStyle(CssStyleHelper.fromString("background: #000000 horizontal #ffffff; font-size: 6"));
        StyleNode label = new StyleNode().setStyle(CssStyleHelper.fromString("color: #ffffff; font-size: 30"));

        renderer.setBufferedImage(image);

        // A label, a box of another style, then the same again 200 pixels to the right: both boxes
        // share one style node.
        for( int x = 0; x <= 200; x += 200 )
        {
            // The label's anchor is at y 55, below the 20-pixel-high box, so the rows from 30 down
            // hold text and no box.
            Text2D text = new Text2D("W", new Vector3f(x, 55, 0), 0);
            StyledRectangle box = new StyledRectangle(new Rectangle2i(x, 0, 100, 20), null);

            text.setStyleNode(label);
            box.setStyleNode(gradient);
            renderer.render(text);
            renderer.render(box);
        }

        // A grey inset box between the two gradient boxes; its edge at x 120 must differ from its
        // interior at x 140.
        renderer.render(new StyledRectangle(new Rectangle2i(120, 0, 40, 20), CssStyleHelper.fromString("background: #808080; border: inset 1")));

        // The gradient starts the same in the second box, so a shared style node gives each box
        // its own gradient.
        assertEquals(image.getRGB(1, 10), image.getRGB(201, 10));
        // The rows from 30 to 59 of both labels match, so the box drawn in between leaves the
        // label font unchanged.
        assertArrayEquals(image.getRGB(0, 30, 100, 30, null, 0, 100), image.getRGB(200, 30, 100, 30, null, 0, 100));
        assertTrue(image.getRGB(120, 10) != image.getRGB(140, 10));
    }

    @Test
    public void meshesHaveEvenCornersAndReachTheirLastColumn()
    {
        // A three-sided prism spanning (0, 0, 0) to (2, 2, 2).
        Frustum3D prism = new Frustum3D(new Vector3f(0, 0, 0), new Vector3f(2, 2, 2), ShapeType.THREE_PRISM);
        // A ribbon over x 0, 1 and 2; its mesh must reach x = 2, the last column.
        Ribbon3D ribbon = new Ribbon3D(new float[] { 0, 1, 2 }, new float[] { 0, 0, 0 }, new float[] { 1, 2, 1 }, 0, 2, 0, 1, ShapeType.SQUARE);
        Set corners = new HashSet();
        float[] sum = new float[2];
        float right = 0;

        // The prism's top face has three corners, spread evenly around its axis.
        for( Iterator it = sent(SolidHelper.getFrustumMesh(null, prism)).iterator(); it.hasNext(); )
        {
            float[] vertex = (float[])it.next();

            // A length of 1 marks a glBegin entry and is skipped, and the set's add returns false
            // for a repeat, so each corner at y = 1 is summed once.
            if( vertex.length > 1 && vertex[1] == 1 && corners.add(vertex[0] + " " + vertex[2]) )
            {
                sum[0] += vertex[0];
                sum[1] += vertex[2];
            }
        }

        for( Iterator it = sent(SolidHelper.getRibbonMesh(null, ribbon)).iterator(); it.hasNext(); )
        {
            float[] vertex = (float[])it.next();
            right = vertex.length > 1 ? Math.max(right, vertex[0]) : right;
        }

        assertEquals(3, corners.size());
        // Three corners spread evenly around the axis sum to zero; at angles 0, 120 and 240
        // degrees the cosines are 1, -0.5 and -0.5.
        assertEquals(0, Math.hypot(sum[0], sum[1]), 1e-5);
        assertEquals(2, right, 0);
    }

    @Test
    public void bothCapsOfASliceAreLitFromTheSideTheyFace()
    {
        // A chamfered slice with both caps turned on.
        Disc3D slice = new Disc3D(new Vector3f(0, 0, 0), new Vector3f(2, 2, 2), 0.3f, 1.5f, ShapeType.CHAMFERED);
        int caps = 0;

        slice.setCap(true);

        List sent = sent(SolidHelper.getDiscMesh(null, slice));

        // Each cap is a fan whose normal stands on its plane, on the side its winding faces.
        for( int i = 0; i < sent.size(); i++ )
        {
            // glBegin entries are one-element arrays holding the mode, so this picks out the start
            // of each fan.
            if( Arrays.equals((float[])sent.get(i), new float[] { GL.GL_TRIANGLE_FAN }) )
            {
                float[] a = (float[])sent.get(i + 1);
                float[] b = (float[])sent.get(i + 2);
                float[] c = (float[])sent.get(i + 3);
                // The cross product of edges ab and bc points to the side that the fan's winding
                // faces.
                Vector3f facing = new Vector3f(b[0] - a[0], b[1] - a[1], b[2] - a[2]).getCrossProduct(new Vector3f(c[0] - b[0], c[1] - b[1], c[2] - b[2]));

                // The normal sent with a must equal the unit facing vector, giving a dot product
                // of 1.
                assertEquals(1, new Vector3f(a[3], a[4], a[5]).getDotProduct(facing.setNormalised()), 1e-3);
                caps++;
            }
        }

        // Exactly two fans, one per cap.
        assertEquals(2, caps);
    }

    /**
     * What a mesh sends to GL in order: each glBegin as its mode alone, each vertex as x, y, z and
     * the normal current for it.
     */
    private static List sent(SolidHelper.Mesh mesh)
    {
        final List sent = new ArrayList();
        // Plays the part of GL's current normal: glNormal3f overwrites it, and each vertex copies
        // whatever it then holds.
        final float[] normal = new float[3];
        // Every GL method goes to this handler, and all except the three it records return null
        // with nothing stored.
        GL gl = (GL)Proxy.newProxyInstance(GL.class.getClassLoader(), new Class[] { GL.class }, new InvocationHandler()
        {
            public Object invoke(Object proxy, Method method, Object[] args)
            {
                if( method.getName().equals("glBegin") )
                {
                    // The mode is stored alone in a one-element array, which is how callers tell
                    // it from a six-value vertex.
                    sent.add(new float[] { ((Integer)args[0]).intValue() });
                }
                else if( method.getName().equals("glNormal3f") )
                {
                    for( int i = 0; i < 3; i++ )
                    {
                        normal[i] = ((Float)args[i]).floatValue();
                    }
                }
                else if( method.getName().equals("glVertex3f") )
                {
                    sent.add(new float[] { ((Float)args[0]).floatValue(), ((Float)args[1]).floatValue(), ((Float)args[2]).floatValue(), normal[0], normal[1], normal[2] });
                }

                return null;
            }
        });

        // A flat white shader is used so the mesh sends its geometry through the proxy.
        mesh.render(gl, new GradientShader.Flat(gl, Color.WHITE));

        return sent;
    }

    /**
     * Counts pixels equal to rgb in all four bytes, alpha included.
     */
    private static int count(int[] pixels, int rgb)
    {
        int count = 0;

        for( int i = 0; i < pixels.length; i++ )
        {
            count += pixels[i] == rgb ? 1 : 0;
        }

        return count;
    }
}
