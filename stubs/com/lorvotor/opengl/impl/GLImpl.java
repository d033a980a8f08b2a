/*
 * Stand-in for the software OpenGL the chart renderer draws its solids with. A small rasterizer that
 * does the work of the calls the renderer makes: matrices, viewport, lit Gouraud-shaded triangles,
 * depth test and back-face culling. Textures are accepted but not sampled; there is no specular light.
 */
package com.lorvotor.opengl.impl;

import java.awt.image.ColorModel;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.media.opengl.GL;

/**
 * Software GL drawing into an ARGB colour buffer the size of the viewport, top row first.
 */
public class GLImpl implements GL
{
    /** Number of lights, reported as GL_MAX_LIGHTS. */
    private static final int MAX_LIGHTS = 8;

    /** Floats per vertex: clip x,y,z,w; eye x,y,z; eye normal x,y,z; colour r,g,b,a. */
    private static final int STRIDE = 14;

    /**
     * Creates a GL with OpenGL's initial state and an empty viewport.
     */
    public GLImpl()
    {
        for( int i = 0; i < MAX_LIGHTS; i++ )
        {
            ambient[4 * i + 3] = 1;
            diffuse[4 * i + 3] = 1;
            position[4 * i + 2] = 1;
            spotDirection[3 * i + 2] = -1;
            spotCutoff[i] = 180;
        }

        Arrays.fill(diffuse, 0, 4, 1);
    }

    /**
     * @return the colour buffer of the last viewport, ARGB not premultiplied, top row first
     */
    public int[] glGetColorBuffer()
    {
        return color;
    }

    /**
     * @return an image producer over the colour buffer of the last viewport
     */
    public ImageProducer glJGetImageSource()
    {
        return new MemoryImageSource(width, height, ColorModel.getRGBdefault(), color, 0, width);
    }

    /**
     * Starts a new colour buffer of width x height filled with the clear colour, and a depth buffer
     * cleared to 1. The buffer is the viewport itself: x and y are not used.
     */
    public void glViewport(int x, int y, int width, int height)
    {
        this.width = width;
        this.height = height;
        color = new int[width * height];
        Arrays.fill(color, pack(clearColor[0], clearColor[1], clearColor[2], clearColor[3]));
        depth = new float[width * height];
        Arrays.fill(depth, 1);
    }

    /** Sets the colour the next viewport is filled with. */
    public void glClearColor(float red, float green, float blue, float alpha)
    {
        clearColor = new float[]{ red, green, blue, alpha };
    }

    /** Enables GL_CULL_FACE, GL_DEPTH_TEST, GL_LIGHTING or a light; other capabilities have no effect. */
    public void glEnable(int cap)
    {
        capabilities.add(Integer.valueOf(cap));
    }

    /** Disables a capability. */
    public void glDisable(int cap)
    {
        capabilities.remove(Integer.valueOf(cap));
    }

    /** Answers GL_MAX_LIGHTS; other names leave params unchanged. */
    public void glGetIntegerv(int pname, int[] params, int offset)
    {
        if( pname == GL_MAX_LIGHTS )
        {
            params[offset] = MAX_LIGHTS;
        }
    }

    /** Selects GL_PROJECTION or GL_MODELVIEW. */
    public void glMatrixMode(int mode)
    {
        matrixMode = mode;
    }

    /** Replaces the current matrix with the identity. */
    public void glLoadIdentity()
    {
        System.arraycopy(identity(), 0, matrix(), 0, 16);
    }

    /** Replaces the current matrix with 16 column-major values. */
    public void glLoadMatrixf(float[] m, int offset)
    {
        System.arraycopy(m, offset, matrix(), 0, 16);
    }

    /** Pushes a copy of the current matrix. */
    public void glPushMatrix()
    {
        stack.add(matrix().clone());
    }

    /** Pops into the current matrix. */
    public void glPopMatrix()
    {
        System.arraycopy((float[])stack.remove(stack.size() - 1), 0, matrix(), 0, 16);
    }

    /** Sets the global ambient light (GL_LIGHT_MODEL_AMBIENT). */
    public void glLightModelfv(int pname, float[] params, int offset)
    {
        if( pname == GL_LIGHT_MODEL_AMBIENT )
        {
            System.arraycopy(params, offset, modelAmbient, 0, 4);
        }
    }

    /** Sets GL_SPOT_EXPONENT or GL_SPOT_CUTOFF (degrees, 180 for none). */
    public void glLightf(int light, int pname, float param)
    {
        if( pname == GL_SPOT_EXPONENT )
        {
            spotExponent[light - GL_LIGHT0] = param;
        }
        else if( pname == GL_SPOT_CUTOFF )
        {
            spotCutoff[light - GL_LIGHT0] = param;
        }
    }

    /**
     * Sets GL_AMBIENT, GL_DIFFUSE, GL_POSITION (taken into eye space by the current modelview) or
     * GL_SPOT_DIRECTION (by its 3x3 part). GL_SPECULAR has no effect.
     */
    public void glLightfv(int light, int pname, float[] params, int offset)
    {
        int i = light - GL_LIGHT0;

        if( pname == GL_AMBIENT || pname == GL_DIFFUSE )
        {
            System.arraycopy(params, offset, pname == GL_AMBIENT ? ambient : diffuse, 4 * i, 4);
        }
        else if( pname == GL_POSITION )
        {
            transform(modelview, params[offset], params[offset + 1], params[offset + 2], params[offset + 3], position, 4 * i, 4);
        }
        else if( pname == GL_SPOT_DIRECTION )
        {
            transform(modelview, params[offset], params[offset + 1], params[offset + 2], 0, spotDirection, 3 * i, 3);
        }
    }

    /** Sets the current colour; it is the ambient and diffuse material of the vertices that follow. */
    public void glColor4f(float red, float green, float blue, float alpha)
    {
        currentColor = new float[]{ red, green, blue, alpha };
    }

    /** Sets the current normal. */
    public void glNormal3f(float nx, float ny, float nz)
    {
        currentNormal = new float[]{ nx, ny, nz };
    }

    /** Starts a primitive; GL_TRIANGLES, GL_TRIANGLE_STRIP, GL_TRIANGLE_FAN and GL_QUADS are drawn. */
    public void glBegin(int mode)
    {
        primitive = mode;
        count = 0;
    }

    /** Takes a vertex to eye and clip space with the current normal and colour. */
    public void glVertex3f(float x, float y, float z)
    {
        if( vertices.length < (count + 1) * STRIDE )
        {
            vertices = Arrays.copyOf(vertices, 2 * vertices.length);
        }

        int o = count++ * STRIDE;

        transform(modelview, x, y, z, 1, vertices, o + 4, 3);
        transform(projection, vertices[o + 4], vertices[o + 5], vertices[o + 6], 1, vertices, o, 4);
        transform(modelview, currentNormal[0], currentNormal[1], currentNormal[2], 0, vertices, o + 7, 3);
        normalize(vertices, o + 7);
        System.arraycopy(currentColor, 0, vertices, o + 10, 4);
    }

    /** Draws the primitive's triangles, quads split as (a,b,c) and (a,c,d). */
    public void glEnd()
    {
        for( int i = 2; i < count; i++ )
        {
            if( primitive == GL_TRIANGLES && i % 3 == 2 )
            {
                triangle(i - 2, i - 1, i);
            }
            else if( primitive == GL_TRIANGLE_STRIP )
            {
                triangle(i % 2 == 0 ? i - 2 : i - 1, i % 2 == 0 ? i - 1 : i - 2, i);
            }
            else if( primitive == GL_TRIANGLE_FAN )
            {
                triangle(0, i - 1, i);
            }
            else if( primitive == GL_QUADS && i % 4 == 3 )
            {
                triangle(i - 3, i - 2, i - 1);
                triangle(i - 3, i - 1, i);
            }
        }

        count = 0;
    }

    /** Writes n new texture names, counting from 1. */
    public void glGenTextures(int n, int[] textures, int offset)
    {
        for( int i = 0; i < n; i++ )
        {
            textures[offset + i] = ++textureNames;
        }
    }

    /** No effect: lighting is always two-sided with colour material and an infinite viewer. */
    public void glLightModeli(int pname, int param)
    {
    }

    /** No effect: the current colour is always the ambient and diffuse material. */
    public void glColorMaterial(int face, int mode)
    {
    }

    /** No effect: there is no specular light. */
    public void glMaterialf(int face, int pname, float param)
    {
    }

    /** No effect: there is no specular light. */
    public void glMaterialfv(int face, int pname, float[] params, int offset)
    {
    }

    /** No effect: depth writes are always on. */
    public void glDepthMask(boolean flag)
    {
    }

    /** No effect: polygons are always filled. */
    public void glPolygonMode(int face, int mode)
    {
    }

    /** No effect: shading is always smooth. */
    public void glShadeModel(int mode)
    {
    }

    /** No effect: textures are not sampled. */
    public void glBindTexture(int target, int texture)
    {
    }

    /** No effect: textures are not sampled. */
    public void glTexParameteri(int target, int pname, int param)
    {
    }

    /** No effect: textures are not sampled. */
    public void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, Buffer pixels)
    {
    }

    /** No effect: textures are not sampled. */
    public void glTexGeni(int coord, int pname, int param)
    {
    }

    /** No effect: textures are not sampled. */
    public void glTexGenfv(int coord, int pname, float[] params, int offset)
    {
    }

    /** No effect: pixels are read with glGetColorBuffer. */
    public void glPixelStorei(int pname, int param)
    {
    }

    /** No effect: pixels are read with glGetColorBuffer. */
    public void glReadBuffer(int mode)
    {
    }

    /** No effect: pixels are read with glGetColorBuffer. */
    public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels)
    {
    }

    /** No effect: every call completes at once. */
    public void glFlush()
    {
    }

    /**
     * Clips a triangle of the vertex list against the near plane (z >= -w) and draws what is left.
     */
    private void triangle(int a, int b, int c)
    {
        int[] in = { a * STRIDE, b * STRIDE, c * STRIDE };
        float[] polygon = new float[4 * STRIDE];
        int n = 0;

        for( int i = 0; i < 3; i++ )
        {
            int p = in[i];
            int q = in[(i + 1) % 3];
            float dp = vertices[p + 2] + vertices[p + 3];
            float dq = vertices[q + 2] + vertices[q + 3];

            if( dp >= 0 )
            {
                System.arraycopy(vertices, p, polygon, STRIDE * n++, STRIDE);
            }

            if( (dp >= 0) != (dq >= 0) )
            {
                float t = dp / (dp - dq);

                for( int k = 0; k < STRIDE; k++ )
                {
                    polygon[STRIDE * n + k] = vertices[p + k] + t * (vertices[q + k] - vertices[p + k]);
                }

                n++;
            }
        }

        for( int i = 2; i < n; i++ )
        {
            rasterize(polygon, 0, STRIDE * (i - 1), STRIDE * i);
        }
    }

    /**
     * Culls, lights and fills one triangle with w > 0 at its three vertices (offsets into v).
     */
    private void rasterize(float[] v, int a, int b, int c)
    {
        int[] o = { a, b, c };
        float[] x = new float[3];
        float[] y = new float[3];
        float[] z = new float[3];

        for( int i = 0; i < 3; i++ )
        {
            float w = v[o[i] + 3];

            x[i] = width * (v[o[i]] / w + 1) / 2;
            y[i] = height * (1 - v[o[i] + 1] / w) / 2;
            z[i] = (v[o[i] + 2] / w + 1) / 2;
        }

        // Buffer rows run downwards, so a counter-clockwise (front) triangle in GL's y-up window
        // space has a negative area here.
        float area = edge(x[0], y[0], x[1], y[1], x[2], y[2]);

        if( area == 0 || (area > 0 && enabled(GL_CULL_FACE)) )
        {
            return;
        }

        float[] rgba = new float[12];

        for( int i = 0; i < 3; i++ )
        {
            light(v, o[i], area < 0 ? 1 : -1, rgba, 4 * i);
        }

        int x0 = Math.max(0, (int)Math.floor(Math.min(x[0], Math.min(x[1], x[2]))));
        int x1 = Math.min(width - 1, (int)Math.ceil(Math.max(x[0], Math.max(x[1], x[2]))));
        int y0 = Math.max(0, (int)Math.floor(Math.min(y[0], Math.min(y[1], y[2]))));
        int y1 = Math.min(height - 1, (int)Math.ceil(Math.max(y[0], Math.max(y[1], y[2]))));
        boolean depthTest = enabled(GL_DEPTH_TEST);

        for( int py = y0; py <= y1; py++ )
        {
            for( int px = x0; px <= x1; px++ )
            {
                float l0 = edge(x[1], y[1], x[2], y[2], px + 0.5f, py + 0.5f) / area;
                float l1 = edge(x[2], y[2], x[0], y[0], px + 0.5f, py + 0.5f) / area;
                float l2 = 1 - l0 - l1;
                float d = l0 * z[0] + l1 * z[1] + l2 * z[2];
                int i = py * width + px;

                if( l0 < 0 || l1 < 0 || l2 < 0 || (depthTest && !(d < depth[i])) )
                {
                    continue;
                }

                if( depthTest )
                {
                    depth[i] = d;
                }

                color[i] = pack(l0 * rgba[0] + l1 * rgba[4] + l2 * rgba[8],
                                l0 * rgba[1] + l1 * rgba[5] + l2 * rgba[9],
                                l0 * rgba[2] + l1 * rgba[6] + l2 * rgba[10],
                                l0 * rgba[3] + l1 * rgba[7] + l2 * rgba[11]);
            }
        }
    }

    /**
     * Lights the vertex at offset o of a triangle into out[k..k+3]: global ambient plus, per enabled
     * light, its ambient and diffuse parts (spot cone and exponent applied), clamped to 1. As with
     * two-sided lighting, a back-facing triangle (side -1) is lit with the reversed normal.
     */
    private void light(float[] v, int o, float side, float[] out, int k)
    {
        float[] m = new float[]{ v[o + 10], v[o + 11], v[o + 12], v[o + 13] };

        if( !enabled(GL_LIGHTING) )
        {
            System.arraycopy(m, 0, out, k, 4);
            return;
        }

        float[] n = { side * v[o + 7], side * v[o + 8], side * v[o + 9] };

        for( int j = 0; j < 3; j++ )
        {
            out[k + j] = modelAmbient[j] * m[j];
        }

        for( int i = 0; i < MAX_LIGHTS; i++ )
        {
            if( !enabled(GL_LIGHT0 + i) )
            {
                continue;
            }

            float[] l = new float[3];

            for( int j = 0; j < 3; j++ )
            {
                l[j] = position[4 * i + j] - position[4 * i + 3] * v[o + 4 + j];
            }

            normalize(l, 0);

            float spot = 1;

            if( spotCutoff[i] != 180 )
            {
                float[] s = Arrays.copyOfRange(spotDirection, 3 * i, 3 * i + 3);

                normalize(s, 0);

                float cos = -(l[0] * s[0] + l[1] * s[1] + l[2] * s[2]);

                spot = cos < Math.cos(Math.toRadians(spotCutoff[i])) ? 0 : (float)Math.pow(cos, spotExponent[i]);
            }

            float diffuseFactor = Math.max(0, n[0] * l[0] + n[1] * l[1] + n[2] * l[2]);

            for( int j = 0; j < 3; j++ )
            {
                out[k + j] += spot * (ambient[4 * i + j] + diffuseFactor * diffuse[4 * i + j]) * m[j];
            }
        }

        for( int j = 0; j < 3; j++ )
        {
            out[k + j] = Math.min(1, out[k + j]);
        }

        out[k + 3] = m[3];
    }

    private boolean enabled(int cap)
    {
        return capabilities.contains(Integer.valueOf(cap));
    }

    private float[] matrix()
    {
        return matrixMode == GL_PROJECTION ? projection : modelview;
    }

    /** Writes the first n components of m * (x,y,z,w), m column-major, into out from offset on. */
    private static void transform(float[] m, float x, float y, float z, float w, float[] out, int offset, int n)
    {
        for( int r = 0; r < n; r++ )
        {
            out[offset + r] = m[r] * x + m[r + 4] * y + m[r + 8] * z + m[r + 12] * w;
        }
    }

    private static void normalize(float[] v, int offset)
    {
        float length = (float)Math.sqrt(v[offset] * v[offset] + v[offset + 1] * v[offset + 1] + v[offset + 2] * v[offset + 2]);

        for( int j = 0; length > 0 && j < 3; j++ )
        {
            v[offset + j] /= length;
        }
    }

    /** Twice the signed area of (a, b, p). */
    private static float edge(float ax, float ay, float bx, float by, float px, float py)
    {
        return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
    }

    private static int pack(float r, float g, float b, float a)
    {
        return (channel(a) << 24) | (channel(r) << 16) | (channel(g) << 8) | channel(b);
    }

    private static int channel(float c)
    {
        return Math.round(255 * Math.max(0, Math.min(1, c)));
    }

    private static float[] identity()
    {
        return new float[]{ 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
    }

    private int width;
    private int height;
    private int[] color = new int[0];
    private float[] depth = new float[0];
    private float[] clearColor = { 0, 0, 0, 0 };

    private HashSet capabilities = new HashSet();
    private int matrixMode = GL_MODELVIEW;
    private float[] projection = identity();
    private float[] modelview = identity();
    private ArrayList stack = new ArrayList();

    private float[] modelAmbient = { 0.2f, 0.2f, 0.2f, 1 };
    private float[] ambient = new float[4 * MAX_LIGHTS];
    private float[] diffuse = new float[4 * MAX_LIGHTS];
    private float[] position = new float[4 * MAX_LIGHTS];
    private float[] spotDirection = new float[3 * MAX_LIGHTS];
    private float[] spotExponent = new float[MAX_LIGHTS];
    private float[] spotCutoff = new float[MAX_LIGHTS];

    private float[] currentColor = { 1, 1, 1, 1 };
    private float[] currentNormal = { 0, 0, 1 };
    private int primitive;
    private int count;
    private float[] vertices = new float[64 * STRIDE];
    private int textureNames;
}
