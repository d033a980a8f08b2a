/*
 * Stand-in for JOGL 1.1's javax.media.opengl.GLPbuffer: only the members the chart renderer calls.
 */
package javax.media.opengl;

/**
 * An offscreen drawable with its own context.
 */
public interface GLPbuffer
{
    /**
     * @return the context of this pbuffer
     */
    GLContext getContext();

    /**
     * Releases the pbuffer's resources.
     */
    void destroy();
}
