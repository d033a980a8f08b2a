/*
 * Tests the chart component tree against a fixture FacesContext that a JUnit rule installs,
 * covering four jobs: data points added through Java calls, points bound from a shared DataModel
 * when the chart encodes, state saved and restored through Java serialization, and data point
 * events sent to method-expression listeners. The nested Row type does two jobs. Its getters are
 * what the data mapping reads, and its onPoint method is what listener expressions call, recording
 * each event's chart. The small helpers attach a series or build a point for each test's fresh
 * Chart.
 */
package com.lorvotor.faces.chart.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvotor.faces.chart.FacesFixture;
import com.lorvotor.faces.chart.enumeration.ChartType;
import com.lorvotor.faces.chart.event.DataPointEvent;
import com.lorvotor.faces.chart.helper.ChartAttributesHelper;
import com.lorvotor.faces.chart.helper.SeriesHelper;
import com.lorvotor.faces.shared.version.UnificationHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.faces.model.ListDataModel;

import org.junit.Rule;
import org.junit.Test;

/**
 * The component jobs: data from Java, data from a DataModel, state, and the data point event.
 */
public class ChartComponentJobsTest
{
    /**
     * Supplies faces.fc; the tests put beans and values into its requestMap and expect the
     * expressions they create to resolve them from there.
     */
    @Rule
    public final FacesFixture.Installed faces = new FacesFixture.Installed();

    /** A bean row, and a listener bean that records the events it receives. */
    public static class Row
    {
        private final Number amount;
        private final String name;
        /**
         * Filled by onPoint with the chart each received event names, so a broadcast test can
         * compare which charts reached which listener.
         */
        public final List events = new ArrayList();

        public Row(Number amount, String name)
        {
            this.amount = amount;
            this.name = name;
        }

        public Number getAmount() { return amount; }
        public String getName() { return name; }
        /**
         * Target of the "#{...onPoint}" method expressions built with a single DataPointEvent
         * parameter; it stores e.getChart(), the event's chart, not the chart that broadcast it.
         */
        public void onPoint(DataPointEvent e) { events.add(e.getChart()); }
    }

    /**
     * The series becomes a child of the chart, which is how binding in encodeBegin and state
     * saving reach it; it is returned so the test can read its points afterwards.
     */
    private static Series addSeries(Chart chart)
    {
        Series series = new Series();
        chart.getChildren().add(series);
        return series;
    }

    /**
     * A null caption leaves the point's legend caption unset, so reading it back gives null, as
     * the insertion test expects for the third point.
     */
    private static DataPoint point(int value, String caption)
    {
        DataPoint point = new DataPoint();
        point.setValue(new Integer(value));
        if (caption != null) point.setLegendCaption(caption);
        return point;
    }

    /**
     * The first point carries its own caption; the second has none and must fall back to the
     * series caption, while the chart type comes from the parent chart.
     */
    @Test
    public void dataPointsAddedFromJavaReportTheirAndInheritedAttributes()
    {
        Chart chart = new Chart();
        chart.setChartType("line");
        Series series = addSeries(chart);
        series.setLegendCaption("Sales");
        DataPoint first = new DataPoint();
        first.setValue(new Integer(4));
        first.setLegendCaption("Q1");
        DataPoint second = new DataPoint();
        second.setValue(new Float(2.5F));
        series.getDataPoints().add(first);
        series.getDataPoints().add(second);

        List points = series.getDataPoints();
        assertEquals(4, ChartAttributesHelper.getValue(points.get(0)).intValue());
        // A delta of 0 works because 2.5F is exact in binary, so the Float survives as given.
        assertEquals(2.5F, ChartAttributesHelper.getValue(points.get(1)).floatValue(), 0F);
        assertEquals("Q1", ChartAttributesHelper.getLegendCaption(points.get(0)));
        // The second point has no caption of its own, so the helper answers with its series'
        // "Sales".
        assertEquals("Sales", ChartAttributesHelper.getLegendCaption(points.get(1)));
        // The series sets no type, so the chart's "line" is what SeriesHelper reports, as
        // ChartType.LINE.
        assertEquals(ChartType.LINE, SeriesHelper.getChartType(series));
    }

    @Test
    public void insertedPointsKeepTheirOrderAndValuesAndSubListEndsBeforeItsEnd()
    {
        List points = new Series().getDataPoints();
        points.add(point(1, "a"));
        points.add(point(4, "d"));
        // Inserting at index 1 puts b and the uncaptioned 3 between a and d, giving values 1, 2,
        // 3, 4.
        points.addAll(1, Arrays.asList(new DataPoint[] { point(2, "b"), point(3, null) }));

        // subList(1, 4) holds indices 1 to 3, because the end index is exclusive, so tail element
        // i holds value i + 2 and the captions b, null, d.
        List tail = points.subList(1, points.size());
        assertEquals(3, tail.size());
        String[] captions = { "b", null, "d" };
        for (int i = 0; i < 3; i++)
        {
            DataPoint point = (DataPoint) tail.get(i);
            assertEquals(i + 2, point.getValue().intValue());
            assertEquals(captions[i], point.getLegendCaption());
        }
    }

    @Test
    public void encodeBeginBindsEverySeriesToEveryRowOfTheSharedModel() throws Exception
    {
        Chart chart = new Chart();
        chart.setDataSource(new ListDataModel(Arrays.asList(new Row[] { new Row(new Integer(3), "a"), new Row(new Double(7.5), "b") })));
        // Each "attribute:property" pair maps a point attribute to a getter of the row bean, so
        // value comes from getAmount and legendCaption from getName.
        chart.setDataMapping("value:amount;legendCaption:name");
        Series series = addSeries(chart);
        Series second = addSeries(chart);
        // No renderer is looked up: the fixture has no render kit.
        chart.setRendererType(null);

        // Binding happens here: each series gets one point per model row, and the Integer 3 and
        // Double 7.5 come through as their own Number types.
        chart.encodeBegin(faces.fc);

        List points = series.getDataPoints();
        assertEquals(2, points.size());
        assertEquals(3, ChartAttributesHelper.getValue(points.get(0)).intValue());
        assertEquals(7.5, ChartAttributesHelper.getValue(points.get(1)).doubleValue(), 0);
        assertEquals("b", ChartAttributesHelper.getLegendCaption(points.get(1)));
        assertEquals(2, second.getDataPoints().size());
        // After binding, no "DATA_ROW" entry is left behind in the request map.
        assertNull(faces.fc.requestMap.get("DATA_ROW"));
    }

    @Test
    public void bindingWithoutFacesContextCallsGettersTheRowInherits()
    {
        Chart chart = new Chart();
        // The trailing braces make the row an anonymous subclass, so getAmount is declared on its
        // superclass, not on the row's own class.
        chart.setDataSource(new ListDataModel(Arrays.asList(new Row[] { new Row(new Integer(3), "a") { } })));
        chart.setDataMapping("value:amount");
        Series series = addSeries(chart);

        // Binding is called directly with a null FacesContext, outside any encode pass.
        SeriesHelper.bindSeries(null, series);

        assertEquals(3, ChartAttributesHelper.getValue(series.getDataPoints().get(0)).intValue());
    }

    @Test
    public void savedChartTreeRestoresAttributesAndExpressions() throws Exception
    {
        Chart chart = new Chart();
        chart.setChartType("pie");
        // Set as an expression, not a value; "skin" is only put in the request map after
        // restoring, so "dark" proves the expression itself was saved.
        chart.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(faces.fc, "#{skin}"));
        chart.setDataPointListener(UnificationHelper.createUnifiedMethodExpression(faces.fc, "#{listener.onPoint}", new Class[] { DataPointEvent.class }));
        // The rows are wrapped in an ArrayList before going into the model, and the restored chart
        // must again report two rows.
        chart.setDataSource(new ListDataModel(new ArrayList(Arrays.asList(new String[] { "x", "y" }))));
        addSeries(chart).setValue(new Integer(9));
        TickMark mark = new TickMark();
        mark.setType("major");
        chart.getChildren().add(mark);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The saved state goes through an ObjectOutputStream and back, so everything
        // processSaveState returns must be serializable.
        new ObjectOutputStream(bytes).writeObject(chart.processSaveState(faces.fc));
        Object state = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The restored tree is given the same children, a series then a tick mark, before
        // restoring; the assertions then read those very instances, so state is applied to
        // children that already exist.
        Chart restored = new Chart();
        Series series = addSeries(restored);
        TickMark restoredMark = new TickMark();
        restored.getChildren().add(restoredMark);
        restored.processRestoreState(faces.fc, state);

        faces.fc.requestMap.put("skin", "dark");
        Row listener = new Row(null, null);
        faces.fc.requestMap.put("listener", listener);
        assertEquals("pie", restored.getChartType());
        assertEquals("dark", restored.getStyleClass());
        assertEquals(9, series.getValue().intValue());
        assertEquals(2, restored.getDataSource().getRowCount());
        assertEquals("major", restoredMark.getType());
        // An event on the restored chart, with no data point, must reach the listener through the
        // restored method expression exactly once.
        restored.broadcast(new DataPointEvent(restored, series, null));
        assertEquals(1, listener.events.size());
    }

    @Test
    public void broadcastInvokesTheListenersOfTheEventChartAndItsParents()
    {
        Chart root = new Chart();
        Chart nested = new Chart();
        root.getChildren().add(nested);
        Row outer = new Row(null, null);
        Row inner = new Row(null, null);
        faces.fc.requestMap.put("outer", outer);
        faces.fc.requestMap.put("inner", inner);
        Class[] params = new Class[] { DataPointEvent.class };
        root.setDataPointListener(UnificationHelper.createUnifiedMethodExpression(faces.fc, "#{outer.onPoint}", params));
        nested.setDataPointListener(UnificationHelper.createUnifiedMethodExpression(faces.fc, "#{inner.onPoint}", params));

        // The event names the nested chart but is broadcast on the root; both listeners must run
        // once, and both record nested, the event's chart.
        root.broadcast(new DataPointEvent(nested, addSeries(nested), new DataPoint()));

        assertEquals(Arrays.asList(new Object[] { nested }), inner.events);
        assertEquals(Arrays.asList(new Object[] { nested }), outer.events);
    }
}
