/*
 * Stand-in for JOGL 1.1's javax.media.opengl.GL, which needs native libraries to draw. It holds only
 * the methods and constants the chart renderer calls, with JOGL's signatures and values.
 */
package javax.media.opengl;

import java.nio.Buffer;

/**
 * The OpenGL calls made by the chart's solid renderer, as declared by JOGL 1.1.
 */
public interface GL
{
    /** Boolean values. */
    int GL_FALSE = 0,
        GL_TRUE  = 1;

    /** Primitive types passed to glBegin. */
    int GL_LINES          = 0x0001,
        GL_TRIANGLES      = 0x0004,
        GL_TRIANGLE_STRIP = 0x0005,
        GL_TRIANGLE_FAN   = 0x0006,
        GL_QUADS          = 0x0007,
        GL_QUAD_STRIP     = 0x0008;

    /** Capabilities switched by glEnable and glDisable. */
    int GL_CULL_FACE      = 0x0B44,
        GL_LIGHTING       = 0x0B50,
        GL_COLOR_MATERIAL = 0x0B57,
        GL_DEPTH_TEST     = 0x0B71,
        GL_BLEND          = 0x0BE2,
        GL_TEXTURE_GEN_S  = 0x0C60,
        GL_TEXTURE_GEN_T  = 0x0C61,
        GL_TEXTURE_2D     = 0x0DE1,
        GL_LIGHT0         = 0x4000;

    /** Faces, polygon modes and shading. */
    int GL_FRONT          = 0x0404,
        GL_FRONT_AND_BACK = 0x0408,
        GL_LINE           = 0x1B01,
        GL_FILL           = 0x1B02,
        GL_SMOOTH         = 0x1D01;

    /** Light, light model and material parameters. */
    int GL_LIGHT_MODEL_LOCAL_VIEWER = 0x0B51,
        GL_LIGHT_MODEL_TWO_SIDE     = 0x0B52,
        GL_LIGHT_MODEL_AMBIENT      = 0x0B53,
        GL_AMBIENT                  = 0x1200,
        GL_DIFFUSE                  = 0x1201,
        GL_SPECULAR                 = 0x1202,
        GL_POSITION                 = 0x1203,
        GL_SPOT_DIRECTION           = 0x1204,
        GL_SPOT_EXPONENT            = 0x1205,
        GL_SPOT_CUTOFF              = 0x1206,
        GL_SHININESS                = 0x1601,
        GL_AMBIENT_AND_DIFFUSE      = 0x1602;

    /** Matrix modes. */
    int GL_MODELVIEW  = 0x1700,
        GL_PROJECTION = 0x1701;

    /** State queried with glGetIntegerv and pixel storage names. */
    int GL_READ_BUFFER      = 0x0C02,
        GL_PACK_SWAP_BYTES  = 0x0D00,
        GL_PACK_ROW_LENGTH  = 0x0D02,
        GL_PACK_SKIP_ROWS   = 0x0D03,
        GL_PACK_SKIP_PIXELS = 0x0D04,
        GL_PACK_ALIGNMENT   = 0x0D05,
        GL_MAX_LIGHTS       = 0x0D31;

    /** Texture coordinate generation and texture parameters. */
    int GL_S                  = 0x2000,
        GL_T                  = 0x2001,
        GL_OBJECT_LINEAR      = 0x2401,
        GL_TEXTURE_GEN_MODE   = 0x2500,
        GL_OBJECT_PLANE       = 0x2501,
        GL_LINEAR             = 0x2601,
        GL_TEXTURE_MAG_FILTER = 0x2800,
        GL_TEXTURE_MIN_FILTER = 0x2801,
        GL_TEXTURE_WRAP_S     = 0x2802,
        GL_TEXTURE_WRAP_T     = 0x2803,
        GL_REPEAT             = 0x2901;

    /** Pixel format and type for glReadPixels. */
    int GL_BGRA                    = 0x80E1,
        GL_UNSIGNED_INT_8_8_8_8_REV = 0x8367;

    /** Starts a primitive of the given type. */
    void glBegin(int mode);

    /** Ends the primitive started by glBegin. */
    void glEnd();

    /** Sets the current vertex colour. */
    void glColor4f(float red, float green, float blue, float alpha);

    /** Sets the current normal. */
    void glNormal3f(float nx, float ny, float nz);

    /** Emits a vertex in object coordinates. */
    void glVertex3f(float x, float y, float z);

    /** Enables a capability. */
    void glEnable(int cap);

    /** Disables a capability. */
    void glDisable(int cap);

    /** Reads integer state into params from offset on. */
    void glGetIntegerv(int pname, int[] params, int offset);

    /** Sets the viewport. */
    void glViewport(int x, int y, int width, int height);

    /** Sets the colour the colour buffer is cleared to. */
    void glClearColor(float red, float green, float blue, float alpha);

    /** Enables or disables depth buffer writes. */
    void glDepthMask(boolean flag);

    /** Sets how polygons are rasterized. */
    void glPolygonMode(int face, int mode);

    /** Sets the shading model. */
    void glShadeModel(int mode);

    /** Selects the matrix the matrix calls act on. */
    void glMatrixMode(int mode);

    /** Replaces the current matrix with the identity. */
    void glLoadIdentity();

    /** Replaces the current matrix with 16 column-major values from offset on. */
    void glLoadMatrixf(float[] m, int offset);

    /** Pushes a copy of the current matrix. */
    void glPushMatrix();

    /** Pops the current matrix. */
    void glPopMatrix();

    /** Sets an integer light model parameter. */
    void glLightModeli(int pname, int param);

    /** Sets a vector light model parameter. */
    void glLightModelfv(int pname, float[] params, int offset);

    /** Sets a scalar light parameter. */
    void glLightf(int light, int pname, float param);

    /** Sets a vector light parameter. */
    void glLightfv(int light, int pname, float[] params, int offset);

    /** Makes material parameters track the current colour. */
    void glColorMaterial(int face, int mode);

    /** Sets a scalar material parameter. */
    void glMaterialf(int face, int pname, float param);

    /** Sets a vector material parameter. */
    void glMaterialfv(int face, int pname, float[] params, int offset);

    /** Writes n new texture names into textures from offset on. */
    void glGenTextures(int n, int[] textures, int offset);

    /** Binds a texture name to a target. */
    void glBindTexture(int target, int texture);

    /** Sets an integer texture parameter. */
    void glTexParameteri(int target, int pname, int param);

    /** Specifies a two-dimensional texture image. */
    void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, Buffer pixels);

    /** Sets an integer texture coordinate generation parameter. */
    void glTexGeni(int coord, int pname, int param);

    /** Sets a vector texture coordinate generation parameter. */
    void glTexGenfv(int coord, int pname, float[] params, int offset);

    /** Sets a pixel storage mode. */
    void glPixelStorei(int pname, int param);

    /** Selects the colour buffer glReadPixels reads. */
    void glReadBuffer(int mode);

    /** Reads a block of pixels into pixels. */
    void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels);

    /** Forces the execution of the calls made so far. */
    void glFlush();
}
