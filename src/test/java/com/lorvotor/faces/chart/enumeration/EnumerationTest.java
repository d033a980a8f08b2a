/*
 * Checks the chart enumeration types, which are looked up by registered name. Lookup is exact and
 * case-sensitive, name() and toString() give back the registered string, and a constant read back
 * from Java serialization is the same instance.
 */
package com.lorvotor.faces.chart.enumeration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class EnumerationTest
{
    @Test
    public void looksUpRegisteredNamesExactly() throws Exception
    {
        // The registered name "rangeArea" differs from the identifier RANGEAREA, and valueOf takes
        // the registered name.
        assertSame(ChartType.RANGEAREA, ChartType.valueOf("rangeArea"));
        assertEquals("rangeArea", ChartType.RANGEAREA.name());
        assertEquals("3d", ProjectionType.THREED.toString());
        // A hyphenated name survives a round trip through name() and valueOf as the identical
        // instance.
        assertSame(ShapeType.valueOf("cylinder-rounded"), ShapeType.valueOf(ShapeType.valueOf("cylinder-rounded").name()));
        // The identifier spelling, a lower-case spelling and an unregistered name must each throw
        // IllegalArgumentException.
        for (String wrong : new String[] { "RANGEAREA", "rangearea", "bar" })
        {
            try
            {
                ChartType.valueOf(wrong);
                fail(wrong);
            }
            catch (IllegalArgumentException expected)
            {
            }
        }
    }

    @Test
    public void keepsIdentityThroughSerialization() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(SeriesGroupType.STACK100);
        out.close();
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Deserializing must give back the very constant, so comparing constants by identity stays
        // valid after state is restored.
        assertSame(SeriesGroupType.STACK100, back);
    }
}
