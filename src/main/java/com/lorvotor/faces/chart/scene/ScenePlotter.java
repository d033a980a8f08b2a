/*
 * Turns a chart's prepared layout state into renderable scene nodes: the legend and caption
 * rectangles with their text, grid strips and lines, axis lines with tick marks and labels, and
 * the shapes, bullets and captions of the series. Callers pass a Scene.ChartState computed
 * beforehand and a NodeList to append to. Axis states, fallback axes, slots, the palette and the
 * root chart come from the Scene given at construction. Geometry lives in a cube running from -0.5
 * to 0.5 on each axis, and data values enter it through Axis.getScaledValue. plotChartSeries hands
 * each series to a private plotter by chart type; each plotter returns its shapes first, then
 * bullets, then captions.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.component.Axis;
import com.lorvotor.faces.chart.component.Chart;
import com.lorvotor.faces.chart.component.GridLine;
import com.lorvotor.faces.chart.component.GridStrip;
import com.lorvotor.faces.chart.component.IChartAttributes;
import com.lorvotor.faces.chart.component.Legend;
import com.lorvotor.faces.chart.component.Mark;
import com.lorvotor.faces.chart.component.Series;
import com.lorvotor.faces.chart.component.TickMark;
import com.lorvotor.faces.chart.enumeration.AxisType;
import com.lorvotor.faces.chart.enumeration.BulletType;
import com.lorvotor.faces.chart.enumeration.ChartType;
import com.lorvotor.faces.chart.enumeration.ProjectionType;
import com.lorvotor.faces.chart.enumeration.SeriesGroupType;
import com.lorvotor.faces.chart.enumeration.ShapeType;
import com.lorvotor.faces.chart.geometry.Rectangle2i;
import com.lorvotor.faces.chart.geometry.Vector3f;
import com.lorvotor.faces.chart.helper.Alignment;
import com.lorvotor.faces.chart.helper.AxisHelper;
import com.lorvotor.faces.chart.helper.ChartAttributesHelper;
import com.lorvotor.faces.chart.helper.ChartHelper;
import com.lorvotor.faces.chart.helper.SeriesHelper;
import com.lorvotor.faces.chart.helper.TraceHelper;
import com.lorvotor.faces.shared.helpers.TemplateIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps no state besides the scene. Each public method works only from its arguments and that
 * scene, and adds its nodes to the list it is given.
 */
class ScenePlotter {
    /**
     * Source of axis states, fallback axes, z slots, the palette and the root chart for every plot
     * method.
     */
    private Scene scene;

    public ScenePlotter(Scene scene) {
        this.scene = scene;
    }


    /**
     * Adds the legend frame and, inside it, one styled rectangle per row. Each row holds that
     * row's text cells and an optional sample in the first column. Row heights, column widths,
     * padding, styles and strings all come from legendState. Nothing is added when the chart has
     * no legend.
     */
    public void plotChartLegend(Chart chart, Scene.ChartState chartState, NodeList nodeList) {

        Legend legend = chart.getLegend();
        Scene.LegendState legendState = chartState.legendState;
        
        if (legend == null) return;
                    
        // The row count comes from row_height; styles, rows and sampleStyles are indexed by the
        // same row number.
        int row_cnt = legendState.row_height.length;
      
        // Only y matters here: x, w and h are set again for each row, and y walks down the content
        // area by each row's height.
        Rectangle2i rc = new Rectangle2i(0, legendState.rectangle.getContentRectangle().y, 0, 0);

        nodeList.add(legendState.rectangle);
        // From here on nodeList is the legend rectangle's child list, so the rows nest inside the
        // frame rather than landing in the caller's list.
        nodeList = legendState.rectangle.getChildren();

        for (int row = 0; row < row_cnt; row++) {
            rc.x = legendState.rectangle.getContentRectangle().x;
            rc.h = (int) legendState.row_height[row];
            rc.w = legendState.rectangle.getContentRectangle().w;

            StyledRectangle rrc = new StyledRectangle(rc, legendState.styles[row]);

            nodeList.add(rrc);

            // Column 0 is kept for the sample, so text starts one column width plus padding in,
            // and col starts at 1 to match. For example, content x 10, col_width[0] 12 and padding
            // 4 put the first string at x 26.
            int col=1;
            float x = rrc.getContentRectangle().x + legendState.col_width[0] + legendState.col_padding;
            float y = rrc.getContentRectangle().y;
            Iterator it = legendState.rows[row].iterator();
            while (it.hasNext()) {
                String string = (String) it.next();
                // A null cell draws nothing but still uses up its column width, so later cells
                // stay aligned.
                if (string != null)
                    rrc.getChildren().add(new Text2D(string, new Vector3f(x, y+0.5f*rrc.getContentRectangle().h,0), Alignment.LEFT_CENTER));
                x+=legendState.col_width[col]+legendState.col_padding;
                col++;
            }
            if (legendState.sampleStyles[row] != null) {
                // The sample fills the first column and is inset one unit from the row's top and
                // bottom, so a row 20 high gets a sample 18 high.
                Rectangle2i rectangle = new Rectangle2i(rrc.getContentRectangle().x, rc.y + 1, (int) legendState.col_width[0], rc.h-2);
                rrc.getChildren().add(new StyledRectangle(rectangle, legendState.sampleStyles[row]));
            }
            // Moving y down by the row height stacks the next row directly below this one.
            rc.y  += rc.h;
        }                   
    }

    /**
     * Adds the prepared caption rectangle whenever the chart has a caption object, even if its
     * string is null. The text is placed at the content's left edge and centred vertically.
     */
    public void plotChartCaption(Chart chart, Scene.ChartState chartState, NodeList nodeList) {                
        if (chart.getCaption() != null) {
            StyledRectangle captionRectangle = chartState.captionRectangle; 
            String captionString = chart.getCaption().getCaption();
            
            nodeList.add(captionRectangle);
            
            if (captionString != null) {
                float x = captionRectangle.getContentRectangle().x;
                float y = captionRectangle.getContentRectangle().y + captionRectangle.getContentRectangle().h / 2f;
                float z = 0;
                captionRectangle.getChildren().add(new Text2D(captionString, new Vector3f(x, y, z), Alignment.LEFT_CENTER));
            }
        }            
    }

    /**
     * Collects grid strips and grid lines for every axis of the chart into two separate lists,
     * then appends the strips before the lines. The major flags choose which wall each extra depth
     * line runs along.
     */
    public void plotChartGrids(Chart chart, Scene.ChartState chartState, NodeList nodeList) {
        // x, y and z are the planes that grid lines are drawn on, each at -0.5 or 0.5. For
        // example, majorLeft puts the Y axis depth lines on the x = -0.5 wall, and majorFar puts
        // back-wall lines at z = -0.5.
        float x = chartState.majorLeft ? -0.5f : 0.5f;
        float y = chartState.majorBottom ? -0.5f : 0.5f;
        float z = chartState.majorFar ? -0.5f : 0.5f;
        
        Viewer viewer = chartState.viewer;        
        ProjectionType projectionType = viewer.getProjectionType();
        
        NodeList axisNodes = new NodeList();
        NodeList stripNodes = new NodeList();
        
        Iterator it = chartState.axes.iterator();
         
        while (it.hasNext()) {
            Axis axis = (Axis)it.next();
            Scene.AxisState axisState = scene.getAxisState(axis);
            
            AxisType axisType = axisState.type;
            
            // Grid strips are flat bands on the back wall from value over range: vertical for X,
            // horizontal for Y. They have no backlink, so they stay out of the image map.
            Iterator st = new TemplateIterator(axis.getChildren(), GridStrip.class);
            while (st.hasNext()) {
                Mark strip = (Mark)st.next();
                // Take a strip with value 2 and range 3 on an axis that maps 2 and 5 to -0.1 and
                // 0.2. It becomes a zero-depth square 0.3 wide, centred at 0.05.
                float v0 = axis.getScaledValue(strip.getValue());
                float v1 = axis.getScaledValue(strip.getValue() + strip.getRange());
                stripNodes.setStyleClassName(AxisHelper.getGridStripStyleClass(strip));
                if (axisType == AxisType.X)
                    stripNodes.add(new Frustum3D(new Vector3f(0.5f*(v0+v1), 0, z), new Vector3f(v1-v0, 1, 0), ShapeType.SQUARE));
                if (axisType == AxisType.Y)
                    stripNodes.add(new Frustum3D(new Vector3f(0, 0.5f*(v0+v1), z), new Vector3f(1, v1-v0, 0), ShapeType.SQUARE));
            }
            
            // Grid lines already held in the axis state take precedence; the axis's GridLine
            // children are walked only when there are none.
            List gridMarks = axisState.getGridLines();
            Iterator gridMarksIter = null;            
            
            if (gridMarks == null) {
                gridMarksIter = new TemplateIterator(axis.getChildren(), GridLine.class);
            } else {
                gridMarksIter = gridMarks.iterator();
            }
            
            Iterator jt = gridMarksIter;
                
            while (jt.hasNext()) {
                Mark mark = (Mark)jt.next();
                
                // An X grid line runs the full height on the z plane. Outside 2D projection, a
                // second line runs through depth along the floor or ceiling at y.
                if (axisType == AxisType.X) {
                    float v= axis.getScaledValue(mark.getValue());

                    axisNodes.setStyleClassName(AxisHelper.getGridLineStyleClass(mark));
                    axisNodes.add(new Line3D(new Vector3f(v, -0.5f, z), new Vector3f(v, 0.5f, z)));
                    if (projectionType != ProjectionType.TWOD)
                        axisNodes.add(new Line3D(new Vector3f(v, y, -0.5f), new Vector3f(v, y, 0.5f)));
                }

                // A Y grid line runs the full width on the z plane. Outside 2D projection, a
                // second line runs through depth along the side wall at x.
                if (axisType == AxisType.Y) {
                    float v= axis.getScaledValue(mark.getValue());

                    axisNodes.setStyleClassName(AxisHelper.getGridLineStyleClass(mark));
                    axisNodes.add(new Line3D(new Vector3f(-0.5f, v, z), new Vector3f(0.5f, v, z)));
                    if (projectionType != ProjectionType.TWOD)                    
                        axisNodes.add(new Line3D(new Vector3f(x, v, -0.5f), new Vector3f(x, v, 0.5f)));
                }
                // Z grid lines exist only outside 2D projection: one on the side wall at x and one
                // on the floor or ceiling at y, both at depth v.
                if (axisType == AxisType.Z) {
                    float v= axis.getScaledValue(mark.getValue());

                    if (projectionType != ProjectionType.TWOD) {                    
                        axisNodes.setStyleClassName(AxisHelper.getGridLineStyleClass(mark));
                        axisNodes.add(new Line3D(new Vector3f(x, -0.5f, v), new Vector3f(x, 0.5f, v)));
                        axisNodes.add(new Line3D(new Vector3f(-0.5f, y, v), new Vector3f(0.5f, y, v)));
                    }
                }
            }
        }
        // All strips, then all grid lines, go in after the loop, behind the caller's existing nodes.
        nodeList.addAll(stripNodes);
        nodeList.addAll(axisNodes);
    }
    
    /**
     * Draws each axis line with its tick marks and labels, skipping the scene's fallback axis of
     * each type. It returns at once when the chart has no axes. Each axis line passes through the
     * point where the other two axes cross, taken from the axis's own crossing settings or else
     * from the root chart's primary axes.
     */
    public void plotChartAxes(Chart chart, Scene.ChartState chartState, NodeList nodeList) {
        if (chartState.axes.isEmpty()) return;
                
        NodeList axisNodes = new NodeList();

        Viewer viewer = chartState.viewer;
        ProjectionType projectionType = viewer.getProjectionType();
        
        // Primary axes come from the scene's root chart, so an axis with no crossing axis of its
        // own crosses the root chart's primaries.
        Axis primaryXAxis =  ChartHelper.getPrimaryAxis(scene.getRootChart(), AxisType.X);
        Axis primaryYAxis =  ChartHelper.getPrimaryAxis(scene.getRootChart(), AxisType.Y);
        Axis primaryZAxis =  ChartHelper.getPrimaryAxis(scene.getRootChart(), AxisType.Z);

        Iterator it = chartState.axes.iterator();
         
        while (it.hasNext()) {
            Axis axis = (Axis)it.next();
            Scene.AxisState axisState = scene.getAxisState(axis);
            
            AxisType axisType = axisState.type;
            
            boolean category = axisState.category;
            List tickMarks = axisState.getTickMarks();
            Iterator tickMarksIter = null;            

            // As with grid lines, tick marks held in the axis state win over TickMark children.
            // The X branch uses this iterator, while the Y and Z branches build their own the same
            // way.
            if (tickMarks == null) {
                tickMarksIter = new TemplateIterator(axis.getChildren(), TickMark.class);
            } else {
                tickMarksIter = tickMarks.iterator();
            }
            
            // The fallback axis of a type is never drawn, and it gets no tick marks either.
            if (axis == scene.getFallbackAxis(axisType))  continue;
            
            Axis crossingXAxis = axis.getCrossingXAxis() != null ? axis.getCrossingXAxis() : primaryXAxis;
            Axis crossingYAxis = axis.getCrossingYAxis() != null ? axis.getCrossingYAxis() : primaryYAxis;
            Axis crossingZAxis = axis.getCrossingZAxis() != null ? axis.getCrossingZAxis() : primaryZAxis;

            // A crossing axis maps the crossing value, or 0 when none is set, into scene space;
            // with no crossing axis at all, the line sits on the -0.5 wall. For example, if the Y
            // axis maps 0 to -0.5, an X axis with no crossing value gets crossingYValue -0.5.
            float crossingXValue = crossingXAxis != null ? crossingXAxis.getScaledValue(axis.hasCrossingXValue() ? axis.getCrossingXValue() : 0f) : -0.5f;
            float crossingYValue = crossingYAxis != null ? crossingYAxis.getScaledValue(axis.hasCrossingYValue() ? axis.getCrossingYValue() : 0f) : -0.5f;
            float crossingZValue = crossingZAxis != null ? crossingZAxis.getScaledValue(axis.hasCrossingZValue() ? axis.getCrossingZValue() : 0f) : -0.5f;
            
            // sx and sy are 2 divided by the viewport width and height, and they set tick length
            // and label offset. A viewport 400 wide gives sx 0.005, so a Y tick spans x±0.005 and
            // its label sits at x-0.01.
            float sx = 2f/chartState.viewer.getViewport().w;
            float sy = 2f/chartState.viewer.getViewport().h;
        
            if (axisType == AxisType.X) {
                float minimumXValue = axis.getScaledValue(axis.getMinimumValue());
                float maximumXValue = axis.getScaledValue(axis.getMaximumValue());

                axisNodes.setStyleClassName(AxisHelper.getStyleClass(axis));
                axisNodes.add(new Line3D(new Vector3f(minimumXValue,crossingYValue,crossingZValue), new Vector3f(maximumXValue,crossingYValue,crossingZValue)));
            
                // In 2D, labels hang below the axis line at the crossing y. Outside 2D they move
                // to the floor or ceiling edge chosen by majorBottom and hang away from it, and z
                // moves to the wall chosen by majorFar.
                int alignment = Alignment.CENTER_TOP;
                float y = crossingYValue;
                float z = -0.5f;
                
                if(projectionType != ProjectionType.TWOD) {
                    y = chartState.majorBottom ? -0.5f : 0.5f;
                    alignment = chartState.majorBottom ? Alignment.CENTER_TOP : Alignment.CENTER_BOTTOM;
                    z = chartState.majorFar ? 0.5f : -0.5f;
                }
                Iterator jt = tickMarksIter;
                
                while(jt.hasNext()) {
                    Mark mark = (Mark)jt.next();
                    // On a category axis, a tick is shifted half a unit past its value, so
                    // category 2 is placed at 2.5 before scaling, midway between 2 and 3.
                    float v= axis.getScaledValue(mark.getValue() + (category ? 0.5f : 0f));
                    String str = AxisHelper.getTickMarkCaption(mark);
                    
                    axisNodes.setStyleClassName(AxisHelper.getTickMarkStyleClass(mark));
                    // The tick spans sy on either side of the axis height, and the label sits 2*sy
                    // below it.
                    axisNodes.add(new Line3D(new Vector3f(v, y - sy, z), new Vector3f(v, y + sy, z)));
                    axisNodes.add(new Text3D(str, new Vector3f(v, y - 2f * sy, z), alignment));
                }                
            }
                    
            if (axisType == AxisType.Y) {
                float minimumYValue = axis.getScaledValue(axis.getMinimumValue());
                float maximumYValue = axis.getScaledValue(axis.getMaximumValue());
                
                axisNodes.setStyleClassName(AxisHelper.getStyleClass(axis));
                axisNodes.add(new Line3D(new Vector3f(crossingXValue, minimumYValue, crossingZValue), new Vector3f(crossingXValue, maximumYValue, crossingZValue)));
            
                // In 2D, Y labels sit at the crossing x. Outside 2D they move to the wall chosen
                // by majorLeft: right-aligned on the left wall and left-aligned on the right.
                int alignment = Alignment.RIGHT_CENTER;                    
                float x = crossingXValue;
                float z = crossingZValue;
  
                if(projectionType != ProjectionType.TWOD) {                
                    x = chartState.majorLeft ? -0.5f : 0.5f;
                    alignment = chartState.majorLeft ? Alignment.RIGHT_CENTER : Alignment.LEFT_CENTER;
                    z = chartState.majorFar ? 0.5f : -0.5f; 
                }
                
                if (tickMarks == null) {
                    tickMarksIter = new TemplateIterator(axis.getChildren(), TickMark.class);
                } else {
                    tickMarksIter = tickMarks.iterator();
                }

                Iterator jt = tickMarksIter;
                
                while(jt.hasNext()) {
                    Mark mark = (Mark)jt.next();
                    float v= axis.getScaledValue(mark.getValue() + (category ? 0.5f : 0f));
                    String str = AxisHelper.getTickMarkCaption(mark);
                    
                    axisNodes.setStyleClassName(AxisHelper.getTickMarkStyleClass(mark));
                    // The tick spans sx on either side of x at height v.
                    axisNodes.add(new Line3D(new Vector3f(x-sx, v, z ), new Vector3f(x+sx, v, z)));                    
                    axisNodes.add(new Text3D(str, new Vector3f(x-2f * sx, v, z), alignment));
                }
            }
            
                    
            // Z axes are drawn only outside 2D projection. Their ticks stand at the side wall
            // chosen by majorLeft, on the floor or ceiling chosen by majorBottom.
            if (axisType == AxisType.Z) {
                if (projectionType != ProjectionType.TWOD) {
                    float minimumZValue = axis.getScaledValue(axis.getMinimumValue());
                    float maximumZValue = axis.getScaledValue(axis.getMaximumValue());

                    axisNodes.setStyleClassName(AxisHelper.getStyleClass(axis));
                    axisNodes.add(new Line3D(new Vector3f(crossingXValue, crossingYValue, minimumZValue), new Vector3f(crossingXValue, crossingYValue, maximumZValue)));

                    int alignment = Alignment.CENTER_TOP;
                    float x = crossingXValue;
                    float y = crossingYValue;
                    
                    if(projectionType != ProjectionType.TWOD) {
                        x = chartState.majorLeft ? -0.5f : 0.5f;
                        // Labels lie on the floor and hang away from it, as in the X axis branch.
                        alignment = chartState.majorBottom ? Alignment.CENTER_TOP : Alignment.CENTER_BOTTOM;
                        y = chartState.majorBottom ? -0.5f : 0.5f;
                    }
                    if (tickMarks == null) {
                        tickMarksIter = new TemplateIterator(axis.getChildren(), TickMark.class);
                    } else {
                        tickMarksIter = tickMarks.iterator();
                    }

                    Iterator jt = tickMarksIter;

                    while(jt.hasNext()) {
                        Mark mark = (Mark)jt.next();
                        float v= axis.getScaledValue(mark.getValue() + (category ? 0.5f : 0f));
                        String str = AxisHelper.getTickMarkCaption(mark);

                        axisNodes.setStyleClassName(AxisHelper.getTickMarkStyleClass(mark));
                        axisNodes.add(new Line3D(new Vector3f(x, y - sy, v), new Vector3f(x, y + sy, v)));                    
                        axisNodes.add(new Text3D(str, new Vector3f(x, y - 2f * sy, v), alignment));
                    }
                }
            }
        }
        nodeList.addAll(axisNodes);
    }
    
    /**
     * Sends each descendant series to the plotter for its chart type and appends the returned
     * nodes in series order. Plotters get the whole list plus the index so they can read the
     * series count for the palette and build ids. Unhandled types are traced and add nothing.
     */
    public void plotChartSeries(Chart chart, Scene.ChartState chartState, NodeList nodeList) {                    
        List seriesList = SeriesHelper.getDescendantSeries(chart);

        int series_index=0;
        
        Iterator it = seriesList.iterator();
        while (it.hasNext()) {
            Series series = (Series)it.next();
            ChartType chartType = SeriesHelper.getChartType(series);

            if (chartType == ChartType.TREEMAP) {
                nodeList.addAll(plotTreemapSeries(chart, seriesList, series_index));
            } else if (chartType == ChartType.DOUGHNUT || chartType == ChartType.PIE) {
                nodeList.addAll(plotValueSeries(chart, seriesList, series_index));
            } else if (chartType == ChartType.COLUMN || chartType == ChartType.AREA || chartType == ChartType.LINE ) {
                nodeList.addAll(plotValueCategorySeries(chart, seriesList, series_index));
            } else if (chartType == ChartType.RANGECOLUMN || chartType == ChartType.RANGEAREA ) {
                nodeList.addAll(plotLowHighCategorySeries(chart, seriesList, series_index));
            } else if (chartType == ChartType.OHLC || chartType == ChartType.CANDLESTICK ) {
                nodeList.addAll(plotOpenHighLowCloseCategorySeries(chart, seriesList, series_index));
            } else {
                TraceHelper.internal(this, "unhandled chart type " + chartType.toString() + " in plotChartSeries");
            }
            
            // The index advances for every series, handled or not, so palette positions and ids
            // follow each series' place in the list.
            series_index++;
        }
    }

    /**
     * Returns the data point's own data style class, or the series-level fallback when it has
     * none.
     */
    private String getDataPointStyleClass(IChartAttributes chartAttributes, String fallback) {
        String styleClassName = chartAttributes.getDataStyleClass();
        return styleClassName != null ? styleClassName : fallback;
    }
    
    /**
     * Builds nodes for RANGECOLUMN or RANGEAREA series from each data point's low and high pair.
     * Range columns get a box per point; range areas get one ribbon between lows and highs across
     * all points. Each point can also get a bullet and a caption at the middle of its range.
     */
    private NodeList plotLowHighCategorySeries(Chart chart, List seriesList, int series_index) {
        Series series = (Series)seriesList.get(series_index);
        ChartType chartType = SeriesHelper.getChartType(series);
        int series_count = seriesList.size();
        
        NodeList seriesNodes = new NodeList();
        NodeList captionNodes = null;
        NodeList bulletNodes = null;
        
        RenderableNode node = null;
        RenderableNode bulletNode = null;
        RenderableNode captionNode = null;
    
        Axis xaxis = SeriesHelper.getAxis(series, AxisType.X, scene.getFallbackAxis(AxisType.X));
        Axis yaxis = SeriesHelper.getAxis(series, AxisType.Y, scene.getFallbackAxis(AxisType.Y));
        Axis zaxis = SeriesHelper.getAxis(series, AxisType.Z, scene.getFallbackAxis(AxisType.Z));
        
        // getXSlot gives the series' offset within a category and its width, in x axis units. With
        // xslot {0.2, 0.3}, the first point's slot_left is 0.2 and its slot_right is 0.5.
        float[] xslot = Scene.getXSlot(SeriesHelper.getParentSeriesGroup(series),       
                                ChartAttributesHelper.getClusterWidth(series), 
                                ChartAttributesHelper.getColumnWidth(series), 
                                series);        
        
        // The z slot gives the series' depth band; back and front are its scaled ends, shared by
        // every node of the series.
        float[] zslot = scene.getZSlot(series);            
                
        float slot_width = xslot[1];
        float slot_left = xslot[0] + 0.5f * (xslot[1] - slot_width);
        float slot_right = xslot[0] + 0.5f * (xslot[1] + slot_width);
        float back = zaxis.getScaledValue(zslot[0]);
        float front = zaxis.getScaledValue(zslot[1]);
        
        // Each data point moves the slot one unit to the right, so point n spans slot_left + n to
        // slot_right + n.
        float stride = 1.0f;
        
        String seriesStyleClass = scene.getPalette().getDataStyleClass(series, chartType, series_index, series_count);
        ShapeType seriesShapeType = ChartAttributesHelper.getShapeType(series);
        
        // x, yb and yt collect scaled ribbon coordinates and are only filled for RANGEAREA. A
        // point with no values keeps zeros in its entries.
        float x[] = new float[series.getDataPoints().size()];
        float yb[] = chartType == ChartType.RANGEAREA ? new float[x.length] : null;
        float yt[] = chartType == ChartType.RANGEAREA ? new float[x.length] : null;
        
        for (int datapoint_index=0; datapoint_index<series.getDataPoints().size(); datapoint_index++) {
            IChartAttributes dataPoint = (IChartAttributes)series.getDataPoints().get(datapoint_index);
            // bt[0] is used as the low value and bt[1] as the high value; bt is null for a point
            // without usable values.
            float[] bt = SeriesHelper.getLowHigh(series, datapoint_index);
            
            String dataPointStyleClass = getDataPointStyleClass(dataPoint, seriesStyleClass);

            boolean markerCaptionVisible = ChartAttributesHelper.getMarkerCaptionVisible(dataPoint);
            String markerCaption = markerCaptionVisible ? ChartAttributesHelper.getMarkerCaption(dataPoint) : null;
            String markerCaptionStyleClass = markerCaptionVisible ? ChartAttributesHelper.getMarkerCaptionStyleClass(dataPoint, dataPointStyleClass) : null;
            boolean markerBulletVisible = ChartAttributesHelper.getMarkerBulletVisible(dataPoint);
            float markerBulletSize = markerBulletVisible ? ChartAttributesHelper.getMarkerBulletSize(dataPoint) : 0;
            BulletType markerBulletType = markerBulletVisible ? ChartAttributesHelper.getMarkerBulletType(dataPoint) : null;
            String markerBulletStyleClass = markerBulletVisible ? ChartAttributesHelper.getMarkerBulletStyleClass(dataPoint, dataPointStyleClass) : null;            
            
            ShapeType shapeType = ChartAttributesHelper.getShapeType(dataPoint);
            
            // The per-point nodes are reset so that a skipped point cannot reuse the previous
            // point's shapes.
            node = null;
            bulletNode = null;
            captionNode = null;

            if (chartType == ChartType.RANGECOLUMN && bt != null) {
                // Frustum3D is given a centre, so the corner origin is shifted by half the
                // extents. The marker sits at the centre of the range in x, y and depth.
                Vector3f origin = new Vector3f(xaxis.getScaledValue(slot_left), yaxis.getScaledValue(bt[0]), back);                
                Vector3f extents = new Vector3f(xaxis.getScaledValue(slot_right) - xaxis.getScaledValue(slot_left), yaxis.getScaledValue(bt[1]) - yaxis.getScaledValue(bt[0]), front-back);
                Vector3f markerOrigin = new Vector3f(xaxis.getScaledValue(0.5f * (slot_left + slot_right)), yaxis.getScaledValue(0.5f*(bt[0] + bt[1])), 0.5f * (front + back));

                node = new Frustum3D(new Vector3f(origin.x + extents.x / 2, origin.y + extents.y / 2, origin.z + extents.z / 2), extents, shapeType);
                bulletNode = markerBulletVisible ? new Marker3D(markerOrigin, markerBulletSize, markerBulletType) : null;
                captionNode = markerCaptionVisible ? new Text3D(markerCaption, markerOrigin, markerBulletVisible ? Alignment.CENTER_BOTTOM : Alignment.CENTER_CENTER, Alignment.ALL) : null;
            }
            
            if (chartType == ChartType.RANGEAREA) {
                if (bt != null) {                    
                    x[datapoint_index] = xaxis.getScaledValue(slot_left + 0.5f * slot_width);
                    yb[datapoint_index] = yaxis.getScaledValue(bt[0]);
                    yt[datapoint_index] = yaxis.getScaledValue(bt[1]);

                    Vector3f markerOrigin = new Vector3f(x[datapoint_index], 0.5f * (yb[datapoint_index] + yt[datapoint_index]), 0.5f * (front + back));
                    bulletNode = markerBulletVisible ? new Marker3D(markerOrigin, markerBulletSize, markerBulletType) : null;
                    captionNode = markerCaptionVisible ? new Text3D(markerCaption, markerOrigin, markerBulletVisible ? Alignment.CENTER_BOTTOM : Alignment.CENTER_CENTER, Alignment.ALL) : null;            
                } else {
                    TraceHelper.error(this, "missing or corrupt values not supported for " + chartType.toString() + " series");                    
                }
            }
                        
            // A point's shape and bullet share the id series:point, for example 1:4. Captions get
            // neither an id nor a backlink.
            String id = (node != null || bulletNode != null) ? String.valueOf(series_index)+ ":" + String.valueOf(datapoint_index) : null;
            
            if (node != null) {
                node.setBacklink(dataPoint); node.setId(id);
                seriesNodes.setStyleClassName(dataPointStyleClass);
                seriesNodes.add(node);
            }

            if (captionNode != null) {
                if (captionNodes == null) captionNodes = new NodeList();
                captionNodes.setStyleClassName(markerCaptionStyleClass);
                captionNodes.add(captionNode);
            }

            if (bulletNode != null) {
                if (bulletNodes==null) bulletNodes = new NodeList();
                bulletNode.setBacklink(dataPoint); bulletNode.setId(id);
                bulletNodes.setStyleClassName(markerBulletStyleClass);
                bulletNodes.add(bulletNode);
            }

            slot_left += stride;
            slot_right += stride;
        }

        node = null;
        
        // A ribbon needs at least two points. It spans indices 0 to length-1 and is linked to the
        // series itself with the id series:x.
        if (chartType == ChartType.RANGEAREA && x.length > 1) node = new Ribbon3D(x, yb, yt, 0, x.length - 1, back, front, seriesShapeType);                        

        if (node != null) {
            String id = String.valueOf(series_index) + ":x";
            node.setId(id);
            node.setBacklink(series);
            seriesNodes.setStyleClassName(seriesStyleClass);
            seriesNodes.add(node);
        }            
        
        // Bullets and captions are appended after all shapes, so they come after them in the
        // returned list.
        if (bulletNodes != null) seriesNodes.addAll(bulletNodes);
        if (captionNodes != null) seriesNodes.addAll(captionNodes);
    
        return seriesNodes;
    }      
    
    /**
     * Builds one candlestick or OHLC node per data point from its four values, each spanning the
     * scaled slot. Each point can also get a bullet and a caption midway between ohlc[1] and
     * ohlc[2].
     */
    private NodeList plotOpenHighLowCloseCategorySeries(Chart chart, List seriesList, int series_index) {
        Series series = (Series)seriesList.get(series_index);
        int series_count = seriesList.size();

        ChartType chartType = SeriesHelper.getChartType(series);
        
        NodeList seriesNodes = new NodeList();
        NodeList captionNodes = null;
        NodeList bulletNodes = null;
        
        RenderableNode node = null;
        RenderableNode bulletNode = null;
        RenderableNode captionNode = null;
    
        Axis xaxis = SeriesHelper.getAxis(series, AxisType.X, scene.getFallbackAxis(AxisType.X));
        Axis yaxis = SeriesHelper.getAxis(series, AxisType.Y, scene.getFallbackAxis(AxisType.Y));
        Axis zaxis = SeriesHelper.getAxis(series, AxisType.Z, scene.getFallbackAxis(AxisType.Z));
        
        float[] xslot = Scene.getXSlot(SeriesHelper.getParentSeriesGroup(series),       
                                ChartAttributesHelper.getClusterWidth(series), 
                                ChartAttributesHelper.getColumnWidth(series), 
                                series);        
        
        float[] zslot = scene.getZSlot(series);            
                
        float slot_width = xslot[1];
        float slot_left = xslot[0] + 0.5f * (xslot[1] - slot_width);
        float slot_right = xslot[0] + 0.5f * (xslot[1] + slot_width);
        float back = zaxis.getScaledValue(zslot[0]);
        float front = zaxis.getScaledValue(zslot[1]);

        float stride = 1.0f;

        String seriesStyleClass = scene.getPalette().getDataStyleClass(series, chartType, series_index, series_count);
        
        for (int datapoint_index=0; datapoint_index<series.getDataPoints().size(); datapoint_index++) {
            IChartAttributes dataPoint = (IChartAttributes)series.getDataPoints().get(datapoint_index);                
            // ohlc is null for an unusable point. Entries 0 and 3 may be NaN and are then kept as
            // NaN, while entries 1 and 2 are always scaled.
            float[] ohlc = SeriesHelper.getOpenHighLowClose(series, datapoint_index);

            String dataPointStyleClass = getDataPointStyleClass(dataPoint, seriesStyleClass);

            boolean markerCaptionVisible = ChartAttributesHelper.getMarkerCaptionVisible(dataPoint);
            String markerCaption = markerCaptionVisible ? ChartAttributesHelper.getMarkerCaption(dataPoint) : null;
            String markerCaptionStyleClass = markerCaptionVisible ? ChartAttributesHelper.getMarkerCaptionStyleClass(dataPoint, dataPointStyleClass) : null;
            boolean markerBulletVisible = ChartAttributesHelper.getMarkerBulletVisible(dataPoint);
            float markerBulletSize = markerBulletVisible ? ChartAttributesHelper.getMarkerBulletSize(dataPoint) : 0;
            BulletType markerBulletType = markerBulletVisible ? ChartAttributesHelper.getMarkerBulletType(dataPoint) : null;
            String markerBulletStyleClass = markerBulletVisible ? ChartAttributesHelper.getMarkerBulletStyleClass(dataPoint, dataPointStyleClass) : null;            
                       
            node = null;
            bulletNode = null;
            captionNode = null;

            if (ohlc != null) {
                // Marker styles fall back to the series style when the point gives none.
                markerCaptionStyleClass = markerCaptionStyleClass != null ? markerCaptionStyleClass : seriesStyleClass;
                markerBulletStyleClass = markerBulletStyleClass != null ? markerBulletStyleClass : seriesStyleClass;
                
                if (chartType == ChartType.CANDLESTICK) {
                    // The array is overwritten in place with scaled values, and the shape
                    // constructor receives it together with the scaled slot edges.
                    ohlc[0] = Float.isNaN(ohlc[0]) ? ohlc[0] : yaxis.getScaledValue(ohlc[0]);
                    ohlc[1] = yaxis.getScaledValue(ohlc[1]);
                    ohlc[2] = yaxis.getScaledValue(ohlc[2]);
                    ohlc[3] = Float.isNaN(ohlc[3]) ? ohlc[3] : yaxis.getScaledValue(ohlc[3]);
                    
                    node = new Candlestick3D(xaxis.getScaledValue(slot_left), ohlc, xaxis.getScaledValue(slot_right));
                }

                if (chartType == ChartType.OHLC) {
                    ohlc[0] = Float.isNaN(ohlc[0]) ? ohlc[0] : yaxis.getScaledValue(ohlc[0]);
                    ohlc[1] = yaxis.getScaledValue(ohlc[1]);
                    ohlc[2] = yaxis.getScaledValue(ohlc[2]);
                    ohlc[3] = Float.isNaN(ohlc[3]) ? ohlc[3] : yaxis.getScaledValue(ohlc[3]);

                    node = new OHLC3D(xaxis.getScaledValue(slot_left), ohlc, xaxis.getScaledValue(slot_right));
                }

                // ohlc[1] and ohlc[2] are already scaled at this point, so their mean is used
                // directly as the marker's y.
                Vector3f markerOrigin = new Vector3f(xaxis.getScaledValue(0.5f * (slot_left + slot_right)), 0.5f*(ohlc[1] + ohlc[2]), 0.5f * (front + back));
                bulletNode = markerBulletVisible ? new Marker3D(markerOrigin, markerBulletSize, markerBulletType) : null;
                captionNode = markerCaptionVisible ? new Text3D(markerCaption, markerOrigin, markerBulletVisible ? Alignment.CENTER_BOTTOM : Alignment.CENTER_CENTER, Alignment.ALL) : null;
            }

            String id = (node != null || bulletNode != null) ? String.valueOf(series_index)+ ":" + String.valueOf(datapoint_index) : null;
                        
            if (node != null) {
                node.setBacklink(dataPoint); node.setId(id);                 
                seriesNodes.setStyleClassName(dataPointStyleClass);
                seriesNodes.add(node);
            }

            if (captionNode != null) {
                if (captionNodes == null) captionNodes = new NodeList();
                captionNodes.setStyleClassName(markerCaptionStyleClass);
                captionNodes.add(captionNode);
            }

            if (bulletNode != null) {
                if (bulletNodes == null) bulletNodes = new NodeList();
                bulletNode.setBacklink(dataPoint); bulletNode.setId(id);
                bulletNodes.setStyleClassName(markerBulletStyleClass);
                bulletNodes.add(bulletNode);
            }

            slot_left += stride;
            slot_right += stride;
        }

        if (bulletNodes != null) seriesNodes.addAll(bulletNodes);
        if (captionNodes != null) seriesNodes.addAll(captionNodes);

        return seriesNodes;
    }
    /**
     * Lays out a treemap series over the full square from -0.5 to 0.5 on x and y, inside the
     * series' z slot, and recurses into nested data points. Ids start with the series index and
     * gain one segment per level.
     */
    private NodeList plotTreemapSeries(Chart chart, List seriesList, int series_index) {
        NodeList seriesNodes = new NodeList();
        NodeList bulletNodes = new NodeList();
        NodeList captionNodes = new NodeList();
        Series series = (Series)seriesList.get(series_index);
        Axis zaxis = SeriesHelper.getAxis(series, AxisType.Z, scene.getFallbackAxis(AxisType.Z));
        
        float[] zslot = scene.getZSlot(series);
        float back = zaxis.getScaledValue(zslot[0]);
        float front = zaxis.getScaledValue(zslot[1]);           
        String id = String.valueOf(series_index);
        // The hierarchy depth goes to the palette at every level, together with the current level.
        int hierarchicalDepth = ChartAttributesHelper.getDataPointDepth(series);
                
        // The top level starts at level 0 with width and height 1.
        plotTreemapSubseries(chart, id, 0, hierarchicalDepth, series.getDataPoints(), -0.5f, -0.5f, back, 1f, 1f, front - back, seriesNodes, bulletNodes, captionNodes);
        
        if (bulletNodes.size() > 0) seriesNodes.addAll(bulletNodes);
        if (captionNodes.size() > 0) seriesNodes.addAll(captionNodes);
        
        return seriesNodes;    
    }   
    
    /**
     * Squarified layout of one level. Positive values are scaled to areas, then placed in rows
     * along the shorter side of the remaining rectangle. Each row grows while its worst aspect
     * ratio does not get worse. Here series_index is the nesting level and series_size the
     * hierarchy depth, both used for the palette. Nodes of all levels go into the three shared
     * lists.
     */
    private void plotTreemapSubseries(Chart chart, String parentId, int series_index, int series_size, List dataPoints,
                                                         float x, float y, float z, float width, float height, float depth,
                                                         NodeList seriesNodes, NodeList bulletNodes, NodeList captionNodes)
    {
        if (dataPoints == null || dataPoints.isEmpty()) return;
                                        
        class Todo implements Comparable {
            public int dataPoint_index;
            public float value;

            public Todo(int dataPoint_index, float value) { this.dataPoint_index = dataPoint_index; this.value = value; }
            public int compareTo(Object o) { float d = this.value - ((Todo)o).value; return d < 0 ? -1 : d > 0? 1 : 0; }
        }
                
        List todo = new ArrayList();
        float total = 0;
        int dataPoint_index = 0;
        Iterator it = dataPoints.iterator();

        while (it.hasNext()) {
            IChartAttributes dataPoint = (IChartAttributes)it.next();
            float value = ChartAttributesHelper.getValue(dataPoint).floatValue();
            
            // Zero and negative values are dropped, but the index still advances, so ids keep each
            // data point's list position.
            if (value > 0) {
                todo.add(new Todo(dataPoint_index, value));
                total += value;
            }
            dataPoint_index++;
        }
        
        float norm = width * height / total;
        it = todo.iterator();
        
        while (it.hasNext()) {            
            Todo item = (Todo)it.next();
            item.value *= norm;
        }
        
        // Ascending order puts the largest area last, and rows are built by taking from the end.
        Collections.sort(todo);
        
        // Children are inset by 1% of this level's shorter side on each edge. For a 1 by 1 square
        // m is 0.01, so a 0.6 by 1 child gets 0.58 by 0.98.
        float m = 0.01f * Math.min(width, height);
        
        while (!todo.isEmpty()) {
            // horizontal means the rectangle is narrower than it is tall, so the row runs along
            // the width. sz is the shorter side either way.
            boolean horizontal = width < height;
            float sz = horizontal ? width : height;

            // add new item to row
            
            List row = new ArrayList();
            float min = Float.MAX_VALUE;
            float max = 0;
            float rowTotal = 0;
            float score = Float.MAX_VALUE;
                                                    
            while (!todo.isEmpty()) {
                final Todo peek = (Todo)todo.get(todo.size()-1);
                final float peek_v = peek.value;
                final float peek_min = Math.min(min, peek_v);
                final float peek_max = Math.max(max, peek_v);
                final float peek_total = rowTotal +  peek_v;
                // The score is the worst aspect ratio the row would have with the peeked item.
                // With sz 1, 0.6 alone scores 1.667 and adding 0.3 would score 2.7, so the row
                // stops at 0.6.
                final float peek_score = Math.max(sz * sz * peek_max / (peek_total * peek_total), 
                                                                  peek_total * peek_total / (sz *sz * peek_min));
                                                    
                                                    
                // A row always takes at least one item, because score starts at Float.MAX_VALUE.
                if (peek_score > score) {
                    break;
                }

                // remove and add item                        
                todo.remove(todo.size()-1);
                row.add(peek);
                min = peek_min;
                max = peek_max;
                rowTotal = peek_total;
                score = peek_score;                                            
            }                
            
            float X = x;
            float Y = y;
            // K is the row's thickness: the row's area divided by the side length. Each item's
            // length along the row is its area divided by K, so the 0.6 row in a 1 by 1 square
            // becomes a 0.6 by 1 column.
            float K = rowTotal / sz;
            it = row.iterator();

            while (it.hasNext()) {
                final Todo item = (Todo)it.next();
                final IChartAttributes dataPoint = (IChartAttributes)dataPoints.get(item.dataPoint_index);
                final Vector3f whd;
                final Vector3f org;
                    
                if (horizontal) {                        
                    whd = new Vector3f(item.value / K, K, depth);
                    org = new Vector3f(X + 0.5f * whd.x, Y + 0.5f * whd.y, z + 0.5f * whd.z);
                    X += item.value / K; 
                } else {
                    whd = new Vector3f(K, item.value / K, depth);
                    org = new Vector3f(X + 0.5f * whd.x, Y + 0.5f * whd.y, z + 0.5f * whd.z);
                    Y += item.value / K; 
                }

                String dataPointStyleClass = scene.getPalette().getDataStyleClass(dataPoint, ChartType.TREEMAP, series_index, series_size);
                String id = parentId + ":" + item.dataPoint_index;
                // Frustum3D gets the rectangle's centre and full extents, which is why org is the
                // corner plus half of whd.
                RenderableNode node = new Frustum3D(org, whd, ChartAttributesHelper.getShapeType(dataPoint));

                node.setBacklink(dataPoint);
                node.setId(id);
                seriesNodes.setStyleClassName(dataPointStyleClass);
                seriesNodes.add(node);
                
                if (ChartAttributesHelper.getMarkerBulletVisible(dataPoint)) {
                    // Bullets and captions sit at the rectangle's centre on its front face, at
                    // org.z plus half the depth.
                    RenderableNode bulletNode = new Marker3D(new Vector3f(org.x, org.y, org.z+0.5f*depth), ChartAttributesHelper.getMarkerBulletSize(dataPoint), ChartAttributesHelper.getMarkerBulletType(dataPoint));
                    bulletNode.setBacklink(dataPoint);
                    bulletNode.setId(id);                     
                    bulletNodes.setStyleClassName(ChartAttributesHelper.getMarkerBulletStyleClass(dataPoint, dataPointStyleClass));
                    bulletNodes.add(bulletNode);
                }

                if (ChartAttributesHelper.getMarkerCaptionVisible(dataPoint)) {
                    String markerCaption = ChartAttributesHelper.getMarkerCaption(dataPoint);
                
                    // A visible caption with no text is skipped. When a bullet also shows, the
                    // caption is aligned to sit above it.
                    if (markerCaption != null) {
                        int alignment = ChartAttributesHelper.getMarkerBulletVisible(dataPoint) ? Alignment.CENTER_BOTTOM : Alignment.CENTER_CENTER;
                        RenderableNode captionNode = new Text3D(markerCaption, new Vector3f(org.x, org.y, org.z + 0.5f * depth), alignment, Alignment.ALL);
                        captionNodes.setStyleClassName(ChartAttributesHelper.getMarkerCaptionStyleClass(dataPoint, dataPointStyleClass));
                        captionNodes.add(captionNode);    
                    }
                }

                // Children fill this rectangle minus the margin, at the next level, with ids
                // extended as parent:index, for example 0:2:1.
                if (dataPoint.hasDataPoints()) {
                    plotTreemapSubseries(chart,
                                         id,
                                         series_index+1, 
                                         series_size, 
                                         dataPoint.getDataPoints(), 
                                         org.x-0.5f*whd.x+m, 
                                         org.y-0.5f*whd.y+m, 
                                         org.z-0.5f*whd.z, 
                                         whd.x-2f*m, 
                                         whd.y-2f*m, 
                                         whd.z,
                                         seriesNodes, bulletNodes, captionNodes);
                }
            }

            // The row's thickness is taken off the remaining rectangle. After the 0.6 column, x
            // moves from -0.5 to 0.1 and width drops to 0.4, so the next row runs horizontally
            // with sz 0.4.
            if (horizontal)  {
                y += rowTotal / sz;
                height -= rowTotal / sz; 
            }else {
                x += rowTotal / sz;
                width -= rowTotal / sz; 
            }        
            
        }
    }
    
    /**
     * Builds COLUMN, LINE or AREA series. Columns get a box per point. Lines get one ribbon over
     * all points using top values only; areas get one ribbon using bottoms and tops. Bullets and
     * captions go at the top for unstacked groups and on the front face for stacked ones.
     */
    private NodeList plotValueCategorySeries(Chart chart, List seriesList, int series_index) {
        int series_count = seriesList.size();
        Series series = (Series)seriesList.get(series_index);
        SeriesGroupType groupType = SeriesHelper.getSeriesGroupType(series);
        ChartType chartType = SeriesHelper.getChartType(series);
        
        NodeList seriesNodes = new NodeList();
        NodeList captionNodes = null;
        NodeList bulletNodes = null;
        
        float[] zslot = scene.getZSlot(series);            
        float[] xslot = Scene.getXSlot(SeriesHelper.getParentSeriesGroup(series), 
                            ChartAttributesHelper.getClusterWidth(series), 
                            ChartAttributesHelper.getColumnWidth(series), 
                            series);

        Axis xaxis = SeriesHelper.getAxis(series,AxisType.X, scene.getFallbackAxis(AxisType.X));
        Axis yaxis = SeriesHelper.getAxis(series,AxisType.Y, scene.getFallbackAxis(AxisType.Y));
        Axis zaxis = SeriesHelper.getAxis(series,AxisType.Z, scene.getFallbackAxis(AxisType.Z));
        
        float slot_width = xslot[1];
        float slot_left = xslot[0] + 0.5f * (xslot[1] - slot_width);
        float slot_right = xslot[0] + 0.5f * (xslot[1] + slot_width);
        float back = zaxis.getScaledValue(zslot[0]);
        float front = zaxis.getScaledValue(zslot[1]);
        float stride = 1.0f;
                
        float x[] = new float[series.getDataPoints().size()];
        float yb[] = chartType == ChartType.AREA ? new float[x.length] : null;
        float yt[] = chartType == ChartType.LINE || chartType == ChartType.AREA? new float[x.length] : null;
        
        ShapeType seriesShapeType = ChartAttributesHelper.getShapeType(series);
                        
        RenderableNode node = null;
        RenderableNode bulletNode = null;
        RenderableNode captionNode = null;

        int start_index = 0;
        
        for (int datapoint_index=0; datapoint_index<series.getDataPoints().size(); datapoint_index++) {
            IChartAttributes dataPoint = (IChartAttributes)series.getDataPoints().get(datapoint_index);
            
            // bt[0] is scaled as the base and bt[1] as the top; lines use only the top.
            float[] bt = SeriesHelper.getValue(series, datapoint_index);

            // Styles here come from the palette for each data point, not from the point's own data
            // style class.
            String dataPointStyleClass = scene.getPalette().getDataStyleClass(dataPoint, chartType, series_index, series_count);
            boolean markerCaptionVisible = ChartAttributesHelper.getMarkerCaptionVisible(dataPoint);
            String markerCaption = markerCaptionVisible ? ChartAttributesHelper.getMarkerCaption(dataPoint) : null;
            String markerCaptionStyleClass = markerCaptionVisible ? ChartAttributesHelper.getMarkerCaptionStyleClass(dataPoint, dataPointStyleClass) : null;
            boolean markerBulletVisible = ChartAttributesHelper.getMarkerBulletVisible(dataPoint);
            float markerBulletSize =  markerBulletVisible ? ChartAttributesHelper.getMarkerBulletSize(dataPoint) : 0;
            BulletType markerBulletType = markerBulletVisible ? ChartAttributesHelper.getMarkerBulletType(dataPoint) : null;
            String markerBulletStyleClass = markerBulletVisible ? ChartAttributesHelper.getMarkerBulletStyleClass(dataPoint, dataPointStyleClass) : null;            
            // Markers are dropped when their caption, bullet type or style class is missing, so
            // the code below can build them without null checks.
            markerCaptionVisible = markerCaptionVisible && markerCaption != null && markerCaptionStyleClass != null;
            markerBulletVisible = markerBulletVisible && markerBulletType != null && markerBulletStyleClass != null;
            ShapeType shapeType = ChartAttributesHelper.getShapeType(dataPoint);

            // Slot edges are scaled once per point. They are shared by the column box and by the
            // ribbon x, which is the slot's centre.
            float left =  xaxis.getScaledValue(slot_left);
            float right =  xaxis.getScaledValue(slot_right);
            
            node = null;
            bulletNode = null;
            captionNode = null;
                                    
            if (chartType == ChartType.COLUMN && bt != null) {
                float bottom = yaxis.getScaledValue(bt[0]);
                float top = yaxis.getScaledValue(bt[1]);
                
                Vector3f origin = new Vector3f(left, bottom, back);
                Vector3f extents = new Vector3f(right-left, top-bottom, front-back);
                
                // Stacked groups put the marker at the segment's middle on the front face; other
                // groups put it at the top, midway in depth.
                Vector3f markerOrigin = (groupType == SeriesGroupType.STACK || groupType == SeriesGroupType.STACK100) 
                        ? new Vector3f(0.5f*(left + right), 0.5f*(bottom+top), front) 
                        : new Vector3f(0.5f * (left+right), top, 0.5f * (front + back));
                
                node = new Frustum3D(new Vector3f(origin.x + extents.x / 2, origin.y + extents.y / 2, origin.z + extents.z / 2), extents, shapeType);
                bulletNode = markerBulletVisible ? new Marker3D(markerOrigin, markerBulletSize, markerBulletType) : null;
                captionNode = markerCaptionVisible ? new Text3D(markerCaption, markerOrigin, markerBulletVisible ? Alignment.CENTER_BOTTOM : Alignment.CENTER_CENTER, Alignment.ALL) : null;
            }

            if (chartType == ChartType.LINE ) {
                if (bt != null) {                    
                    float top = yaxis.getScaledValue(bt[1]);
                    x[datapoint_index] = 0.5f * (left + right);
                    yt[datapoint_index] = top;

                    Vector3f markerOrigin = (groupType == SeriesGroupType.STACK || groupType == SeriesGroupType.STACK100) 
                            ? new Vector3f(x[datapoint_index], yt[datapoint_index], front) 
                            : new Vector3f(x[datapoint_index], yt[datapoint_index], 0.5f * (front + back));

                    bulletNode = markerBulletVisible ? new Marker3D(markerOrigin, markerBulletSize, markerBulletType) : null;
                    captionNode = markerCaptionVisible ? new Text3D(markerCaption, markerOrigin, markerBulletVisible ? Alignment.CENTER_BOTTOM : Alignment.CENTER_CENTER, Alignment.ALL) : null;

                } else {
                    // A missing point is traced and leaves its ribbon entries at 0.
                    TraceHelper.error(this, "missing or corrupt values not supported for " + chartType.toString() + " series");
                    start_index = datapoint_index;
                }
            }

            
            if (chartType == ChartType.AREA  ) {
                if (bt != null) {                    
                    float bottom = yaxis.getScaledValue(bt[0]);
                    float top = yaxis.getScaledValue(bt[1]);
                    x[datapoint_index] = 0.5f * (left + right);
                    yb[datapoint_index] = bottom;
                    yt[datapoint_index] = top;

                    Vector3f markerOrigin = (groupType == SeriesGroupType.STACK || groupType == SeriesGroupType.STACK100) 
                            ? new Vector3f(x[datapoint_index], 0.5f*(yb[datapoint_index] + yt[datapoint_index]), front) 
                            : new Vector3f(x[datapoint_index], yt[datapoint_index], 0.5f * (front + back));
                    
                    bulletNode = markerBulletVisible ? new Marker3D(markerOrigin, markerBulletSize, markerBulletType) : null;
                    captionNode = markerCaptionVisible ? new Text3D(markerCaption, markerOrigin, markerBulletVisible ? Alignment.CENTER_BOTTOM : Alignment.CENTER_CENTER, Alignment.ALL) : null;
                } else {
                    TraceHelper.error(this, "missing or corrupt values not supported for " + chartType.toString() + " series");
                }
            }
            
            String id = (node != null || bulletNode != null) ? String.valueOf(series_index)+ ":" + String.valueOf(datapoint_index) : null;
            
            if (node != null) {
                node.setBacklink(dataPoint); node.setId(id);
                seriesNodes.setStyleClassName(dataPointStyleClass);
                seriesNodes.add(node);
            }

            if (captionNode != null) {
                if (captionNodes == null) captionNodes = new NodeList();
                captionNodes.setStyleClassName(markerCaptionStyleClass);
                captionNodes.add(captionNode);
            }

            if (bulletNode != null) {
                if (bulletNodes==null) bulletNodes = new NodeList();
                bulletNode.setBacklink(dataPoint); bulletNode.setId(id);
                bulletNodes.setStyleClassName(markerBulletStyleClass);
                bulletNodes.add(bulletNode);
            }
            
            slot_left += stride;
            slot_right += stride;
        }        
                        
        node = null;
        
        // Either ribbon needs at least two points. It takes the series style and is linked to the
        // series with the id series:x.
        if (chartType == ChartType.LINE && x.length > 1) node = new Ribbon3D(x, yt, 0, x.length - 1, back, front, seriesShapeType);
        
        if (chartType == ChartType.AREA && x.length > 1) node = new Ribbon3D(x, yb, yt, 0, x.length - 1, back, front, seriesShapeType);        

        if (node != null) {
            String seriesStyleClass = scene.getPalette().getDataStyleClass(series, chartType, series_index, series_count);
            String id = String.valueOf(series_index) + ":x";
            node.setBacklink(series); node.setId(id);
            seriesNodes.setStyleClassName(seriesStyleClass);
            seriesNodes.add(node);
        }            
        
        if (bulletNodes != null) seriesNodes.addAll(bulletNodes);
        if (captionNodes != null) seriesNodes.addAll(captionNodes);
        
        return seriesNodes;
    }

    /**
     * Builds one slice per positive data point: discs for PIE and ring segments for DOUGHNUT,
     * running clockwise from the start angle. Several series nest as rings, with the first series
     * outermost. Exploded slices are pushed out along their mid angle, and setCap(true) is applied
     * to them and to their neighbours.
     */
    private NodeList plotValueSeries(Chart chart, List seriesList, int series_index) {
        int series_count = seriesList.size();
        Series series = (Series)seriesList.get(series_index);

        ChartType chartType = SeriesHelper.getChartType(series);
        
        NodeList seriesNodes = new NodeList();        
        NodeList captionNodes = null;
        NodeList bulletNodes = null;
        // Only positive values count toward the total; a null point or value adds nothing.
        float total = 0;
        int series_size = series.getDataPoints().size();

        for (int i = 0; i < series_size; i++) {
            IChartAttributes dataPoint = (IChartAttributes) series.getDataPoints().get(i);
            Number value = dataPoint != null ? (Number) dataPoint.getChartAttribute("value") : null;
            if (value != null && value.floatValue() > 0) total += value.floatValue();
        }

        // With no positive value there is nothing to draw, so no geometry is computed.
        if (total == 0) return seriesNodes;

        Axis zaxis = SeriesHelper.getAxis(series, AxisType.Z, scene.getFallbackAxis(AxisType.Z));
        float[] zslot = scene.getZSlot(series);
        float back = zaxis.getScaledValue(zslot[0]);
        float front = zaxis.getScaledValue(zslot[1]);
        float radius = ChartAttributesHelper.getRadius(series);
        float innerRadius = ChartAttributesHelper.getInnerRadius(series);
        float startAngle = ChartAttributesHelper.getStartAngle(series);

        // Rings share the band from innerRadius percent up to the full radius equally among
        // series. With radius 80, innerRadius 50 and two series, the outer radius is 0.8 for
        // series 0 and 0.6 for series 1.
        float outerRadius = 0.01f * radius * (0.01f * innerRadius + (series_count - series_index) * (1 - 0.01f * innerRadius) / series_count);
        // Angles are kept in turns, starting a quarter turn past zero plus startAngle in degrees,
        // so startAngle 0 starts at the top.
        float end = 0.25f + startAngle / 360f;
        
        ShapeType shapeType = ChartAttributesHelper.getShapeType(series);
        
        Disc3D firstNode = null;
        boolean cap = false;
        boolean firstCap = false;
        
        Disc3D node = null;        
        RenderableNode bulletNode = null;
        RenderableNode captionNode = null;

        for (int datapoint_index = 0; datapoint_index < series_size; datapoint_index++) {
            IChartAttributes dataPoint = (IChartAttributes) series.getDataPoints().get(datapoint_index);
            Number value = dataPoint != null ? (Number) dataPoint.getChartAttribute("value") : null;

            // Skipped points still advance datapoint_index, so ids and palette positions match
            // list positions.
            if (value == null || value.floatValue() <= 0) continue;

            // explodedRadius is a percentage of the outer radius: 10 on a 0.8 ring shifts the
            // slice 0.08 outward.
            float explodedRadius = 0.01f * ChartAttributesHelper.getExplodedRadius(dataPoint) * outerRadius;
            // Each slice ends where the previous one began. With total 4, a first slice of value 1
            // runs from 0 to 0.25 turns, and its mid angle is pi*(0+0.25), or 45 degrees.
            float begin = end - value.floatValue()/ total;
            float angle = (float) Math.PI * (begin + end);
            float cosa = (float) Math.cos(angle);
            float sina = (float) Math.sin(angle);

            Vector3f origin = new Vector3f(explodedRadius * cosa, explodedRadius * sina, 0.5f * (front + back));
            Vector3f ext = new Vector3f(outerRadius, outerRadius, front - back);                
            // Pie and doughnut colours come from each point's position within the series rather
            // than from the series index.
            String dataPointStyleClass = scene.getPalette().getDataStyleClass(dataPoint, chartType, datapoint_index, series_size);
            
            boolean markerCaptionVisible = ChartAttributesHelper.getMarkerCaptionVisible(dataPoint);
            String markerCaption = markerCaptionVisible ? ChartAttributesHelper.getMarkerCaption(dataPoint) : null;
            String markerCaptionStyleClass = markerCaptionVisible ? ChartAttributesHelper.getMarkerCaptionStyleClass(dataPoint, dataPointStyleClass) : null;
            boolean markerBulletVisible = ChartAttributesHelper.getMarkerBulletVisible(dataPoint);
            float markerBulletSize = markerBulletVisible ? ChartAttributesHelper.getMarkerBulletSize(dataPoint) : 0;
            BulletType markerBulletType = markerBulletVisible ? ChartAttributesHelper.getMarkerBulletType(dataPoint) : null;
            String markerBulletStyleClass = markerBulletVisible ? ChartAttributesHelper.getMarkerBulletStyleClass(dataPoint, dataPointStyleClass) : null;            
            
            // node still holds the previous slice here, so an exploded slice also sets the cap on
            // the slice before it.
            if (explodedRadius != 0 && node != null) node.setCap(true);

            node = null;

            bulletNode = null;
            captionNode = null;

            if (chartType == ChartType.PIE) {      
                // The angles passed to the shape are in radians, 2*pi times the turns.
                node = new Disc3D(origin, ext, (float) (2 * Math.PI * begin), (float) (2 * Math.PI * end), shapeType);
                
                if (markerCaptionVisible || markerBulletVisible) {
                    // Markers sit a quarter of the outer radius out along the mid angle from the
                    // slice's shifted origin, on the front face.
                    Vector3f captionOrigin = new Vector3f(origin.x + outerRadius * 0.25f * cosa, origin.y + outerRadius * 0.25f * sina, front);

                    if (markerBulletVisible) bulletNode = new Marker3D(captionOrigin, markerBulletSize, markerBulletType);
                    if (markerCaptionVisible) captionNode = new Text3D(markerCaption, captionOrigin, markerBulletVisible ? Alignment.CENTER_BOTTOM : Alignment.CENTER_CENTER, Alignment.ALL);
                }                
            }
            
            if (chartType == ChartType.DOUGHNUT) {
                // The hole radius equals the next inner ring's outer radius, so the rings touch.
                // Series 0 above gets a hole of 0.6, passed to Toroid3D as the ratio 0.75.
                float holeRadius = 0.01f * radius * (0.01f * innerRadius + (series_count - series_index-1) * (1 - 0.01f * innerRadius) / series_count);
                
                node = new Toroid3D(origin, ext, holeRadius /outerRadius, (float) (2 * Math.PI * begin), (float) (2 * Math.PI * end), shapeType);
                
                if (markerCaptionVisible || markerBulletVisible) {
                    float r = 0.25f * (outerRadius + holeRadius / outerRadius);
                    Vector3f captionOrigin = new Vector3f(origin.x + r * cosa, origin.y + r*sina, front);
                    
                    if (markerBulletVisible) bulletNode = new Marker3D(captionOrigin, markerBulletSize, markerBulletType);
                    if (markerCaptionVisible) captionNode = new Text3D(markerCaption, captionOrigin, markerBulletVisible ? Alignment.CENTER_BOTTOM : Alignment.CENTER_CENTER, Alignment.ALL);
                }
            }

            String id = (node != null || bulletNode != null) ? String.valueOf(series_index)+ ":" + String.valueOf(datapoint_index) : null;
            
            if (node != null) {                                        
                // cap carries over to the next slice, so the slice after an exploded one also gets
                // a cap. firstCap records whether the first slice was exploded, for the
                // wrap-around below.
                if (cap || explodedRadius != 0) node.setCap(true);
                cap = explodedRadius != 0;
                if (firstNode == null) {
                    firstNode = node;
                    firstCap = cap;
                }
                node.setBacklink(dataPoint);
                node.setId(id);
                seriesNodes.setStyleClassName(dataPointStyleClass);
                seriesNodes.add(node);
            }

            if (captionNode != null) {
                if (captionNodes == null) captionNodes = new NodeList();
                captionNodes.setStyleClassName(markerCaptionStyleClass);
                captionNodes.add(captionNode);
            }                
            
            if (bulletNode != null) {
                bulletNode.setBacklink(dataPoint); bulletNode.setId(id);
                if (bulletNodes == null) bulletNodes = new NodeList();
                bulletNodes.setStyleClassName(markerBulletStyleClass);
                bulletNodes.add(bulletNode);
            }
                
            end = begin;
        }

        // A lone slice covers the whole turn, and its begin and end are replaced by NaN instead of
        // the computed angles.
        if(node == firstNode && node != null) {
            node.setBegin(Float.NaN);
            node.setEnd(Float.NaN);
        }

        // The first and last slices are neighbours around the circle, so if either one is
        // exploded, the other gets a cap.
        if (cap && firstNode != null) {
            firstNode.setCap(true);
        }
        
        if (firstCap && node != null) {
            node.setCap(true);
        }

        if (bulletNodes != null) seriesNodes.addAll(bulletNodes);
        if (captionNodes != null) seriesNodes.addAll(captionNodes);

        return seriesNodes;
    }
    
}
