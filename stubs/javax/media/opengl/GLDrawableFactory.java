/*
 * Stand-in for JOGL 1.1's javax.media.opengl.GLDrawableFactory: only the member the chart renderer
 * calls.
 */
package javax.media.opengl;

/**
 * Creates drawables such as pbuffers.
 */
public abstract class GLDrawableFactory
{
    private static GLDrawableFactory factory;

    /**
     * Returns the factory, created once from the class named by the system property
     * opengl.factory.class.name.
     *
     * @return the factory
     * @throws IllegalStateException if that class cannot be instantiated
     */
    public static synchronized GLDrawableFactory getFactory()
    {
        if( factory == null )
        {
            String name = System.getProperty("opengl.factory.class.name");

            try
            {
                factory = (GLDrawableFactory)Class.forName(name).newInstance();
            }
            catch( Exception ex )
            {
                throw new IllegalStateException("No GLDrawableFactory: " + name, ex);
            }
        }

        return factory;
    }
}
