/*
 * Stand-in for JOGL 1.1's com.sun.opengl.util.texture.TextureData: only the members the chart
 * renderer calls.
 */
package com.sun.opengl.util.texture;

import java.nio.Buffer;

/**
 * The data of one texture image, in the form glTexImage2D takes it.
 */
public class TextureData
{
    TextureData(int internalFormat, int width, int height, int border, int pixelFormat, int pixelType, Buffer buffer)
    {
        this.internalFormat = internalFormat;
        this.width = width;
        this.height = height;
        this.border = border;
        this.pixelFormat = pixelFormat;
        this.pixelType = pixelType;
        this.buffer = buffer;
    }

    /**
     * @return the internal format for glTexImage2D
     */
    public int getInternalFormat()
    {
        return internalFormat;
    }

    /**
     * @return the width in pixels
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * @return the height in pixels
     */
    public int getHeight()
    {
        return height;
    }

    /**
     * @return the border width
     */
    public int getBorder()
    {
        return border;
    }

    /**
     * @return the pixel format of the buffer
     */
    public int getPixelFormat()
    {
        return pixelFormat;
    }

    /**
     * @return the pixel type of the buffer
     */
    public int getPixelType()
    {
        return pixelType;
    }

    /**
     * @return the pixels, rows tightly packed
     */
    public Buffer getBuffer()
    {
        return buffer;
    }

    private final int internalFormat;
    private final int width;
    private final int height;
    private final int border;
    private final int pixelFormat;
    private final int pixelType;
    private final Buffer buffer;
}
