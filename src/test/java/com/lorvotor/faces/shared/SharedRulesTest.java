/*
 * Unit tests in the fixture's FacesContext for the shared helpers. They cover the order in which
 * DataBindingHelper picks a value, how Chart's filtered child lists act on its real children, how
 * DataRepeater hides and restores a request-scoped row, and how HtmlChartClientEvents escapes
 * handlers and keeps them across saved state. The expr helper compiles EL text against faces.fc,
 * so each expression resolves from that context's request map.
 */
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

import org.junit.Rule;
import org.junit.Test;

/**
 * Rules the component jobs rest on.
 */
public class SharedRulesTest
{
    @Rule
    public final FacesFixture.Installed faces = new FacesFixture.Installed();

    private UnifiedValueExpression expr(String text)
    {
        return UnificationHelper.createUnifiedValueExpression(faces.fc, text);
    }

    @Test
    public void boundPropertyPrefersFieldThenExpressionThenDefault()
    {
        faces.fc.requestMap.put("type", "area");
        faces.fc.requestMap.put("flag", "false");
        // The field value PIE wins even though #{type} resolves to "area", and it is compared as
        // the text "pie".
        assertEquals("pie", DataBindingHelper.getBoundProperty(faces.fc, ChartType.PIE, expr("#{type}")));
        assertEquals("area", DataBindingHelper.getBoundProperty(faces.fc, (ChartType) null, expr("#{type}")));
        // #{missing} resolves to nothing, so the trailing default LINE is used.
        assertEquals("line", DataBindingHelper.getBoundProperty(faces.fc, (ChartType) null, expr("#{missing}"), ChartType.LINE));
        // The expression's text "false" is coerced to Boolean and wins over the default true.
        assertFalse(DataBindingHelper.getBoundProperty(faces.fc, (Boolean) null, expr("#{flag}"), true));
        // With no field, no expression and no default, a Float property reads 0.
        assertEquals(0F, DataBindingHelper.getBoundProperty(faces.fc, (Float) null, null), 0F);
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
        // Only one of the three mixed children is a Series, so the count is 1.
        assertEquals(1, chart.getSeriesCount());

        // Clearing the light list removes the Light from the chart's children, and adding to the
        // axis list appends to them: 3 - 1 + 1 = 3 children.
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
        faces.fc.requestMap.put("DATA_ROW", "outer");
        // Pushing hides "outer" under the same key while the inner row is current.
        DataRepeater.pushDataRow(faces.fc, "inner", "DATA_ROW");
        assertEquals("inner", expr("#{DATA_ROW}").getValue(faces.fc));
        DataRepeater.popDataRow(faces.fc, "DATA_ROW");
        assertEquals("outer", faces.fc.requestMap.get("DATA_ROW"));
    }

    @Test
    public void eventsListEscapesScriptsAndSurvivesState()
    {
        HtmlChartClientEvents events = new HtmlChartClientEvents();
        // The handler holds a quote, a backslash, CR LF and a closing script tag, each of which
        // must be escaped.
        events.setDataPointClicked("alert(\"a\\b\");\r\n</script>");
        events.setUnifiedValueExpression("initialize", expr("#{init}"));
        faces.fc.requestMap.put("init", "go()");

        HtmlChartClientEvents restored = new HtmlChartClientEvents();
        // The expression is evaluated only when the list is read, after the request map gained
        // "init", so it yields "go()".
        restored.restoreState(faces.fc, events.saveState(faces.fc));

        // Initialize comes before dataPointClicked; each quote becomes \", a backslash becomes \\,
        // CR LF becomes \r\n and "</" becomes "<\/", so the list cannot end a script block.
        assertEquals("\"initialize\",\"go()\",\"dataPointClicked\",\"alert(\\\"a\\\\b\\\");\\r\\n<\\/script>\"", restored.getEventsAsList());
    }
}
