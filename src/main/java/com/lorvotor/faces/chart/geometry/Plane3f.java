package com.lorvotor.faces.chart.geometry;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Represents a plane.  The plane's normal is in the positive direction.  A postition on the plane can be used to represent a specific distance from the plane's origin.
 * @see Vector3f Vector3f
 */
public class Plane3f implements Serializable
{
    private static final long serialVersionUID = 0L;
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
    }
    
    /**
     * A plane.
     */
    public Plane3f()
    {
        // Copy so that set() never modifies the shared PZ constant
        this.normal = new Vector3f(Vector3f.PZ);
        this.constant = 0;
    }
    
    /**
     * A plane.
     * @param normal
     *     The plane's normal.
     * @param origin
     *     The plane's origin.
     */
    public Plane3f(Vector3f normal, float origin)
    {
        // Stores the given vector by reference. A later set() on this plane writes into that same
        // vector, so passing a shared constant such as Vector3f.PZ would modify it.
        this.normal = normal;
        this.constant = origin;
    }

    /**
     * A plane.
     * @param v0
     *     Vector on the plane.
     * @param v1
     *     Vector on the plane.
     * @param v2
     *     Vector on the plane.
     */
    public Plane3f(Vector3f v0, Vector3f v1, Vector3f v2)
    {
        // Example: v0=(0,0,0), v1=(1,0,0), v2=(1,1,0) give e0=(-1,0,0) and e1=(0,-1,0). Their
        // cross product is (0,0,1), and the constant is 0. If the points are collinear, the cross
        // product is zero and normalising it yields NaN components.
        Vector3f e0 = new Vector3f().setDifference(v0, v1);
        Vector3f e1 = new Vector3f().setDifference(v1, v2);
        this.normal = new Vector3f().setCrossProduct(e0, e1).setNormalised();
        // Taking the constant as normal·v0 makes getDistance(v0) come out as 0. v1 and v2 also
        // give 0 up to rounding.
        this.constant = this.normal.getDotProduct(v0);
    }

    static final Plane3f set(Plane3f pln, Plane3f b)
    {
        // A null target gets a fresh plane copied from b, and the same instance is returned as is.
        // Otherwise b's normal values are copied into the existing normal vector rather than
        // sharing b's vector.
        if (pln == null)
            return new Plane3f().set(b);
        else if (pln == b)
            return pln;
        else
        {
            pln.normal.set(b.normal);
            pln.constant = b.constant;
            return pln;
        }
    }
    
    /**
     * Copies all the values from b into this plane.
     * @param b
     *     The source plane.
     * @return
     *     This plane.
     */
    public final Plane3f set(Plane3f b)
    {
        return set(this, b);
    }
    
    /**
     * Gets the distance of b from the plane.
     * @param b
     *     The vector to measure from the plane.
     * @return
     *     The distance of b from the plane.  Positive distances lie on the side of the normal.  Negative distances lie on the opposite side.
     * @see Vector3f Vector3f
     */
    public final float getDistance(Vector3f b)
    {
        // Example: normal (0,0,1), constant 2 and b=(5,5,3) give 3 - 2 = 1. The result is a true
        // distance only when the normal has unit length.
        return this.normal.getDotProduct(b) - this.constant;
    }
    
    /**
     * Extracts which side of the plane b falls on.
     * @param b
     *     The vector to extract the plane classification from.
     * @return
     *     One of the following values:<table summary="layout"><tr><td align="left" valign="top" scope="row"><b>+1</b> </td><td align="left" valign="top"><i>b</i> is on the side of the plane's <a href="#normal">normal</a></td></tr><tr><td align="left" valign="top" scope="row"><b>-1</b> </td><td align="left" valign="top"><i>b</i> is on the opposite side of the plane's <a href="#normal">normal</a></td></tr><tr><td align="left" valign="top" scope="row"><b>0</b> </td><td align="left" valign="top"><i>b</i> and the plane intersect at <i>b</i></td></tr></table>
     */
    public final int classify(Vector3f b)
    {
        float d = getDistance(b);
        // Only an exact 0 classifies as on the plane, so rounding error gives ±1. A NaN distance
        // fails both comparisons and also yields 0.
        return (d < 0 ? -1 : (d > 0 ? 1 : 0));
    }
    
    /**
     * The origin of the plane.
     * @return
     *     The plane's origin.
     */
    public final float getConstant()
    {
        return this.constant;
    }

    /**
     * Sets the origin of the plane, as a distance in the direction of the plane's normal.
     * @param constant
     *     The origin of the plane.
     */
    public final void setConstant(float constant)
    {
        this.constant = constant;
    }

    /**
     * The normal of the plane.
     * @return
     *     The normal of the plane.
     */
    public final Vector3f getNormal()
    {
        return this.normal;
    }

    /**
     * Sets the normal of the plane.
     * @param normal
     *     The normal of the plane.
     */
    public final void setNormal(Vector3f normal)
    {
        // No copy is made, so later in-place changes through set() also change the caller's
        // vector.
        this.normal = normal;
    }

    private Vector3f normal;
    private float constant;
}
