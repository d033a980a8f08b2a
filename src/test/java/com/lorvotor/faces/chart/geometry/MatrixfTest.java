package com.lorvotor.faces.chart.geometry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MatrixfTest
{
    private static final float EPS = 1e-5f;

    private static void assertPoint(float x, float y, float z, Vector3f p)
    {
        assertEquals(x, p.x, EPS);
        assertEquals(y, p.y, EPS);
        assertEquals(z, p.z, EPS);
    }

    @Test
    public void frustumMapsNearAndFarPlanesAsOpenGL()
    {
        Matrixf m = Matrixf.setFrustum(null, -1, 1, -2, 2, 1, 10);
        // A corner of the near plane lands on the corner of normalized device coordinates.
        assertPoint(1, 1, -1, m.transformPoint(null, new Vector3f(1, 2, -1)));
        // The far plane lands at depth +1 and its edges at the same NDC edges.
        assertPoint(-1, 0, 1, m.transformPoint(null, new Vector3f(-10, 0, -10)));
    }

    @Test
    public void orthoMapsBoxToUnitCubeAndOverwrites()
    {
        Matrixf m = new Matrixf().setTranslation(5, 5, 5);
        Matrixf.setOrtho(m, -0.5f, 0.5f, -0.5f, 0.5f, 0.5f, -0.5f);
        assertPoint(1, -1, -1, m.transformPoint(null, new Vector3f(0.5f, -0.5f, -0.5f)));
        assertPoint(0, 0, 1, m.transformPoint(null, new Vector3f(0, 0, 0.5f)));
    }

    @Test
    public void productPostMultipliesAndElementsAreColumnMajor()
    {
        Matrixf m = new Matrixf().setTranslation(0, 0, -4);
        m.setProduct(new Matrixf().setRotation(90, 0, 1, 0));
        // Rotated first (x to -z), then moved back: glMultMatrix order.
        assertPoint(0, 0, -5, m.transformPoint(null, new Vector3f(1, 0, 0)));
        assertEquals(-4, m.getElements()[14], EPS);
    }

    @Test
    public void inverseNegatesThePointAndKeepsItsWeight()
    {
        // (1, 2, 3, 2) is the point (0.5, 1, 1.5).
        Vector4f p = new Vector4f(1, 2, 3, 2).getInverse();
        assertPoint(-0.5f, -1, -1.5f, new Vector3f(p.x / p.w, p.y / p.w, p.z / p.w));
    }
}
