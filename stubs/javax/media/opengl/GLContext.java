/*
 * Stand-in for JOGL 1.1's javax.media.opengl.GLContext: only the member the chart renderer calls.
 */
package javax.media.opengl;

/**
 * An OpenGL rendering context.
 */
public abstract class GLContext
{
    /**
     * Releases the context's resources.
     */
    public abstract void destroy();
}
