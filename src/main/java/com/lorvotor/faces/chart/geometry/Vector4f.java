/*
 * Holds a four-component float point whose w acts as a common divisor for x, y and z, and offers
 * arithmetic that keeps that form. Each operation has a static form that writes into a target c,
 * creating a new vector when c is null. Instance wrappers named setX overwrite this, while getX
 * returns a new vector and leaves this unchanged. Ordering is lexicographic over x, y, z and then
 * w, and serialization uses the default field layout.
 */
package com.lorvotor.faces.chart.geometry;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Implements a 4-D point (float) class.
 */
public class Vector4f implements Comparable, Serializable {
    private static final long serialVersionUID = 0L;

    /**
     * Public and mutable. The static helpers read and write these fields directly, so a vector
     * passed as both source and target is updated in place.
     */
    public float x, y, z, w;

    public Vector4f() {
    }

    public Vector4f(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public Vector4f(Vector4f b) {
        this.x = b.x;
        this.y = b.y;
        this.z = b.z;
        this.w = b.w;
    }

    /**
     * Lifts a 3-D point with a w of 1, so the sum and difference formulas take its x, y and z at
     * face value.
     */
    public Vector4f(Vector3f b) {
        this.x = b.x;
        this.y = b.y;
        this.z = b.z;
        this.w = 1;
    }

    /**
     * Throws ClassCastException for anything other than a Vector4f. A comparison involving NaN is
     * neither greater nor less, so it falls through to the next component.
     */
    public int compareTo(Object vec) {
        if (this == vec)
            return 0; // Same reference; therefore, same value.

        Vector4f b = (Vector4f) vec;

        // Compare X
        if (x > b.x)
            return 1;
        else if (x < b.x)
            return -1;

        // Compare Y
        if (y > b.y)
            return 1;
        else if (y < b.y)
            return -1;

        // Compare Z
        if (z > b.z)
            return 1;
        else if (z < b.z)
            return -1;

        // Compare W
        if (w > b.w)
            return 1;
        else if (w < b.w)
            return -1;

        return 0;
    }

    /**
     * Called by serialization framework.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    /**
     * Called by serialization framework.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }

    /**
     * Converts the object to a string in this form: "(x, y, z, w)"
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("(");
        buffer.append(Float.toString(x));
        buffer.append(", ");
        buffer.append(Float.toString(y));
        buffer.append(", ");
        buffer.append(Float.toString(z));
        buffer.append(", ");
        buffer.append(Float.toString(w));
        buffer.append(")");
        return buffer.toString();
    }

    /**
     * Copies a into c component by component; a null c yields a fresh copy.
     */
    public static final Vector4f set(Vector4f c, Vector4f a) {
        if (c == null) {
            c = new Vector4f();
        }
        c.x = a.x;
        c.y = a.y;
        c.z = a.z;
        c.w = a.w;
        return c;
    }

    public final Vector4f set(Vector4f vec) {
        return set(this, vec);
    }

    /**
     * Adds two points as fractions over their w: x becomes a.x*b.w + b.x*a.w and w becomes
     * a.w*b.w. Example: a=(1,0,0,1) and b=(4,0,0,2) give (6,0,0,2), which is an x of 3 after
     * dividing by w and matches 1+2.
     */
    public static final Vector4f setSum(Vector4f c, Vector4f a, Vector4f b) {
        if (c == null) {
            c = new Vector4f();
        }
        c.x = (b.w * a.x) + (a.w * b.x);
        c.y = (b.w * a.y) + (a.w * b.y);
        c.z = (b.w * a.z) + (a.w * b.z);
        // Must stay after x, y and z. When c is the same object as a or b, writing w earlier would
        // feed the new w into the remaining products.
        c.w = b.w * a.w;
        return c;
    }

    public final Vector4f setSum(Vector4f a, Vector4f b) {
        return setSum(this, a, b);
    }

    public final Vector4f setSum(Vector4f b) {
        return setSum(this, this, b);
    }

    public final Vector4f getSum(Vector4f b) {
        return setSum(null, this, b);
    }

    /**
     * Uses the same cross-multiplication as setSum, but subtracts. Example: a=(6,0,0,2) and
     * b=(1,0,0,1) give x 6-2=4 over w 2, that is 2, which matches 3-1.
     */
    public static final Vector4f setDifference(Vector4f c, Vector4f a, Vector4f b) {
        if (c == null) {
            c = new Vector4f();
        }
        c.x = (b.w * a.x) - (a.w * b.x);
        c.y = (b.w * a.y) - (a.w * b.y);
        c.z = (b.w * a.z) - (a.w * b.z);
        c.w = b.w * a.w;
        return c;
    }

    public final Vector4f setDifference(Vector4f a, Vector4f b) {
        return setDifference(this, a, b);
    }

    public final Vector4f setDifference(Vector4f b) {
        return setDifference(this, this, b);
    }

    public final Vector4f getDifference(Vector4f b) {
        return setDifference(null, this, b);
    }

    /**
     * Scales only x, y and z and copies w, so the represented point x/w is scaled by b.
     */
    public static final Vector4f setScalarProduct(Vector4f c, Vector4f a, float b) {
        if (c == null) {
            c = new Vector4f();
        }
        c.x = a.x * b;
        c.y = a.y * b;
        c.z = a.z * b;
        c.w = a.w;
        return c;
    }

    public final Vector4f setScalarProduct(Vector4f a, float b) {
        return setScalarProduct(this, a, b);
    }

    public final Vector4f setScalarProduct(float b) {
        return setScalarProduct(this, this, b);
    }

    public final Vector4f getScalarProduct(float b) {
        return setScalarProduct(null, this, b);
    }

    /**
     * Multiplies by the reciprocal of b. A b of 0 makes the reciprocal infinite, which gives
     * infinite components, or NaN where a component is 0.
     */
    public static final Vector4f setScalarQuotient(Vector4f c, Vector4f a, float b) {
        return setScalarProduct(c, a, 1f / b);
    }

    public final Vector4f setScalarQuotient(Vector4f a, float b) {
        return setScalarProduct(this, a, 1f / b);
    }

    public final Vector4f setScalarQuotient(float b) {
        return setScalarProduct(1f / b);
    }

    public final Vector4f getScalarQuotient(float b) {
        return setScalarQuotient(null, this, b);
    }

    /**
     * Only x, y and z are negated and w is copied, as in setScalarProduct. The point the vector
     * represents is negated.
     */
    public static final Vector4f setInverse(Vector4f c, Vector4f a) {
        if (c == null) {
            c = new Vector4f();
        }
        c.x = -a.x;
        c.y = -a.y;
        c.z = -a.z;
        c.w = a.w;
        return c;
    }

    public final Vector4f setInverse(Vector4f b) {
        return setInverse(this, b);
    }

    public final Vector4f setInverse() {
        return setInverse(this, this);
    }

    public final Vector4f getInverse() {
        return setInverse(null, this);
    }
}
