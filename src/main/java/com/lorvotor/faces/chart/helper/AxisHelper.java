/*
 * Helpers for drawing an axis: they resolve style classes and captions for its marks and pick tick
 * spacing with a nice-number rule. getNiceNumber feeds two methods. getNumericalPrecision turns
 * the chosen step into a count of decimal places. doAutoRangeSnap widens the axis bounds to whole
 * steps. Both derive the step the same way from the axis minimum, maximum and base.
 */
package com.lorvotor.faces.chart.helper;

import com.lorvotor.faces.chart.component.Axis;
import com.lorvotor.faces.chart.component.Mark;
import com.lorvotor.faces.chart.enumeration.AxisType;

public class AxisHelper {
    /**
     * Target tick count; the step comes from the nice range divided into NTICK - 1 = 9 intervals.
     */
    public static final int NTICK = 10;

    public static AxisType getAxisType(Axis axis) {
        // Enum.valueOf throws IllegalArgumentException when the type string names no constant, and
        // NullPointerException when it is null.
        return AxisType.valueOf(axis.getType());
    }

    public static String getStyleClass(Axis axis) {
        return axis.getStyleClass();
    }

    public static String getGridLineStyleClass(Mark mark) {
        // A mark's own style class wins. Otherwise its parent supplies the default, and that
        // parent must be an Axis or the cast fails; the two methods below follow the same rule.
        return mark.getStyleClass() != null ? mark.getStyleClass()
                : ((Axis) mark.getParent()).getGridLineStyleClass();
    }

    public static String getGridStripStyleClass(Mark mark) {
        return mark.getStyleClass() != null ? mark.getStyleClass()
                : ((Axis) mark.getParent()).getGridStripStyleClass();
    }

    public static String getTickMarkStyleClass(Mark mark) {
        return mark.getStyleClass() != null ? mark.getStyleClass()
                : ((Axis) mark.getParent()).getTickMarkStyleClass();
    }

    /**
     * Falls back to the mark value printed by Float.toString when no caption is set.
     */
    public static String getTickMarkCaption(Mark mark) {
        String caption = mark.getTickCaption();

        if (caption == null) {
            caption = Float.toString(mark.getValue());
        }

        return caption;
    }

    /**
     * Splits x into f * base^expv with f in [1, base), then snaps f to 1, 2, 5 or 10. With round
     * set it snaps to the nearest of these; otherwise to the smallest one not below f. Example:
     * base 10, x=0.23 and round give expv -1, f 2.3 and a result of 0.2. x must be positive for
     * the logarithm to be finite. The result passes through float, so it carries float precision.
     */
    public static double getNiceNumber(double base, double x, boolean round) {
        int expv = (int) Math.floor(log(base, x));
        double f = x / pow(base, expv); /* between 1 and base */
        double nf; /* nice, rounded fraction */

        if (round) {
            if (f < 1.5)
                nf = 1;
            else if (f < 3)
                nf = 2;
            else if (f < 7)
                nf = 5;
            else
                nf = 10;
        } else {
            if (f <= 1.0)
                nf = 1;
            else if (f <= 2)
                nf = 2;
            else if (f <= 5)
                nf = 5;
            else
                nf = 10;
        }

        return (float) (nf * pow(base, expv));
    }

    /**
     * Example: min 0, max 1.3 and base 10. The range snaps up to 2, the step 2/9=0.22 rounds to
     * 0.2, log10 0.2 is about -0.7 and its floor is -1, giving 1 decimal place. Steps of 1 or more
     * give 0.
     */
    public static int getNumericalPrecision(Axis axis) {
        final double min = axis.getMinimumValue();
        final double max = axis.getMaximumValue();
        final double base = axis.getBase();

        final double range = getNiceNumber(base, max - min, false);

        // Calculate nice tick spacing.

        final double step = getNiceNumber(base, range / (NTICK - 1), true);

        return (int) Math.max(-Math.floor(log(base, step)), 0);
    }

    public static void doAutoRangeSnap(Axis axis) {
        if (axis.isLogarithmic()) {
            // Logarithmic axes get no special handling.
        }

        // Example: min 3 and max 37 give a range of 50 (from 34) and a step of 5 (from 5.56), so
        // the axis becomes 0 to 40.
        final double min = axis.getMinimumValue();
        final double max = axis.getMaximumValue();
        final double base = axis.getBase();

        final double range = getNiceNumber(base, max - min, false);

        // Calculate nice tick spacing.

        final double step = getNiceNumber(base, range / (NTICK - 1), true);

        // Adjust axis range accordingly.

        axis.setMinimumValue((float) (Math.floor(min / step) * step));
        axis.setMaximumValue((float) (Math.ceil(max / step) * step));
    }

    /**
     * Cached so the base-10 branch of log avoids recomputing it.
     */
    private static double LOG10 = Math.log(10);

    /**
     * Integer power by repeated multiplication or division. A negative n yields 1/base^-n, and an
     * n of 0 returns 1.
     */
    private static double pow(double base, int n) {
        double x = 1;
        if (n > 0) {
            while (n > 0) {
                x *= base;
                n--;
            }
        } else {
            while (n < 0) {
                x /= base;
                n++;
            }
        }
        return x;
    }

    /**
     * Exact comparisons select the natural log or the cached LOG10 for the two common bases; any
     * other base divides by Math.log(base).
     */
    public static double log(double base, double n) {
        return base == Math.E ? Math.log(n)
                : base == 10 ? Math.log(n) / LOG10 : Math.log(n) / Math.log(base);
    }
}
