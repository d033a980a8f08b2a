/*
 * Stand-in for JOGL 1.1's com.sun.opengl.util.texture.TextureIO: only the member the chart renderer
 * calls.
 */
package com.sun.opengl.util.texture;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

/**
 * Turns images into texture data.
 */
public class TextureIO
{
    /** OpenGL's GL_RGBA. */
    private static final int RGBA = 0x1908;

    /** OpenGL's GL_UNSIGNED_BYTE. */
    private static final int UNSIGNED_BYTE = 0x1401;

    /**
     * Converts an image of any type to RGBA bytes, one per component, top row first.
     *
     * @param image the image
     * @param mipmap ignored: no mipmaps are made
     * @return the texture data, format and internal format GL_RGBA, type GL_UNSIGNED_BYTE
     */
    public static TextureData newTextureData(BufferedImage image, boolean mipmap)
    {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
        ByteBuffer buffer = ByteBuffer.allocate(4 * argb.length);

        for( int i = 0; i < argb.length; i++ )
        {
            buffer.put((byte)(argb[i] >> 16)).put((byte)(argb[i] >> 8)).put((byte)argb[i]).put((byte)(argb[i] >>> 24));
        }

        buffer.rewind();

        return new TextureData(RGBA, w, h, 0, RGBA, UNSIGNED_BYTE, buffer);
    }
}
