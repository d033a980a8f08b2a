package com.lorvotor.faces.chart.geometry;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Represents a 4x4 matrix for column vectors: mRC is the element in row R and column C, so a
 * point transforms as x' = m00*x + m01*y + m02*z + m03.
 */
public class Matrixf implements Serializable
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
     * Creates an identity matrix.
     */
    public Matrixf()
    {
        setIdentity();
    }

    /**
     * Sets this matrix to the identity.
     * @return
     *     This matrix.
     */
    public Matrixf setIdentity()
    {
        return set(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);
    }

    /**
     * Sets all sixteen elements, given row by row.
     * @return
     *     This matrix.
     */
    public Matrixf set(float m00, float m01, float m02, float m03, float m10, float m11, float m12, float m13,
                       float m20, float m21, float m22, float m23, float m30, float m31, float m32, float m33)
    {
        this.m00 = m00; this.m01 = m01; this.m02 = m02; this.m03 = m03;
        this.m10 = m10; this.m11 = m11; this.m12 = m12; this.m13 = m13;
        this.m20 = m20; this.m21 = m21; this.m22 = m22; this.m23 = m23;
        this.m30 = m30; this.m31 = m31; this.m32 = m32; this.m33 = m33;
        return this;
    }

    /**
     * Sets a matrix to the orthographic projection that glOrtho builds, overwriting every element.
     * @param dest
     *     The destination matrix. If null a new Matrixf instance will be created and returned.
     * @return
     *     The destination matrix.
     */
    public static Matrixf setOrtho(Matrixf dest, float left, float right, float bottom, float top, float near, float far)
    {
        if (dest == null)
            dest = new Matrixf();

        return dest.set(2 / (right - left), 0, 0, -(right + left) / (right - left),
                        0, 2 / (top - bottom), 0, -(top + bottom) / (top - bottom),
                        0, 0, -2 / (far - near), -(far + near) / (far - near),
                        0, 0, 0, 1);
    }

    /**
     * Sets a matrix to the perspective projection that glFrustum builds, overwriting every element.
     * @param dest
     *     The destination matrix. If null a new Matrixf instance will be created and returned.
     * @return
     *     The destination matrix.
     */
    public static Matrixf setFrustum(Matrixf dest, float left, float right, float bottom, float top, float near, float far)
    {
        if (dest == null)
            dest = new Matrixf();

        return dest.set(2 * near / (right - left), 0, (right + left) / (right - left), 0,
                        0, 2 * near / (top - bottom), (top + bottom) / (top - bottom), 0,
                        0, 0, -(far + near) / (far - near), -2 * far * near / (far - near),
                        0, 0, -1, 0);
    }

    /**
     * Sets this matrix to a translation, overwriting every element.
     * @return
     *     This matrix.
     */
    public Matrixf setTranslation(float x, float y, float z)
    {
        return set(1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1);
    }

    /**
     * Sets this matrix to a rotation about an axis through the origin, as glRotatef builds it,
     * overwriting every element.
     * @param angle
     *     The angle in degrees, counter-clockwise when the axis points toward the viewer.
     * @return
     *     This matrix.
     */
    public Matrixf setRotation(float angle, float x, float y, float z)
    {
        float length = (float) Math.sqrt(x * x + y * y + z * z);

        if (length == 0)
            return setIdentity();

        x /= length;
        y /= length;
        z /= length;

        double radians = Math.toRadians(angle);
        float c = (float) Math.cos(radians);
        float s = (float) Math.sin(radians);
        float t = 1 - c;

        return set(x * x * t + c, x * y * t - z * s, x * z * t + y * s, 0,
                   y * x * t + z * s, y * y * t + c, y * z * t - x * s, 0,
                   z * x * t - y * s, z * y * t + x * s, z * z * t + c, 0,
                   0, 0, 0, 1);
    }

    /**
     * Post-multiplies this matrix by another, as glMultMatrix does: this = this * b.
     * @return
     *     This matrix.
     */
    public Matrixf setProduct(Matrixf b)
    {
        return setProduct(this, b);
    }

    /**
     * Sets this matrix to the product a * b. Either argument may be this matrix.
     * @return
     *     This matrix.
     */
    public Matrixf setProduct(Matrixf a, Matrixf b)
    {
        return set(a.m00 * b.m00 + a.m01 * b.m10 + a.m02 * b.m20 + a.m03 * b.m30,
                   a.m00 * b.m01 + a.m01 * b.m11 + a.m02 * b.m21 + a.m03 * b.m31,
                   a.m00 * b.m02 + a.m01 * b.m12 + a.m02 * b.m22 + a.m03 * b.m32,
                   a.m00 * b.m03 + a.m01 * b.m13 + a.m02 * b.m23 + a.m03 * b.m33,
                   a.m10 * b.m00 + a.m11 * b.m10 + a.m12 * b.m20 + a.m13 * b.m30,
                   a.m10 * b.m01 + a.m11 * b.m11 + a.m12 * b.m21 + a.m13 * b.m31,
                   a.m10 * b.m02 + a.m11 * b.m12 + a.m12 * b.m22 + a.m13 * b.m32,
                   a.m10 * b.m03 + a.m11 * b.m13 + a.m12 * b.m23 + a.m13 * b.m33,
                   a.m20 * b.m00 + a.m21 * b.m10 + a.m22 * b.m20 + a.m23 * b.m30,
                   a.m20 * b.m01 + a.m21 * b.m11 + a.m22 * b.m21 + a.m23 * b.m31,
                   a.m20 * b.m02 + a.m21 * b.m12 + a.m22 * b.m22 + a.m23 * b.m32,
                   a.m20 * b.m03 + a.m21 * b.m13 + a.m22 * b.m23 + a.m23 * b.m33,
                   a.m30 * b.m00 + a.m31 * b.m10 + a.m32 * b.m20 + a.m33 * b.m30,
                   a.m30 * b.m01 + a.m31 * b.m11 + a.m32 * b.m21 + a.m33 * b.m31,
                   a.m30 * b.m02 + a.m31 * b.m12 + a.m32 * b.m22 + a.m33 * b.m32,
                   a.m30 * b.m03 + a.m31 * b.m13 + a.m32 * b.m23 + a.m33 * b.m33);
    }

    /**
     * Transforms a point, dividing by the resulting w when it is not 1.
     * @param buffer
     *     The result. If null a new Vector3f instance will be created and returned.
     * @return
     *     The transformed point.
     */
    public Vector3f transformPoint(Vector3f buffer, Vector3f p)
    {
        float w = m30 * p.x + m31 * p.y + m32 * p.z + m33;
        float s = (w != 0 && w != 1) ? 1 / w : 1;

        return set(buffer, (m00 * p.x + m01 * p.y + m02 * p.z + m03) * s,
                           (m10 * p.x + m11 * p.y + m12 * p.z + m13) * s,
                           (m20 * p.x + m21 * p.y + m22 * p.z + m23) * s);
    }

    /**
     * Transforms a direction by the upper 3x3 part, ignoring translation.
     * @param buffer
     *     The result. If null a new Vector3f instance will be created and returned.
     * @return
     *     The transformed vector.
     */
    public Vector3f transformVector(Vector3f buffer, Vector3f v)
    {
        return set(buffer, m00 * v.x + m01 * v.y + m02 * v.z,
                           m10 * v.x + m11 * v.y + m12 * v.z,
                           m20 * v.x + m21 * v.y + m22 * v.z);
    }

    /**
     * Transforms a direction in place by the upper 3x3 part.
     * @return
     *     The vector given.
     */
    public Vector3f transformVector(Vector3f v)
    {
        return transformVector(v, v);
    }

    private static Vector3f set(Vector3f buffer, float x, float y, float z)
    {
        if (buffer == null)
            return new Vector3f(x, y, z);

        buffer.x = x;
        buffer.y = y;
        buffer.z = z;
        return buffer;
    }

    /**
     * Gets the elements in column-major order, as glLoadMatrixf takes them.
     * @return
     *     A new array of sixteen elements.
     */
    public float[] getElements()
    {
        return new float[] { m00, m10, m20, m30, m01, m11, m21, m31, m02, m12, m22, m32, m03, m13, m23, m33 };
    }

    /** Row 0. */
    public float m00, m01, m02, m03;
    /** Row 1. */
    public float m10, m11, m12, m13;
    /** Row 2. */
    public float m20, m21, m22, m23;
    /** Row 3. */
    public float m30, m31, m32, m33;
}
