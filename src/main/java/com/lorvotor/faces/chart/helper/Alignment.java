/*
 * Computes where to place a box of a given size anchored at an origin, shifting it by which
 * corner, edge midpoint or centre the origin should mark. The constants are distinct bit values,
 * but align matches exactly one of them at a time.
 */
package com.lorvotor.faces.chart.helper;

import com.lorvotor.faces.chart.geometry.Rectangle2i;
import com.lorvotor.faces.chart.geometry.Vector3f;

/**
 * Utility class used to align objects.
 */
public class Alignment {
    public static final int
        LEFT_TOP = 1,
        LEFT_CENTER = 2,
        LEFT_BOTTOM = 4,
        CENTER_BOTTOM = 8,
        RIGHT_BOTTOM = 16,
        RIGHT_CENTER = 32,
        RIGHT_TOP = 64,
        CENTER_TOP = 128,
        CENTER_CENTER = 256,
        ALL = LEFT_TOP | LEFT_CENTER | LEFT_BOTTOM | CENTER_BOTTOM | RIGHT_BOTTOM | RIGHT_CENTER
            | RIGHT_TOP | CENTER_TOP | CENTER_CENTER;

    /**
     * Offsets the bounds position by the origin plus an anchor shift. Right and center anchors
     * move x left by w or w/2; top and center anchors raise y by h or h/2. LEFT_BOTTOM, ALL and
     * any unmatched value apply no shift. Example: bounds (10,5,40,20), origin (100,200) and
     * CENTER_CENTER give x 100+10-20=90 and y 200+5+10=215. The int cast truncates the float sums
     * toward zero.
     */
    public static Rectangle2i align(Rectangle2i buffer, Vector3f origin, Rectangle2i bounds,
                                    int alignment) {
        if (buffer == null) {
            buffer = new Rectangle2i();
        }

        float w = bounds.w, h = bounds.h, ox = 0, oy = 0;

        switch (alignment) {
        case LEFT_TOP:
            oy += h;
            break;
        case LEFT_CENTER:
            oy += h / 2;
            break;
        case CENTER_BOTTOM:
            ox -= w / 2;
            break;
        case RIGHT_BOTTOM:
            ox -= w;
            break;
        case RIGHT_CENTER:
            ox -= w;
            oy += h / 2;
            break;
        case RIGHT_TOP:
            ox -= w;
            oy += h;
            break;
        case CENTER_TOP:
            ox -= w / 2;
            oy += h;
            break;
        case CENTER_CENTER:
            ox -= w / 2;
            oy += h / 2;
            break;
        }

        buffer.x = (int) (origin.x + bounds.x + ox);
        buffer.y = (int) (origin.y + bounds.y + oy);
        buffer.w = bounds.w;
        buffer.h = bounds.h;

        return buffer;
    }
}
