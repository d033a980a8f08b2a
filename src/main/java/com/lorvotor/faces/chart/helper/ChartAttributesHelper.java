/*
 * Resolves chart attributes for a node in a tree of chart objects, where any node may implement
 * IChartAttributes and ChartHelper.getParentObject gives the next node up. Most getters walk from
 * the node toward the root, skip ancestors that do not implement the interface, and return the
 * first non-null value. If none is found, they use a fixed default or a fallback given by the
 * caller. The open, high, low, close and value getters check the node itself first, then the
 * summed values of its data points. Only a node without data points looks to its ancestors.
 * Style-class getters search the whole chain for the specific class before falling back to the
 * data style class.
 */
package com.lorvotor.faces.chart.helper;

import com.lorvotor.faces.chart.component.IChartAttributes;
import com.lorvotor.faces.chart.enumeration.BulletType;
import com.lorvotor.faces.chart.enumeration.ShapeType;

import java.util.Iterator;

public class ChartAttributesHelper {
    /**
     * Defaults used when no node on the chain sets the attribute.
     */
    private static final Number defaultClusterWidth = new Float(90);
    private static final Number defaultColumnWidth = new Float(120);
    private static final Number defaultExplodedRadius = new Float(0);
    private static final Number defaultInnerRadius = new Float(25);
    private static final Number defaultRadius = new Float(100);
    private static final Number defaultStartAngle = new Float(0);
    private static final Boolean defaultMarkerBulletVisible = Boolean.FALSE;
    private static final Boolean defaultMarkerCaptionVisible = Boolean.FALSE;

    /**
     * Returns null instead of throwing for objects that do not implement the interface; the
     * inherit loops rely on this to skip such ancestors.
     */
    public static IChartAttributes getChartAttributes(Object object) {
        return object instanceof IChartAttributes ? (IChartAttributes) object : null;
    }

    /**
     * Sums an attribute over a subtree. A node's own Number is returned as it is, and its children
     * are not visited. Otherwise the non-null results of its data points are added. Example:
     * children holding 2, nothing and 3 give 5.0. Returns null when no node in the subtree has the
     * value.
     */
    private static Number accumulateAttribute(IChartAttributes chartAttributes, String chartAttribute) {
        // Retrieve value.
        Object object = chartAttributes.getChartAttribute(chartAttribute);

        // Non-Number values are treated as missing.
        Number ret = object instanceof Number ? (Number) object : null;

        if (ret == null && chartAttributes.hasDataPoints()) {
            for (Iterator it = chartAttributes.getDataPoints().iterator(); it.hasNext();) {
                final IChartAttributes child = (IChartAttributes) it.next();

                // Retrieve value.
                Number number = accumulateAttribute(child, chartAttribute);

                if (number != null) {
                    // The first value found keeps its own Number type; later additions produce a
                    // Float, so sums carry float precision.
                    ret = ret != null ? new Float(ret.floatValue() + number.floatValue()) : number;
                }
            }
        }

        return ret;
    }

    /**
     * Counts levels including this node. A leaf gives 1, and a node whose children have depths 1
     * and 2 gives 3.
     */
    public static int getDataPointDepth(IChartAttributes chartAttributes) {
        int ret = 0;

        if (chartAttributes.hasDataPoints()) {
            for (Iterator it = chartAttributes.getDataPoints().iterator(); it.hasNext();) {
                IChartAttributes child = (IChartAttributes) it.next();

                ret = Math.max(ret, getDataPointDepth(child));
            }
        }

        return ret + 1;
    }

    /**
     * The object must implement IChartAttributes, because its own close is read without a null
     * check. A node with data points gets the sum of their closes and never consults ancestors,
     * even when that sum is null. A node without data points inherits from the nearest ancestor
     * that sets close.
     */
    public static Number getClose(Object object) {
        IChartAttributes chartAttributes = getChartAttributes(object);

        Number ret = chartAttributes.getClose();

        if (ret == null) {
            if (chartAttributes.hasDataPoints()) {
                ret = accumulateAttribute(chartAttributes, "close");
            }
            else {
                // Starts at the parent, because the node's own value is already known to be null.
                object = ChartHelper.getParentObject(object);

                while (object != null && ret == null) {
                    chartAttributes = getChartAttributes(object);

                    ret = chartAttributes != null ? chartAttributes.getClose() : null;

                    object = ChartHelper.getParentObject(object);
                }
            }
        }

        return ret;
    }

    /**
     * Same resolution as getClose, for the high attribute.
     */
    public static Number getHigh(Object object) {
        IChartAttributes chartAttributes = getChartAttributes(object);

        Number ret = chartAttributes.getHigh();

        if (ret == null) {
            if (chartAttributes.hasDataPoints()) {
                ret = accumulateAttribute(chartAttributes, "high");
            }
            else {
                object = ChartHelper.getParentObject(object);

                while (object != null && ret == null) {
                    chartAttributes = getChartAttributes(object);

                    ret = chartAttributes != null ? chartAttributes.getHigh() : null;

                    object = ChartHelper.getParentObject(object);
                }
            }
        }

        return ret;
    }

    /**
     * Same resolution as getClose, for the low attribute.
     */
    public static Number getLow(Object object) {
        IChartAttributes chartAttributes = getChartAttributes(object);

        Number ret = chartAttributes.getLow();

        if (ret == null) {
            if (chartAttributes.hasDataPoints()) {
                ret = accumulateAttribute(chartAttributes, "low");
            }
            else {
                object = ChartHelper.getParentObject(object);

                while (object != null && ret == null) {
                    chartAttributes = getChartAttributes(object);

                    ret = chartAttributes != null ? chartAttributes.getLow() : null;

                    object = ChartHelper.getParentObject(object);
                }
            }
        }

        return ret;
    }

    /**
     * Same resolution as getClose, for the open attribute.
     */
    public static Number getOpen(Object object) {
        IChartAttributes chartAttributes = getChartAttributes(object);

        Number ret = chartAttributes.getOpen();

        if (ret == null) {
            if (chartAttributes.hasDataPoints()) {
                ret = accumulateAttribute(chartAttributes, "open");
            }
            else {
                object = ChartHelper.getParentObject(object);

                while (object != null && ret == null) {
                    chartAttributes = getChartAttributes(object);

                    ret = chartAttributes != null ? chartAttributes.getOpen() : null;

                    object = ChartHelper.getParentObject(object);
                }
            }
        }

        return ret;
    }

    /**
     * Same resolution as getClose, for value, so a node with data points reports the total of its
     * points.
     */
    public static Number getValue(Object object) {
        IChartAttributes chartAttributes = getChartAttributes(object);

        Number ret = chartAttributes.getValue();

        if (ret == null) {
            if (chartAttributes.hasDataPoints()) {
                ret = accumulateAttribute(chartAttributes, "value");
            }
            else {
                object = ChartHelper.getParentObject(object);

                while (object != null && ret == null) {
                    chartAttributes = getChartAttributes(object);

                    ret = chartAttributes != null ? chartAttributes.getValue() : null;

                    object = ChartHelper.getParentObject(object);
                }
            }
        }

        return ret;
    }

    /**
     * Unlike the getters above, this search starts at the object itself and ignores data points.
     * The first node on the chain that sets the width wins; otherwise the default of 90 applies.
     */
    public static float getClusterWidth(Object object) {
        Number ret = null;

        // A null object ends the loop at once, so a null input returns the default.
        while (object != null && ret == null) {
            IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getClusterWidth() : null;

            object = ChartHelper.getParentObject(object);
        }

        return (ret != null ? ret : defaultClusterWidth).floatValue();
    }

    public static float getColumnWidth(Object object) {
        Number ret = null;

        while (object != null && ret == null) {
            IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getColumnWidth() : null;

            object = ChartHelper.getParentObject(object);
        }

        return (ret != null ? ret : defaultColumnWidth).floatValue();
    }

    /**
     * Inherited the same way as getClusterWidth, with a default of 0.
     */
    public static float getExplodedRadius(Object object) {
        Number ret = null;

        while (object != null && ret == null) {
            IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getExplodedRadius() : null;

            object = ChartHelper.getParentObject(object);
        }

        return (ret != null ? ret : defaultExplodedRadius).floatValue();
    }

    /**
     * Inherited the same way as getClusterWidth, with a default of 25.
     */
    public static float getInnerRadius(Object object) {
        Number ret = null;

        while (object != null && ret == null) {
            IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getInnerRadius() : null;

            object = ChartHelper.getParentObject(object);
        }

        return (ret != null ? ret : defaultInnerRadius).floatValue();
    }

    /**
     * Inherited the same way as getClusterWidth, with a default of 100.
     */
    public static float getRadius(Object object) {
        Number ret = null;

        while (object != null && ret == null) {
            IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getRadius() : null;

            object = ChartHelper.getParentObject(object);
        }

        return (ret != null ? ret : defaultRadius).floatValue();
    }

    /**
     * Inherited the same way as getClusterWidth, with a default of 0.
     */
    public static float getStartAngle(Object object) {
        Number ret = null;

        while (object != null && ret == null) {
            IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getStartAngle() : null;

            object = ChartHelper.getParentObject(object);
        }

        return (ret != null ? ret : defaultStartAngle).floatValue();
    }

    /**
     * Returns the nearest data style class on the chain, or fallback when no node sets one.
     */
    public static String getDataStyleClass(Object object, String fallback) {
        String ret = null;

        while (object != null && ret == null) {
            IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getDataStyleClass() : null;

            object = ChartHelper.getParentObject(object);
        }

        return ret != null ? ret : fallback;
    }

    /**
     * Searches the entire chain for a marker bullet class before it consults data style classes.
     * So a class set on a distant ancestor wins over a data style class on the node itself. A
     * separate cursor leaves object unchanged for the second walk in getDataStyleClass.
     */
    public static String getMarkerBulletStyleClass(Object object, String fallback) {
        String ret = null;

        Object part = object;

        while (part != null && ret == null) {
            final IChartAttributes chartAttributes = getChartAttributes(part);

            ret = chartAttributes != null ? chartAttributes.getMarkerBulletStyleClass() : null;

            part = ChartHelper.getParentObject(part);
        }

        return ret != null ? ret : getDataStyleClass(object, fallback);
    }

    /**
     * Uses the same two-stage search as getMarkerBulletStyleClass, for marker captions.
     */
    public static String getMarkerCaptionStyleClass(Object object, String fallback) {
        String ret = null;

        Object part = object;

        while (part != null && ret == null) {
            final IChartAttributes chartAttributes = getChartAttributes(part);

            ret = chartAttributes != null ? chartAttributes.getMarkerCaptionStyleClass() : null;

            part = ChartHelper.getParentObject(part);
        }

        return ret != null ? ret : getDataStyleClass(object, fallback);
    }

    /**
     * Uses the same two-stage search, for legend captions.
     */
    public static String getLegendCaptionStyleClass(Object object, String fallback) {
        String ret = null;

        Object part = object;

        while (part != null && ret == null) {
            final IChartAttributes chartAttributes = getChartAttributes(part);

            ret = chartAttributes != null ? chartAttributes.getLegendCaptionStyleClass() : null;

            part = ChartHelper.getParentObject(part);
        }

        return ret != null ? ret : getDataStyleClass(object, fallback);
    }

    /**
     * The inherited string must name a BulletType constant, or valueOf throws
     * IllegalArgumentException. When no node sets one, SQUARE is used.
     */
    public static BulletType getMarkerBulletType(Object object) {
        String ret = null;

        while (object != null && ret == null) {
            final IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getMarkerBulletType() : null;

            object = ChartHelper.getParentObject(object);
        }

        return ret != null ? BulletType.valueOf(ret) : BulletType.SQUARE;
    }

    public static float getMarkerBulletSize(Object object) {
        Number ret = null;

        while (object != null && ret == null) {
            final IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getMarkerBulletSize() : null;

            object = ChartHelper.getParentObject(object);
        }

        // A size of 6 applies when no node on the chain sets one.
        return ret != null ? ret.floatValue() : 6;
    }

    /**
     * Defaults to false when no node on the chain sets it.
     */
    public static boolean getMarkerBulletVisible(Object object) {
        Boolean ret = null;

        while (object != null && ret == null) {
            final IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getMarkerBulletVisible() : null;

            object = ChartHelper.getParentObject(object);
        }

        return ret != null ? ret.booleanValue() : defaultMarkerBulletVisible.booleanValue();
    }

    /**
     * Has no default: it returns null when no node sets a caption, so callers must handle null.
     */
    public static String getMarkerCaption(Object object) {
        String ret = null;

        while (object != null && ret == null) {
            final IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getMarkerCaption() : null;

            object = ChartHelper.getParentObject(object);
        }

        return ret;
    }

    /**
     * Inherited like getMarkerBulletVisible, and also false by default.
     */
    public static boolean getMarkerCaptionVisible(Object object) {
        Boolean ret = null;

        while (object != null && ret == null) {
            final IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getMarkerCaptionVisible() : null;

            object = ChartHelper.getParentObject(object);
        }

        return ret != null ? ret.booleanValue() : defaultMarkerCaptionVisible.booleanValue();
    }

    /**
     * Returns null when no node on the chain sets a legend caption.
     */
    public static String getLegendCaption(Object object) {
        String ret = null;

        while (object != null && ret == null) {
            final IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getLegendCaption() : null;

            object = ChartHelper.getParentObject(object);
        }

        return ret;
    }

    /**
     * The fallback is used only when no node sets a tooltip caption.
     */
    public static String getTooltipCaption(Object object, String fallback) {
        String ret = null;

        while (object != null && ret == null) {
            final IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getTooltipCaption() : null;

            object = ChartHelper.getParentObject(object);
        }

        return ret != null ? ret : fallback;
    }

    /**
     * Uses the same lookup as getMarkerBulletType. An unknown name throws
     * IllegalArgumentException, and the default is CHAMFERED.
     */
    public static ShapeType getShapeType(Object object) {
        String ret = null;

        while (object != null && ret == null) {
            final IChartAttributes chartAttributes = getChartAttributes(object);

            ret = chartAttributes != null ? chartAttributes.getShapeType() : null;

            object = ChartHelper.getParentObject(object);
        }

        return ret != null ? ShapeType.valueOf(ret) : ShapeType.CHAMFERED;
    }
}
