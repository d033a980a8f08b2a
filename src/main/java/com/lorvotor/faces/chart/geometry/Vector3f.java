package com.lorvotor.faces.chart.geometry;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Represents a 3D vector.
 */
public class Vector3f implements Comparable, Serializable
{
    private static final long serialVersionUID = 0L;
    
    /**
     * Orders by x, then y, then z. A non-Vector3f argument throws ClassCastException. A NaN
     * coordinate fails both comparisons, so that coordinate is treated as equal.
     */
    public int compareTo(Object vec)
	{
	    if (this == vec)
	        return 0;
	    else
	    {
		    Vector3f b = (Vector3f) vec;
		    
		    if (this.x > b.x) return +1;
		    if (this.x < b.x) return -1;
		    if (this.y > b.y) return +1;
		    if (this.y < b.y) return -1;
		    if (this.z > b.z) return +1;
		    if (this.z < b.z) return -1;
		    return 0;
	    }
	}

	private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
    }
    
    public String toString()
    {
        // The output has the form "x, y, z", which parseVector3f reads back because
        // Float.parseFloat ignores the surrounding spaces.
        return Float.toString(this.x) + ", " + Float.toString(this.y) + ", " + Float.toString(this.z);
    }
	
	public static Vector3f parseVector3f(String text)
	{
        try
        {
    		String[] xyz = text.split(",");
    		
    		// Any failure returns null instead of throwing: null text, fewer than three parts, or
    		// a non-numeric part. Parts after the third are ignored.
    		return new Vector3f(Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2]));
        }
        catch(Exception ex)
        {
            return null;
        }
	}

    /**
     * Creates a vector with zero for all its coordinate values.
     */
    public Vector3f()
    {
    }

    /**
     * Creates a vector with assigned coordinate values.
     * @param x
     *     The vector's x-coordinate value.
     * @param y
     *     The vector's y-coordinate value.
     * @param z
     *     The vector's z-coordinate value.
     */
    public Vector3f(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Creates a vector and copies all its coordinate values from another vector.
     * @param vec
     *     The copy-from vector.
     */
    public Vector3f(Vector3f vec)
    {
        set(vec);
    }

    /**
     * Creates a vector and copies all its coordinate values from a homogeneous vector.
     * @param vec
     *     The copy-from homogeneous vector.
     * @see Vector4f Vector4f
     */
    public Vector3f(Vector4f vec)
    {
        set(vec);
    }

    /**
     * Copies all the values from another vector into this vector.
     * @param vec
     *     The source vector.
     * @return
     *     This vector.
     */
    public final Vector3f set(Vector3f vec)
    {
        // Self-copy is skipped. A null vec throws NullPointerException.
        if (this != vec)
        {
	        this.x = vec.x;
	        this.y = vec.y;
	        this.z = vec.z;
        }

        return this;
    }

    /**
     * Copies all the values from a homogeneous vector into this vector.
     * @param b
     *     The source homogeneous vector.
     * @return
     *     This vector.
     */
    public final Vector3f set(Vector4f b)
    {
        // Homogeneous divide. Example: (2,4,6,w=2) becomes (1,2,3). If w is 0, the components
        // become infinite or NaN.
        this.x = b.x / b.w;
        this.y = b.y / b.w;
        this.z = b.z / b.w;
        
        return this;
    }
    
    /**
     * Sets the values of one vector to the sum of two vectors.
     * @param c
     *     The destination vector.
     * @param a
     *     A source vector.
     * @param b
     *     A source vector.
     * @return
     *     The destination vector.
     */
    public static final Vector3f setSum(Vector3f c, Vector3f a, Vector3f b)
    {
        // A null destination allocates a new vector. c may be a or b because each component reads
        // only its own coordinates.
        if (c == null)
            c = new Vector3f();

        c.x = a.x + b.x;
        c.y = a.y + b.y;
        c.z = a.z + b.z;
        return c;
    }

    /**
     * Sets the values of this vector to the sum of two vectors.
     * @param a
     *     A source vector.
     * @param b
     *     A source vector.
     * @return
     *     This vector.
     */
    public final Vector3f setSum(Vector3f a, Vector3f b)
    {
        return setSum(this, a, b);
    }

    /**
     * Sets the values of this vector to the sum of this vector and another vector.
     * @param b
     *     A source vector.
     * @return
     *     This vector.
     */
    public final Vector3f setSum(Vector3f b)
    {
        return setSum(this, this, b);
    }

    /**
     * Gets a vector that equals the sum of this vector and another vector.
     * @param b
     *     A source vector.
     * @return
     *     A new vector that equals the sum of this vector and the other vector.
     */
    public final Vector3f getSum(Vector3f b)
    {
        // Passing null as the destination returns a new vector and leaves this one unchanged.
        // getDifference, getScalarProduct, getInverse and getNormalised follow the same pattern.
        return setSum(null, this, b);
    }

    /**
     * Sets the values one vector to the difference of two vectors.
     * @param c
     *     The destination vector.
     * @param a
     *     A source vector.
     * @param b
     *     A source vector.
     * @return
     *     The destination vector.
     */
    public static final Vector3f setDifference(Vector3f c, Vector3f a, Vector3f b)
    {
        if (c == null)
            c = new Vector3f();

        // When a and b are the same instance, exact zeros are written. Subtracting would give NaN
        // for infinite or NaN components.
        if (a == b)
        {
    	    c.x = c.y = c.z = 0;
        }
        else
        {
	        c.x = a.x - b.x;
	        c.y = a.y - b.y;
	        c.z = a.z - b.z;
        }
        
        return c;
    }

    /**
     * Sets the values of this vector to the difference of two vectors.
     * @param a
     *     A source vector.
     * @param b
     *     A source vector.
     * @return
     *     This vector.
     */
    public final Vector3f setDifference(Vector3f a, Vector3f b)
    {
        return setDifference(this, a, b);
    }

    /**
     * Sets the values of this vector to the difference of this vector and another vector.
     * @param b
     *     A source vector.
     * @return
     *     This vector.
     */
    public final Vector3f setDifference(Vector3f b)
    {
        return setDifference(this, this, b);
    }

    /**
     * Gets a vector that equals the difference between this vector and another vector.
     * @param b
     *     A source vector.
     * @return
     *     A new vector that equals the difference between this vector and the other vector.
     */
    public final Vector3f getDifference(Vector3f b)
    {
        return setDifference(null, this, b);
    }

    /**
     * Sets the values of one vector to the product after one vector is multiplied by a scalar.
     * @param c
     *     The destination vector.
     * @param a
     *     A source vector.
     * @param b
     *     A scalar, not a vector.
     * @return
     *     The destination vector.
     */
    public static final Vector3f setScalarProduct(Vector3f c, Vector3f a, float b)
    {
        if (c == null)
            c = new Vector3f();

        // A factor of 1 copies exactly, with no multiplication.
        if (b == 1)
    	    c.set(a);
        else
        {
	        c.x = a.x * b;
	        c.y = a.y * b;
	        c.z = a.z * b;
        }

        return c;
    }

    /**
     * Sets the values of this vector to the product after a vector is multiplied by a scalar.
     * @param a
     *     A source vector.
     * @param b
     *     A scalar, not a vector.
     * @return
     *     This vector.
     */
    public final Vector3f setScalarProduct(Vector3f a, float b)
    {
        return setScalarProduct(this, a, b);
    }

    /**
     * Sets the values of this vector to the product after this vector is multiplied by a scalar.
     * @param b
     *     A scalar, not a vector.
     * @return
     *     This vector.
     */
    public final Vector3f setScalarProduct(float b)
    {
        return setScalarProduct(this, this, b);
    }

    /**
     * Gets a vector that equals the product after this vector is multiplied by a scalar.
     * @param b
     *     A scalar, not a vector.
     * @return
     *     A new vector that equals the product after this vector is multiplied by a scalar.
     */
    public final Vector3f getScalarProduct(float b)
    {
        return setScalarProduct(null, this, b);
    }

    /**
     * Sets the values of one vector to the quotient after one vector is divided by a scalar.
     * @param c
     *     The destination vector.
     * @param a
     *     A dividend vector.
     * @param b
     *     A divisor scalar, not a vector.
     * @return
     *     The destination vector.
     */
    public static final Vector3f setScalarQuotient(Vector3f c, Vector3f a, float b)
    {
        // Divides by multiplying by the reciprocal. For example, b=4 multiplies by 0.25, and b=0
        // gives infinite or NaN components. A null c with b==1 goes through setScalarProduct,
        // which allocates.
        return (b == 1 && c != null ? c.set(a) : setScalarProduct(c, a, 1 / b));
    }

    /**
     * Sets the values of this vector to the quotient after a vector is divided by a scalar.
     * @param a
     *     A dividend vector.
     * @param b
     *     A divisor scalar, not a vector.
     * @return
     *     This vector.
     */
    public final Vector3f setScalarQuotient(Vector3f a, float b)
    {
        return setScalarQuotient(this, a, b);
    }

    /**
     * Sets the values of this vector to the quotient after this vector is divided by a scalar.
     * @param b
     *     A divisor scalar, not a vector.
     * @return
     *     This vector.
     */
    public final Vector3f setScalarQuotient(float b)
    {
        return setScalarQuotient(this, this, b);
    }

    /**
     * Gets a vector that equals the quotient after this vector is divided by a scalar.
     * @param b
     *     A divisor scalar, not a vector.
     * @return
     *     A new vector that equals the quotient after this vector is divided by a scalar.
     */
    public final Vector3f getScalarQuotient(float b)
    {
        return setScalarQuotient(null, this, b);
    }

    /**
     * Sets the values of one vector to the cross product of two vectors.
     * @param c
     *     The destination vector.
     * @param a
     *     A source vector.
     * @param b
     *     A source vector.
     * @return
     *     The destination vector.
     */
    public static final Vector3f setCrossProduct(Vector3f c, Vector3f a, Vector3f b)
    {
        // Delegates to the instance method, which handles c aliasing a or b.
        if (c == null)
            return new Vector3f().setCrossProduct(a, b);
        else
            return c.setCrossProduct(a, b);
    }

    /**
     * Sets the values of this vector to the cross product of two vectors.
     * @param a
     *     A source vector.
     * @param b
     *     A source vector.
     * @return
     *     This vector.
     */
    public final Vector3f setCrossProduct(Vector3f a, Vector3f b)
    {
        // When this is an input, x and y are kept in locals and z is written before them. That way
        // every term still reads the original inputs, and this order has to be preserved.
        if (this == a || this == b)
        {
            float x = a.y * b.z - a.z * b.y;
            float y = a.z * b.x - a.x * b.z;
	        this.z = a.x * b.y - a.y * b.x;
            this.x = x;
            this.y = y;
        }
        else
        {
	        this.x = a.y * b.z - a.z * b.y;
	        this.y = a.z * b.x - a.x * b.z;
	        this.z = a.x * b.y - a.y * b.x;
        }
        
        return this;
    }

    /**
     * Sets the values of this vector to the cross product of this vector and another vector.
     * @param b
     *     A source vector.
     * @return
     *     This vector.
     */
    public final Vector3f setCrossProduct(Vector3f b)
    {
        // Same ordering as the aliased case: z is written before x and y are overwritten, so all
        // three use the old coordinates.
        float x = this.y * b.z - this.z * b.y;
        float y = this.z * b.x - this.x * b.z;
        this.z = this.x * b.y - this.y * b.x;
        this.x = x;
        this.y = y;

        return this;
    }
    
    /**
     * Gets a vector that equals the cross vector of this vector and another vector.
     * @param b
     *     A source vector.
     * @return
     *     A new vector that equals the cross product of this vector and the other vector.
     */
    public final Vector3f getCrossProduct(Vector3f b)
    {
        // Passing null makes setCrossProduct build a new vector, leaving this one unchanged.
        return setCrossProduct(null, this, b);
    }

    /**
     * Calculates the dot product of two vectors.
     * @param a
     *     A source vector.
     * @param b
     *     A source vector.
     * @return
     *     The dot product of the two vectors.
     */
    public static final float getDotProduct(Vector3f a, Vector3f b)
    {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    /**
     * Calculates the dot product of this vector and another vector.
     * @param b
     *     A source vector.
     * @return
     *     The dot product of this vector and the other vector.
     */
    public final float getDotProduct(Vector3f b)
    {
        return getDotProduct(this, b);
    }
    
    /**
     * Gets the magnitude of a vector.
     * @param a
     *     A source vector.
     * @return
     *     The magnitude of the vector.
     */
    public static final float getMagnitude(Vector3f a)
    {
        return a.getMagnitude();
    }

    /**
     * Gets the magnitude of this vector.
     * @return
     *     The magnitude of this vector.
     */
    public final float getMagnitude()
    {
        // Example: (3,4,0) gives 5. The squares are summed in float before the double sqrt, so
        // very large components can overflow to Infinity.
        return (float) Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
    }

    /**
     * Sets the values of one vector to the inverse of another vector.
     * @param c
     *     The destination vector.
     * @param a
     *     A source vector.
     * @return
     *     The destination vector.
     */
    public static final Vector3f setInverse(Vector3f c, Vector3f a)
    {
        if (c == null)
            c = new Vector3f();

        // Safe when c is a, since each component negates only itself.
        c.x = -a.x;
        c.y = -a.y;
        c.z = -a.z;
        
        return c;
    }

    /**
     * Sets the values of this vector to the inverse of another vector.
     * @param b
     *     A source vector.
     * @return
     *     This vector.
     */
    public final Vector3f setInverse(Vector3f b)
    {
        return setInverse(this, b);
    }

    /**
     * Sets the values of this vector to its inverse.
     * @return
     *     This vector.
     */
    public final Vector3f setInverse()
    {
        return setInverse(this, this);
    }

    /**
     * Gets the inverse of this vector.
     * @return
     *     A new vector that equals the inverse of this vector.
     */
    public final Vector3f getInverse()
    {
        return setInverse(null, this);
    }

    /**
     * Sets the values of one vector to the normalization of another vector.
     * @param c
     *     The destination vector.
     * @param a
     *     A source vector.
     * @return
     *     The destination vector.
     */
    public static final Vector3f setNormalised(Vector3f c, Vector3f a)
    {
        if (c == null)
            c = new Vector3f();

	    // Example: (3,4,0) becomes (0.6,0.8,0). A zero vector divides by magnitude 0 and yields
	    // NaN components.
	    return setScalarQuotient(c, a, a.getMagnitude());
    }

    /**
     * Sets the values of this vector to the normalization of another vector.
     * @param b
     *     A source vector.
     * @return
     *     This vector.
     */
    public final Vector3f setNormalised(Vector3f b)
    {
        return setNormalised(this, b);
    }

    /**
     * Sets the values of this vector to the normalization.
     * @return
     *     This vector.
     */
    public final Vector3f setNormalised()
    {
        return setNormalised(this, this);
    }

    /**
     * Gets the normalization of this vector.
     * @return
     *     A new vector that equals the normalization of this vector.
     */
    public final Vector3f getNormalised()
    {
        return setNormalised(null, this);
    }

    /**
     * Returns origin vector (0, 0, 0).
     */
    public static final Vector3f O = new Vector3f(0.0f, 0.0f, 0.0f);

    /**
     * Returns +X vector (1, 0, 0).
     */
    public static final Vector3f PX = new Vector3f(1.0f, 0.0f, 0.0f);

    /**
     * Returns -X vector (-1, 0, 0).
     */
    public static final Vector3f NX = new Vector3f(-1.0f, 0.0f, 0.0f);

    /**
     * Returns +Y vector (0, 1, 0).
     */
    public static final Vector3f PY = new Vector3f(0.0f, 1.0f, 0.0f);

    /**
     * Returns -Y vector (0, -1, 0).
     */
    public static final Vector3f NY = new Vector3f(0.0f, -1.0f, 0.0f);

    /**
     * Returns +Z vector (0, 0, 1).
     */
    public static final Vector3f PZ = new Vector3f(0.0f, 0.0f, 1.0f);

    /**
     * Returns -Z vector (0, 0, -1).
     */
    public static final Vector3f NZ = new Vector3f(0.0f, 0.0f, -1.0f);

    /**
     * The vector's x-coordinate value.
     */
    public float x,

    /**
     * The vector's y-coordinate value.
     */
    y,

    /**
     * The vector's z-coordinate value.
     */
    z;
}
