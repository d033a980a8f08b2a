package com.lorvotor.faces.chart.helper;

import com.lorvotor.faces.chart.component.Axis;
import com.lorvotor.faces.chart.component.Caption;
import com.lorvotor.faces.chart.component.Chart;
import com.lorvotor.faces.chart.component.DataPoint;
import com.lorvotor.faces.chart.component.ISeriesBase;
import com.lorvotor.faces.chart.component.ISeriesGroup;
import com.lorvotor.faces.chart.component.Legend;
import com.lorvotor.faces.chart.component.Series;
import com.lorvotor.faces.chart.enumeration.AxisType;
import com.lorvotor.faces.chart.enumeration.ProjectionType;
import com.lorvotor.faces.chart.geometry.Vector3f;
import com.lorvotor.faces.chart.scene.Scene;
import com.lorvotor.faces.shared.helpers.TemplateIterator;

import java.beans.Beans;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.UIComponent;

/**
 * Static helpers that walk the model hierarchy of charts, components and data points. Settings on
 * nested charts are resolved from the nearest chart that sets them, moving outward.
 */
public class ChartHelper
{
    /**
     * At design time a sample caption, legend and series of ten random points are attached to root
     * before the scene is built. At run time root is wrapped unchanged.
     */
    public static Scene getScene( Chart root )
    {
        // The design-time will not host
        // (or provide a means of hosting) - and rendering an animation nicely.
        if (Beans.isDesignTime())
        {
            // We will generate a test chart for the design-time so there is visual feedback for folks.
            Series s;
            DataPoint dp;
            Caption caption = new Caption();
            caption.setParent(root);
            caption.setCaption("Lorvotor WebChart");
            Legend l = new Legend();
            l.setParent(root);        
            s = new Series();
            s.setParent(root);
            for (int i=0; i<10; i++)
            {
                dp = new DataPoint();
                // The bands are 0-10, 10-20, 20-30 and 30-40, so they never overlap and low < open
                // < close < high always holds, e.g. 3.2, 14.7, 21.0, 38.5.
                dp.setLow(new Float(0d + Math.random() * 10));
                dp.setOpen(new Float(10d + Math.random() * 10));
                dp.setClose(new Float(20d + Math.random() * 10));
                dp.setHigh(new Float(30d + Math.random() * 10));
                dp.setValue(new Float(Math.random() * 10));
                s.getDataPoints().add(dp);
            }
        }
        // now generate the root scene
        return new Scene(root);
    }

    /**
     * This method provides access to the parent object in the model hierarchy.
     * This is the hierarchy of objects that are both UIComponents and Datapoint
     *
     * @param modelObject the object of which to find the parent object
     *
     * @return parent Object
     */
    public static Object getParentObject(Object modelObject)
    {
        Object ret = null;
        if (modelObject instanceof UIComponent)
        {
            ret = ((UIComponent)modelObject).getParent();
        }
        else if (modelObject instanceof com.lorvotor.faces.chart.component.DataPoint)
        {
            ret = ((DataPoint)modelObject).getParent();
        }
        // A chart's parent is returned only if it is itself a Chart. A chart hosted in any other
        // component yields null, so every upward walk stops at the outermost chart.
        if (ret!=null && modelObject instanceof Chart)
        {
            if (!(ret instanceof Chart))
            {
                // this would happen at the top of the hierarchy, we'll return null to signify that the root is reached
                ret = null;
            }
        }
        return ret;
    }

    /**
     * Keeps the last Chart seen on the way up, which is the outermost one. Null or chart-less
     * input returns null.
     */
    public static Chart getRootChart(Object modelObject)
    {
        Chart root = null;
        while (modelObject!=null) // as long as we haven't made our way to the top of the chart heirarchy
        {
            if (modelObject instanceof Chart)
            {
                root = (Chart)modelObject;
            }
            modelObject = getParentObject(modelObject);
        }
        return root;
    }

    /**
     * The object itself is skipped, so passing a Chart returns its nearest enclosing Chart, not
     * the chart itself.
     */
    public static Chart getParentChart(Object modelObject)
    {
        Chart ret = null;
        // start by finding the actual parent
        modelObject = getParentObject(modelObject);
        // and now walk up until we find a Chart
        while (modelObject!=null && ret==null) // as long as we haven't made our way to the top of the chart heirarchy or found a parent chart
        {
            if (modelObject instanceof Chart)
            {
                ret = (Chart)modelObject;
            }
            modelObject = getParentObject(modelObject);
        }
        return ret;
    }

    public static String getUserTheme(Object modelObject)
    {
        String ret = null;
        Chart modelChart;
        Chart localChart;
        if (modelObject instanceof Chart)
        {
            localChart = (Chart)modelObject;
        }
        else
        {
            localChart = ChartHelper.getParentChart(modelObject);
        }
        for (modelChart = localChart; modelChart!=null && ret==null; modelChart = getParentChart(modelChart) )
        {
            ret = "hello";
        }
        return ret;
    }

    /**
     * Returns the legend of the nearest chart, starting with the object itself, whose legend is
     * non-null. Charts without a legend are passed over.
     */
    public static Legend getLegend(Object modelObject)
    {
        Legend ret = null;
        while (modelObject!=null && ret==null) // as long as we haven't made our way to the parent Chart
        {
            if (modelObject instanceof Chart)
            {
                ret = ((Chart)modelObject).getLegend();
            }
            modelObject = getParentObject(modelObject);
        }
        return ret;
    }

    /**
     * Lights are collected from the given chart first, then from each enclosing chart outward. A
     * null chart gives an empty list.
     */
    public static List getLights(Chart modelChart)
    {
        List ret = new ArrayList();
        while (modelChart!=null)
        {
            ret.addAll(modelChart.getLights());
            modelChart = getParentChart(modelChart);
        }
        return ret;
    }

    public static Vector3f getRotation(Chart modelChart)
    {
        Vector3f ret = null;
        ProjectionType projection = ChartHelper.getProjectionType(modelChart);
        // Rotation applies only to 3D projection. The nearest chart that sets a rotation wins, and
        // the result falls back to Vector3f.O, so it is never null.
        if (projection == ProjectionType.THREED)
        {
            for (Chart parent=modelChart; parent!=null && ret==null; parent=ChartHelper.getParentChart(parent))
            {
                if (parent.getRotation()!=null)
                {
                    ret = Vector3f.parseVector3f(parent.getRotation());
                }
            }
        }
        return ret==null ? Vector3f.O : ret;
    }
    
    public static float getPerspective(Chart modelChart)
    {
        float ret = 0f;
        ProjectionType projection = ChartHelper.getProjectionType(modelChart);
        if (projection == ProjectionType.THREED)
        {
            // A 3D chart defaults to 0.5 when no chart in the chain has a perspective. 2D always
            // gives 0.
            ret = 0.5f;
            Chart found = null;
            for (Chart parent=modelChart; parent!=null; parent=ChartHelper.getParentChart(parent))
            {
                if (parent.hasPerspective())
                {
                    found = parent;
                    break;
                }
            }
            if (found!=null) ret = found.getPerspective();
        }
        return ret;
    }

    public static ProjectionType getProjectionType(Chart modelChart)
    {
        ProjectionType ret = null;
        // The nearest chart that sets a projection type wins. TWOD is used when none does.
        for (Chart parent=modelChart; parent!=null && ret==null; parent=ChartHelper.getParentChart(parent))
        {
            if (parent.getProjectionType()!=null)
            {
                ret = ProjectionType.valueOf(parent.getProjectionType());
            }
        }
        return ret==null?ProjectionType.TWOD:ret;
    }
    
    /*
     * recursively scans a series family tree for the first axis
     * of the given type
     */
    public static Axis getPrimaryAxis( ISeriesBase series, AxisType type )
    {
        // Direct Axis children are checked first, so a series' own axis beats one found in a
        // nested series.
        for (Iterator it = new TemplateIterator(((UIComponent)series).getChildren(), Axis.class); it.hasNext();)
        {
            Axis a = (Axis)it.next();
            if (AxisType.valueOf(a.getType())==type)
            {
                return a;
            }
        }
        Axis ret = null;
        if (series instanceof ISeriesGroup)
        {
            // Only groups are descended into, depth-first. The search stops at the first child
            // subtree that yields a match.
            for (Iterator it = new TemplateIterator(((UIComponent)series).getChildren(), ISeriesBase.class); ret==null && it.hasNext();)
            {
                ISeriesBase sb = (ISeriesBase)it.next();
                ret = getPrimaryAxis(sb,type);
            }
        }
        return ret;
    }

    /**
     * Collects the given chart and all charts nested below it.
     * 
     * @param chart The chart to start from.
     * @param list The list to add to, or null to create a new one.
     * @return The list of Chart objects found
     */
    public static List getDescendantCharts( Chart chart, List list )
    {
        // The chart is added before its children, giving pre-order. Only children that are
        // themselves Charts are recursed into.
        if (list==null) list = new ArrayList();
        list.add(chart);
        for (Iterator it = chart.getChildren().iterator(); it.hasNext(); )
        {
            UIComponent c = (UIComponent)it.next();
            if (c instanceof Chart) getDescendantCharts((Chart)c,list);
        }
        return list;    
    }
}
