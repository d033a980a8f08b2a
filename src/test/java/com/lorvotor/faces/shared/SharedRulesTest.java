package com.lorvotor.faces.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lorvotor.faces.chart.FacesFixture;
import com.lorvotor.faces.chart.component.Axis;
import com.lorvotor.faces.chart.component.Chart;
import com.lorvotor.faces.chart.component.Light;
import com.lorvotor.faces.chart.component.Series;
import com.lorvotor.faces.chart.component.html.HtmlChartClientEvents;
import com.lorvotor.faces.chart.enumeration.ChartType;
import com.lorvotor.faces.shared.component.DataRepeater;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import java.util.Arrays;

import javax.faces.component.UIComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Rules the component jobs rest on.
 */
public class SharedRulesTest
{
    private FacesFixture fc;

    @Before
    public void setUp()
    {
        fc = FacesFixture.install();
    }

    @After
    public void tearDown()
    {
        FacesFixture.uninstall();
    }

    private UnifiedValueExpression expr(String text)
    {
        return UnificationHelper.createUnifiedValueExpression(fc, text);
    }

    @Test
    public void boundPropertyPrefersFieldThenExpressionThenDefault()
    {
        fc.requestMap.put("type", "area");
        fc.requestMap.put("flag", "false");
        assertEquals("pie", DataBindingHelper.getBoundProperty(fc, ChartType.PIE, expr("#{type}")));
        assertEquals("area", DataBindingHelper.getBoundProperty(fc, (ChartType) null, expr("#{type}")));
        assertEquals("line", DataBindingHelper.getBoundProperty(fc, (ChartType) null, expr("#{missing}"), ChartType.LINE));
        assertFalse(DataBindingHelper.getBoundProperty(fc, (Boolean) null, expr("#{flag}"), true));
        assertEquals(0F, DataBindingHelper.getBoundProperty(fc, (Float) null, null), 0F);
        // The mended Chart getter reads its binding while the field is unset.
        Chart chart = new Chart();
        chart.setUnifiedValueExpression("ajaxEnabled", expr("#{flag}"));
        assertFalse(chart.isAjaxEnabled());
    }

    @Test
    public void templateChildrenActOnlyOnFilteredChildren()
    {
        Chart chart = new Chart();
        Axis axis = new Axis();
        Series series = new Series();
        Light light = new Light();
        chart.getChildren().addAll(Arrays.asList(new UIComponent[] { axis, series, light }));
        assertEquals(1, chart.getSeriesCount());

        chart.getLights().clear();
        chart.getAxes().add(new Axis());

        assertEquals(3, chart.getChildCount());
        assertSame(axis, chart.getChildren().get(0));
        assertSame(series, chart.getChildren().get(1));
        assertNull(light.getParent());
    }

    @Test
    public void popDataRowRestoresThePreviousValue()
    {
        fc.requestMap.put("DATA_ROW", "outer");
        DataRepeater.pushDataRow(fc, "inner", "DATA_ROW");
        assertEquals("inner", expr("#{DATA_ROW}").getValue(fc));
        DataRepeater.popDataRow(fc, "DATA_ROW");
        assertEquals("outer", fc.requestMap.get("DATA_ROW"));
    }

    @Test
    public void eventsListEscapesScriptsAndSurvivesState()
    {
        HtmlChartClientEvents events = new HtmlChartClientEvents();
        events.setDataPointClicked("alert(\"a\\b\");\r\n</script>");
        events.setUnifiedValueExpression("initialize", expr("#{init}"));
        fc.requestMap.put("init", "go()");

        HtmlChartClientEvents restored = new HtmlChartClientEvents();
        restored.restoreState(fc, events.saveState(fc));

        assertEquals("\"initialize\",\"go()\",\"dataPointClicked\",\"alert(\\\"a\\\\b\\\");\\r\\n<\\/script>\"", restored.getEventsAsList());
    }
}
