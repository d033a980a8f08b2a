/*
 * Builds a renderable scene from a chart component tree. It flattens the root chart and its nested
 * charts into a depth-first list and keeps per-chart, per-axis and per-series state in maps keyed
 * by the model objects. The constructor runs a fixed pipeline: legend population, recursive
 * rectangle layout, viewer and axis collection, axis ranging and categorising, grid shrinking and
 * alignment, and finally plotting through ScenePlotter into each viewer's node tree. The order
 * matters because AxisState caches its tick marks on first use, so ranges and category flags must
 * be final before layoutGrids runs; render then hands every viewer to a renderer.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.component.Axis;
import com.lorvotor.faces.chart.component.Caption;
import com.lorvotor.faces.chart.component.Chart;
import com.lorvotor.faces.chart.component.GridLine;
import com.lorvotor.faces.chart.component.ISeriesBase;
import com.lorvotor.faces.chart.component.ISeriesGroup;
import com.lorvotor.faces.chart.component.Legend;
import com.lorvotor.faces.chart.component.LegendItem;
import com.lorvotor.faces.chart.component.Light;
import com.lorvotor.faces.chart.component.Mark;
import com.lorvotor.faces.chart.component.Series;
import com.lorvotor.faces.chart.component.TickMark;
import com.lorvotor.faces.chart.enumeration.AxisType;
import com.lorvotor.faces.chart.enumeration.ChartType;
import com.lorvotor.faces.chart.enumeration.ProjectionType;
import com.lorvotor.faces.chart.enumeration.SeriesGroupType;
import com.lorvotor.faces.chart.geometry.Rectangle2i;
import com.lorvotor.faces.chart.geometry.Vector3f;
import com.lorvotor.faces.chart.helper.AxisHelper;
import com.lorvotor.faces.chart.helper.ChartHelper;
import com.lorvotor.faces.chart.helper.LegendHelper;
import com.lorvotor.faces.chart.helper.SeriesHelper;
import com.lorvotor.faces.chart.helper.TraceHelper;
import com.lorvotor.faces.chart.renderkit.awt.TextSize;
import com.lorvotor.faces.shared.component.html.Length;
import com.lorvotor.faces.shared.component.html.Style;
import com.lorvotor.faces.shared.enumeration.Position;
import com.lorvotor.faces.shared.helpers.TemplateIterator;
import com.lorvotor.faces.shared.helpers.css.CssStyleHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * The Chart reification
 */
public class Scene {
	
	//Faces Serialization Constant
	private static final long serialVersionUID = 1L;
	
	//The View Palette Instance
	private Palette palette;
	
	// rootchart
	private Chart rootChart;
	
	// flattened model
	private Map chartMap;
	/**
	 * AxisState per Axis, created on demand by getAxisState; the shared fallback axes get entries
	 * here too.
	 */
	private Map axisMap;
	/**
	 * SeriesState per Series; getSeriesState fills it for every series in one pass on first use.
	 */
	private Map seriesMap;
	/**
	 * Charts in depth-first pre-order, with the root first and each nested Chart before its own
	 * children; built once by getChartList and reused by every loop.
	 */
	private List chartList;
	
	// fallbacks for while rendering
	private Axis[] fallbackAxis;
	
	/**
	 * Only gates the TraceHelper.info calls in autoFillLegends and alignGrids.
	 */
	private boolean verbose = false;

	/**
	 * Creates rendering information based on the root of the chart model
	 * @param rootChart model entity
	 */
	
	public Scene(Chart rootChart) {
		// Must be assigned first, because getChartList starts its walk from rootChart and caches
		// the result.
		this.rootChart = rootChart;
		
		// Prepare the list of linearly ordered charts
		// from the root chart and all sub charts
		getChartList();
		
		// Auto fill all series linked legends
		// that have auto mode enabled.
		autoFillLegends();
		
		// Establish bounds and layout grid
		// and auto layout as deep as possible,
		// prior to dynamic populating axes.
		layoutChart(rootChart, null);

		// Create a viewer with its axes and lights for every chart
		Iterator it = getChartList().iterator();
		// Each chart gets its viewer only once; the null check keeps an existing viewer and its
		// axes untouched.
		while (it.hasNext()) {
			Chart chart = (Chart)it.next();
			ChartState chartState = getChartState(chart);
			
			// Viewer
			if (chartState.viewer == null) {
				// create viewer
				chartState.viewer = new Viewer();
				// Projection, rotation and perspective are read from the chart model; layoutGrids
				// later relies on the projection type to choose between 2D and 3D grid handling.
				chartState.viewer.setProjectionType(ChartHelper.getProjectionType(chart));
				chartState.viewer.setRotation(ChartHelper.getRotation(chart));
				chartState.viewer.setPerspective(ChartHelper.getPerspective(chart));
				
				// collect the axes of all descendant series
				chartState.axes = new HashSet();
				// A HashSet keeps an axis that several series share counted once. Series without
				// an axis of some type resolve to the single fallback axis of that type, which
				// getAxisState marks invisible, so layoutGrids skips it.
				Iterator jt = SeriesHelper.getDescendantSeries(chart).iterator();
				while (jt.hasNext()) {
					Series series = (Series)jt.next();
					chartState.axes.add(SeriesHelper.getAxis(series, AxisType.X, getFallbackAxis(AxisType.X)));
					chartState.axes.add(SeriesHelper.getAxis(series, AxisType.Y, getFallbackAxis(AxisType.Y)));
					chartState.axes.add(SeriesHelper.getAxis(series, AxisType.Z, getFallbackAxis(AxisType.Z)));
				}
				
				// lights
				Iterator lightIterator = ChartHelper.getLights(chart).iterator();
				while (lightIterator.hasNext()) {
					Light modelLight = (Light)lightIterator.next();
					LightNode sceneLight = new LightNode();
					sceneLight.setLight(modelLight);
					chartState.viewer.getLights().add(sceneLight);
				}
				// Default lights are added only when the chart declares none and is not TWOD, so
				// flat charts stay unlit.
				if (chartState.viewer.getLights().isEmpty()) {
					// add default lights if we are not two dimensional
					if (chartState.viewer.getProjectionType() != ProjectionType.TWOD) {
						chartState.viewer.setLights(LightNode.getDefaultLights());
					}
				}
			}
		}
		
		// Data range inquiry and measurement based
		// Size determination and layout
		//   Set element size limits
		//   Axis range auto population
		//   Estimate space for captions rotational layout
		
		// initialize grid rectangle with outer pane rectangle
		Iterator it1 = getChartList().iterator();
		while (it1.hasNext()) {
			Chart chart = (Chart)it1.next();
			ChartState chartState = getChartState(chart);
			// A fresh copy is needed because layoutYAxis, layoutXAxis and alignGrids shrink
			// gridRectangle in place, while paneRectangle must keep its content bounds as the
			// alignment anchor.
			chartState.gridRectangle = new Rectangle2i(chartState.paneRectangle.getContentRectangle());
		}
		
		// auto range and categorise axes
		autoRangeAxes();
		// The category flag also changes tick mark spacing, so it too must be set before
		// layoutGrids triggers the tick mark cache.
		categoriseAxes();
		
		// Layout variable grid rectangles
		// to minimize wasted plot space
		layoutGrids();

		// create a scene plotter for this scene
		ScenePlotter plotter = new ScenePlotter(this);
		
		// Plot every chart model object
		// into its viewer
		Iterator it2 = getChartList().iterator();
		// The node tree per chart is: rectangle, then legend and caption, then paneRectangle (only
		// when the chart has series), then grids and axes, then an unstyled grid rectangle holding
		// the series. Without series, grids and axes go straight under rectangle.
		while (it2.hasNext()) {
			Chart chart = (Chart)it2.next();
			ChartState chartState = getChartState(chart);
			
			// set the viewer's viewport
			chartState.viewer.setViewport(new Viewport(chartState.gridRectangle));
			
			// plot the whole
			chartState.viewer.getChildren().add(chartState.rectangle);
			
			// base plate
			NodeList list = chartState.rectangle.getChildren();
			List seriesList = SeriesHelper.getDescendantSeries(chart);
			
			// legend fitting
			plotter.plotChartLegend(chart, chartState, list);
			
			// caption fitting
			plotter.plotChartCaption(chart, chartState, list);
			
			// grid rectangle
			if (seriesList.size() > 0) {
				list.add(chartState.paneRectangle);
				// From here on, grids, axes and series nest inside the pane.
				list = chartState.paneRectangle.getChildren();
			}
			
			// grids
			plotter.plotChartGrids(chart, chartState, list);
			
			// axes
			plotter.plotChartAxes(chart, chartState, list);
			
			// plot chart charts
			StyledRectangle gridRectangle = new StyledRectangle(chartState.gridRectangle,null);
			// An unstyled rectangle at the final grid bounds holds the plotted series.
			list.add(gridRectangle);
			list = gridRectangle.getChildren();
			plotter.plotChartSeries(chart, chartState, list);
		}
		
	}
	
	/**
	 * Marks X and Z axes as category axes; Y axes are never marked. A null axis is ignored, and an
	 * axis already flagged returns early, so repeated calls for shared axes are cheap.
	 */
	private void categoriseAxis(Axis axis, Series series) {
		if (axis == null) return;
		AxisState axisState = getAxisState(axis);
		if (axisState.category) return;
		AxisType axisType = AxisHelper.getAxisType(axis);
		if (axisType == AxisType.X || axisType == AxisType.Z) {
			axisState.category = true;
		}
	}

	/**
	 * Places child against one edge of parent and shrinks parent in place so later children fit in
	 * what remains. Example: parent (0,0,640,480), 100x20 child at TOP moves to (270,0) and parent
	 * becomes y=20, h=460. BOTTOM and RIGHT only reduce h or w. Any other position leaves both
	 * unchanged.
	 */
	private void adjust(Rectangle2i parent, StyledRectangle child, Position childPosition) {
		int left = parent.x;
		int bottom = parent.y + parent.h;
		int right = parent.x + parent.w;
		int top = parent.y;
		
		if (childPosition == Position.LEFT) {
			// LEFT centres the child vertically, then moves parent.x past the child's right edge
			// while the right edge stays fixed.
			child.moveTo(left, (top + bottom - child.getBoundsRectangle().h) / 2);
			parent.x = child.getBoundsRectangle().x + child.getBoundsRectangle().w;
			parent.w = right - parent.x;
		}
		if (childPosition == Position.BOTTOM) {
			child.moveTo((left + right - child.getBoundsRectangle().w) / 2, bottom - child.getBoundsRectangle().h);
			parent.h -= child.getBoundsRectangle().h;
		}
		if (childPosition == Position.RIGHT) {
			child.moveTo(right - child.getBoundsRectangle().w, (top + bottom - child.getBoundsRectangle().h) / 2);
			parent.w -= child.getBoundsRectangle().w;
		}
		if (childPosition == Position.TOP) {
			child.moveTo((left + right - child.getBoundsRectangle().w) / 2, top);
			parent.y = child.getBoundsRectangle().y + child.getBoundsRectangle().h;
			parent.h = bottom - parent.y;
		}
	}
	
	/**
	 * Each viewer is rendered in chart list order, root first, and renderer.end is called once
	 * after all of them.
	 */
	public void render(Renderer renderer) {
		Iterator it = getChartList().iterator();
		while (it.hasNext()) {
			Chart chart = (Chart)it.next();
			ChartState chartState = getChartState(chart);
			renderer.renderViewer(chartState.viewer);
		}
		
		renderer.end();
	}

	public Chart getRootChart() {
		return rootChart;
	}

	/**
	 * Created on first use and kept for the rest of this scene.
	 */
	public Palette getPalette() {
		if (palette == null)
			palette = Palette.getPalette();
		return palette;
	}

	/**
	 * Derived data for one axis. The category flag comes from categoriseAxes, and visible is false
	 * only for fallback axes. Grid lines and tick marks are generated lazily from the axis range
	 * and then cached.
	 */
	public static class AxisState {
		// Flags
		boolean category;
		boolean visible;
		
		// Cached Values
		AxisType type;
		
		// Back Reference
		Axis axis;
		
		// Caption Rectangle
		// In case we want to control this
		// individually from another through
		// mechanism like anchor.
		StyledRectangle captionRectangle;
		
		// Value collections implementation
		// to reduce live storage.
		private List gridLines;
		private List tickMarks;
		
		/**
		 * Returns null when auto grid lines are off. Otherwise it builds the list once; later
		 * changes to the axis range are not reflected. With min 3, max 97 and a step of 10, min
		 * becomes 10 and max 90, giving nine lines from 10 to 90.
		 */
		public List getGridLines() {
			if (!axis.isAutoGridLines()) return null;
			
			if (gridLines == null && axis.isAutoGridLines()) {
				gridLines = new ArrayList();
				double min = axis.getMinimumValue();
				double max = axis.getMaximumValue();
				// An empty range yields an empty list, which stays cached, and avoids a zero range
				// in the step computation.
				if (min == max) return gridLines;
				double base = axis.getBase();
				// adjust min, max and step
				double range = AxisHelper.getNiceNumber(base, max - min, false);
				double step = AxisHelper.getNiceNumber(base, range / 9.0, true);
				// Category axes step by at least 1 and drop the last position. For example, min 0,
				// max 5 and step 1 yields lines at 0 through 4.
				if (category) {
					step = Math.max(step, 1.0);
					min = Math.ceil(min / step) * step;
					max = Math.floor(max / step) * step - 1.0; 
				} else {
					min = Math.ceil(min / step) * step;
					max = Math.floor(max / step) * step;
				}
				// The half-step slack keeps the final value from being lost to floating point
				// accumulation.
				for (double v = min; v < max + 0.5 * step; v += step) {
					Mark mark = new GridLine();
					mark.setParent(axis);
					mark.setValue((float)v);
					gridLines.add(mark);
				}
			}
			return gridLines;
		}
		
		/**
		 * Same range and step logic as getGridLines, but each mark also gets a caption formatted
		 * in the application's locale. It returns null when auto tick marks are off, and then
		 * callers fall back to the axis's TickMark children.
		 */
		public List getTickMarks() {
			if (!axis.isAutoTickMarks()) return null;
			
			if (tickMarks == null && axis.isAutoTickMarks()) {
				tickMarks = new ArrayList();
				double min = axis.getMinimumValue();
				double max = axis.getMaximumValue();
				if (min == max) return tickMarks;
				double base = axis.getBase();
				// adjust min, max and step
				double range = AxisHelper.getNiceNumber(base, max - min, false);
				double step = AxisHelper.getNiceNumber(base, range / 9.0, true);
				if (category) {
					step = Math.max(step, 1.0);
					min = Math.ceil(min / step) * step;
					max = Math.floor(max / step) * step - 1.0;
				} else {
					min = Math.ceil(min / step) * step;
					max = Math.floor(max / step) * step;
				}
				// Uses the application's default locale inside a Faces request and the JVM default
				// otherwise. If the application reports no locale, the default NumberFormat is
				// used.
				Locale locale = null;
				FacesContext context = FacesContext.getCurrentInstance();
				if (context == null) {
					locale = Locale.getDefault();
				} else {
					locale = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();
				}
				NumberFormat numberFormat = (locale != null) ? NumberFormat.getInstance(locale) : null;
				if (numberFormat == null) {
					numberFormat = NumberFormat.getInstance();
				}
				// The digit count is minus the floor of AxisHelper.log(base, step), clamped at
				// zero. A log of -0.3 gives 1 digit, and a log of 1.3 gives 0 digits.
				numberFormat.setMaximumFractionDigits((int)Math.max(-Math.floor(AxisHelper.log(base, step)), 0));
				// On category axes marks start floor(step/2) in. Step 1 adds nothing, and step 4
				// shifts every mark by 2.
				for (double v = min + (category ? Math.floor(0.5 * step) : 0.0); v < max + 0.5 * step; v += step) {
					Mark mark = new TickMark();
					mark.setParent(axis);
					mark.setValue((float)v);
					mark.setTickCaption(numberFormat.format(v));
					tickMarks.add(mark);
				}
			}
			return tickMarks;
		}
	}
	
	/**
	 * Layout and plotting state for one chart, created for every chart at once by getChartState.
	 */
	public static class ChartState {
		// Viewer stuff
		Viewer viewer;
		
		// Level of details styled rectangles
		StyledRectangle rectangle;   // faded background including base plates
		/**
		 * Its content rectangle bounds the grid and is the anchor that alignGrids compares across
		 * charts.
		 */
		StyledRectangle paneRectangle;  // main surface
		/**
		 * Starts as a copy of the pane content and is shrunk by axis label space and alignment.
		 */
		Rectangle2i gridRectangle;   // grid rectangle
		
		// All axes belonging to this chart.
		// Do not query the model.
		Set axes;
		
		// Grid relationships
		boolean majorLeft;
		/**
		 * Set by layoutGrids: all three are true for TWOD charts; otherwise each is the viewer's
		 * front-facing test for the back face of that dimension.
		 */
		boolean majorBottom;
		boolean majorFar;
		
		// Legend Specifics
		LegendState legendState;
		
		// Sub rectangles
		StyledRectangle captionRectangle;
		
	}
	
	/**
	 * Measured legend table: one row per optional header plus one per legend item.
	 */
	public static class LegendState {
		// Legend rectangle
		StyledRectangle rectangle; 
		
		// List of strings representing
		// csv values of legend body
		// atomically stored per legend item
		// index 0 is the header when headers are set
		List[] rows;
		
		// calculated layout sizes
		float[] row_height;
		/**
		 * Column 0 is the sample column; text columns start at index 1.
		 */
		float[] col_width;
		
		// style data
		Style[] styles;
		Style[] sampleStyles;
		
		// layout data
		float col_padding = 2;
	}

	
	
	/**
	 * The depth slot a series occupies along Z, from back to front.
	 */
	class SeriesState {
		// Cached back/front values
		float back;
		float front;
	}

	/**
	 * The first call walks every chart from back 0 and records all series. A series not reached
	 * from any chart yields null.
	 */
	public SeriesState getSeriesState(Series series) {
		if (seriesMap == null) {
			seriesMap = new HashMap();
			Iterator it = getChartList().iterator();
			while (it.hasNext()) {
				Chart chart = (Chart)it.next();
				getSeriesFront(chart, 0);
			}
		}
		return (SeriesState)seriesMap.get(series);
	}
	
	/**
	 * Returns the front reached after placing seriesBase at depth back. In an OVERLAY group,
	 * children are stacked one after another: three series get [0,1], [1,2] and [2,3], and the
	 * group returns 3. Other group types start every child at the same back: each gets [0,1], and
	 * the group returns 1.
	 */
	private float getSeriesFront(ISeriesBase seriesBase, float back) {
		float front = back;
		if (seriesBase instanceof ISeriesGroup) {
			ISeriesGroup seriesGroup = (ISeriesGroup)seriesBase;
			SeriesGroupType seriesGroupType = SeriesHelper.getSeriesGroupType(seriesBase);
			Iterator it = new TemplateIterator(((UIComponent)seriesGroup).getChildren(), ISeriesBase.class);
			while (it.hasNext()) {
				ISeriesBase child = (ISeriesBase)it.next();
				if (seriesGroupType == SeriesGroupType.OVERLAY) {
					front = getSeriesFront(child, front);
				} else {
					front = Math.max(front, getSeriesFront(child, back));
				}
			}
		}
		if (seriesBase instanceof Series) {
			// A series always spans exactly one unit, overriding any value from the group branch.
			front = back + 1.0f;
			SeriesState seriesState = new SeriesState();
			seriesState.back = back;
			seriesState.front = front;
			seriesMap.put(seriesBase, seriesState);
		}
		return front;
	}

	/**
	 * Creates state on first request. Visibility is decided by identity with the shared fallback
	 * axis of the same type.
	 */
	public AxisState getAxisState(Axis axis) {
		if (axisMap == null) {
			axisMap = new HashMap();
		}
		AxisState axisState = (AxisState)axisMap.get(axis);
		if (axisState == null) {
			axisState = new AxisState();
			axisState.axis = axis;
			axisState.category = false;
			axisState.type = AxisHelper.getAxisType(axis);
			axisState.visible = axis != getFallbackAxis(axisState.type);
			axisMap.put(axis, axisState);
		}
		return axisState;
	}
	
	// Return state of the given chart
	private ChartState getChartState(Chart chart) {
		// The map is filled for every listed chart in one go; a chart outside the list yields
		// null.
		if (chartMap == null) {
			chartMap = new HashMap();
			Iterator it = getChartList().iterator();
			while (it.hasNext()) {
				Chart child = (Chart)it.next();
				chartMap.put(child, new ChartState());
			}
		}
		return (ChartState)chartMap.get(chart);
	}
	
	private List getChartList() {
		// Built once; charts added to the tree afterwards are not picked up.
		if (chartList == null) {
			chartList = new ArrayList();
			appendChartList(rootChart);
		}
		return chartList;
	}
	
	/**
	 * Only direct Chart children are followed, so a chart nested inside another kind of component
	 * is not reached.
	 */
	private void appendChartList(Chart chart) {
		if (chart != null) {
			chartList.add(chart);
			Iterator it = chart.getChildren().iterator();
			while (it.hasNext()) {
				UIComponent component = (UIComponent)it.next();
				if (component instanceof Chart) {
					appendChartList((Chart)component);
				}
			}
		}
	}
	
	/**
	 * Lays out one chart and recurses into its nested charts, each placed in its parent's pane
	 * content. The root uses a 640x480 container. Legend and caption are sized before the pane so
	 * auto layout can carve their space off the pane edges.
	 */
	private void layoutChart(Chart chart, Rectangle2i container) {
		if (container == null) {
			container = new Rectangle2i(0, 0, 640, 480);
		}
		
		// create a baseline chart state
		ChartState chartState = getChartState(chart);

		// expand some roam for the base plates
		Style chartStyle = getPalette().getObjectStyle(chart);
		// Left or top alone only place the root chart on the page, so it keeps the container's
		// size.
		if (chart == getRootChart() && chartStyle != null) {
			// Cloned so the palette's shared style is not changed. Left and top are cleared when
			// no width or right (height or bottom) is set.
			chartStyle = (Style)CssStyleHelper.clone(chartStyle);
			if (chartStyle.width == null && chartStyle.right == null)
				chartStyle.left = null;
			if (chartStyle.height == null && chartStyle.bottom == null)
				chartStyle.top = null;
		}
		// The root is then forced to the origin regardless of its style offsets.
		chartState.rectangle = new StyledRectangle(container, chartStyle);
		// EXTERNAL ALIGNMENT
		if (chart == getRootChart())
			chartState.rectangle.moveTo(0, 0);
		
		// Legend fitting
		// expand some roam for legend fitting
		// it will yank bites off this content rectangle
		layoutChartLegend(chart, chartState);
		
		// Caption fitting
		// expand some roam for caption fitting
		// it will yank bites off this content rectangle
		layoutChartCaption(chart, chartState);
			
		//compute grid rectangle
		Rectangle2i paneRectangle = new Rectangle2i(chartState.rectangle.getContentRectangle());
		// The caption is carved off before the legend, and each is taken from the pane's remaining
		// edges. Position.valueOf throws IllegalArgumentException for a position string that is
		// not a Position constant.
		if (chart.isAutoLayout()) {
			if (chart.getCaption() != null)
				adjust(paneRectangle, chartState.captionRectangle, Position.valueOf(chart.getCaption().getPosition()));
			if (chart.getLegend() != null)
				adjust(paneRectangle, chartState.legendState.rectangle, Position.valueOf(chart.getLegend().getPosition()));
			chartState.paneRectangle = new StyledRectangle();
			// A chart without series gets no paneStyle, so its pane has no visible styling.
			if (chart.getSeriesCount() != 0) {
				chartState.paneRectangle.setBoundsRectangle(chartState.rectangle.getContentRectangle(), paneRectangle, getPalette().getObjectStyle(chart, "paneStyle"));
			} else {
				chartState.paneRectangle.setBoundsRectangle(chartState.rectangle.getContentRectangle(), paneRectangle, null);
			}
		} else {
			// Without auto layout the pane fills the whole content area and ignores legend and
			// caption space.
			chartState.paneRectangle = new StyledRectangle(chartState.rectangle.getContentRectangle(), getPalette().getObjectStyle(chart, "paneStyle"));
		}
		
		Iterator it = chart.getChildren().iterator();
		while (it.hasNext()) {
			UIComponent component = (UIComponent)it.next();
			if (component instanceof Chart) {
				// The child's container is this chart's pane content, so nested charts sit inside
				// the parent pane.
				Rectangle2i childRectangle = chartState.paneRectangle.getContentRectangle();
				layoutChart((Chart)component, childRectangle);
			}
		}
	}

	/**
	 * In auto layout the caption rectangle is sized to its text bounds in the caption font.
	 * Otherwise it is given the full chart content rectangle.
	 */
	private void layoutChartCaption(Chart chart, ChartState chartState) {
		if (chart.getCaption() == null) {
			chartState.captionRectangle = null;
			return;
		}

		Caption caption = chart.getCaption();
		Style cssStyle = getPalette().getObjectStyle(caption);
		
		if (chart.isAutoLayout()) {
			TextSize textSize = new TextSize();
			textSize.setFont(cssStyle);
			Rectangle2i rc = textSize.getStringBounds(chart.getCaption().getCaption());
			Rectangle2i content = new Rectangle2i(0, 0, rc.w, rc.h);
			chartState.captionRectangle = new StyledRectangle().setContentRectangle(chartState.rectangle.getContentRectangle(), content, cssStyle);
		} else {
			chartState.captionRectangle = new StyledRectangle(chartState.rectangle.getContentRectangle(), cssStyle);
		}
	}
	
	private double getLength(Length length) {
		// A missing length counts as zero space.
		return length != null ? length.getValue() : 0;
	}

	/**
	 * Splits on commas and trims each part. Null gives null; "a, b" gives [a, b]; "" gives one
	 * empty string; trailing empty parts are dropped, so "a,b," gives [a, b].
	 */
	private static List csvToList(String string) {
		List ret = null;
		String[] strings = (string != null) ? string.split(",") : null;
		if (strings != null) {
			ret = new ArrayList();
			for (int i = 0; i < strings.length; i++) {
				ret.add(strings[i].trim());
			}
		}
		
		return ret;
	}
	
	/**
	 * Measures the legend as a table: column 0 holds samples and the later columns hold the
	 * comma-separated texts. The row height is the tallest text plus vertical style space. It then
	 * sizes the legend rectangle from the summed cells in auto layout, or fills the chart content
	 * otherwise.
	 */
	private void layoutChartLegend(Chart chart, ChartState chartState) {
		Legend legend = chart.getLegend();
		if (legend == null) {
			chartState.legendState = null;
			return;
		}
		LegendState legendState = new LegendState();
		TextSize textSize = new TextSize();
		List headers = csvToList(legend.getHeaders());
		int row = 0;
		// One row per legend item, plus one for headers when any are given.
		int row_cnt = LegendHelper.getItemsCount(legend);
		if (headers != null && headers.size() > 0)
			row_cnt++;
		int col = 0;
		// The starting column count is one sample column plus the header columns; wider item rows
		// raise it in the loop below.
		int col_cnt = 1 + (headers != null ? headers.size() : 0);

		legendState.rows = new List[row_cnt];
		legendState.styles = new Style[row_cnt];
		legendState.sampleStyles = new Style[row_cnt];
		
		if (headers != null && headers.size() > 0) {
			legendState.rows[row] = headers;
			legendState.styles[row] = getPalette().getStyle(legend.getHeaderStyleClass());
			legendState.sampleStyles[row] = null;
			row++;
		}
		// The arrays were sized from LegendHelper.getItemsCount, so the LegendItem children
		// iterated here must not outnumber that count.
		Iterator it = new TemplateIterator(legend.getChildren(), LegendItem.class);
		while (it.hasNext()) {
			LegendItem legendItem = (LegendItem)it.next();
			legendState.rows[row] = csvToList(legendItem.getColumns());
			legendState.styles[row] = getPalette().getStyle(LegendHelper.getItemStyleClass(legendItem));
			legendState.sampleStyles[row] = getPalette().getStyle(LegendHelper.getItemSampleStyleClass(legendItem));
			col_cnt = Math.max(col_cnt, 1 + legendState.rows[row].size());
			row++;
		}
		
		legendState.row_height = new float[row_cnt];
		legendState.col_width = new float[col_cnt];
		for (row = 0; row < row_cnt; row++) {
			Style style = legendState.styles[row];
			// TODO honor styles
			double bs = getLength(style.getMarginBottom()) + getLength(style.getPaddingBottom()) + getLength(style.getBorderWidth()); 
			double ts = getLength(style.getMarginTop()) + getLength(style.getPaddingTop()) + getLength(style.getBorderWidth());
			col = 1;
			legendState.row_height[row] = 0;
			textSize.setFont(style);
			Iterator columnIterator = legendState.rows[row].iterator();
			while (columnIterator.hasNext()) {
				String string = (String)columnIterator.next();
				if (string != null) {
					Rectangle2i rc = textSize.getStringBounds(string);
					legendState.row_height[row] = Math.max(legendState.row_height[row], rc.h);
					legendState.col_width[col] = Math.max(legendState.col_width[col], rc.w);
				}
				col++;
			}
			// The sample column is at least 1.6 times the tallest text row before style space is
			// added. A 12-pixel row needs a sample column of 19.2.
			legendState.col_width[0] = Math.max(legendState.col_width[0], 1.6f * legendState.row_height[row]);
			legendState.row_height[row] += bs + ts;
		}
		
		// chart space
		// notice that legend content space is defined by the separate legend cell size
		// used for layout the rows and columns strings
		// on top of that we have an additional legend margin space comprising stuff like borders, padding and
		// margin of the legend element itself
		if (chart.isAutoLayout()) {
			float left_space = 0;
			float right_space = 0;
			for (row = 0; row < row_cnt; row++) {
				Style style = legendState.styles[row];
				left_space = (float)Math.max(left_space, getLength(style.getMarginLeft()) + getLength(style.getPaddingLeft()) + getLength(style.getBorderWidth()));
				right_space = (float)Math.max(right_space, getLength(style.getMarginRight()) + getLength(style.getPaddingRight()) + getLength(style.getBorderWidth()));
			}
			float width = (col_cnt - 1) * legendState.col_padding + left_space + right_space;
			for (col = 0; col < col_cnt; col++) {
				width += legendState.col_width[col];
			}
			float height = 0;
			for (row = 0; row < row_cnt; row++) {
				height += legendState.row_height[row];
			}
			// Both sizes are rounded up so text never gets clipped by truncation.
			Rectangle2i content = new Rectangle2i(0, 0, (int)Math.ceil(width), (int)Math.ceil(height));
			legendState.rectangle = new StyledRectangle();
			legendState.rectangle.setContentRectangle(chartState.rectangle.getContentRectangle(), content, getPalette().getObjectStyle(legend));
		} else {
			legendState.rectangle = new StyledRectangle(chartState.rectangle.getContentRectangle(), getPalette().getObjectStyle(legend));
		}
		
		// remember legend state
		chartState.legendState = legendState;
	}

	/**
	 * Sets the major face flags for every chart. It then reserves axis label space only in 2D
	 * charts that have series: first Y labels on the left and top, then aligning left edges, then
	 * X labels on height, then aligning the y edges. Charts with other projections keep their full
	 * grid rectangle.
	 */
	private void layoutGrids() {
		List chartList = new ArrayList();
		Iterator it = getChartList().iterator();
		while (it.hasNext()) {
			Chart chart = (Chart)it.next();
			ChartState chartState = getChartState(chart);
			Viewer viewer = chartState.viewer;
			if (viewer.getProjectionType() == ProjectionType.TWOD) {
				chartState.majorLeft = true;
				chartState.majorBottom = true;
				chartState.majorFar = true;
				if (chart.getSeriesCount() > 0) {
					chartList.add(chart);
				}
			} else {
				chartState.majorLeft = viewer.isFrontFacing(new Vector3f(-0.5f, 0, 0), Vector3f.PX);
				chartState.majorBottom = viewer.isFrontFacing(new Vector3f(0, -0.5f, 0), Vector3f.PY);
				chartState.majorFar = viewer.isFrontFacing(new Vector3f(0, 0, -0.5f), Vector3f.PZ);
			}
		}
		
		if (chartList.isEmpty()) return;
		// With a single chart there is nothing to align, and the null makes alignGrids return at
		// once.
		Chart[] chartArray = chartList.size() > 1 ? (Chart[])chartList.toArray(new Chart[chartList.size()]) : null;
		
		// viewers measurement and layout for axes
		Iterator it1 = chartList.iterator();
		while (it1.hasNext()) {
			Chart chart = (Chart)it1.next();
			ChartState chartState = getChartState(chart);
			Iterator jt = chartState.axes.iterator();
			while (jt.hasNext()) {
				Axis axis = (Axis)jt.next();
				AxisState axisState = getAxisState(axis);
				if (axisState.visible && axisState.type == AxisType.Y)
					layoutYAxis(chartState, axis);
			}
		}
		// Left alignment must follow Y layout, because Y labels move the left edge that it
		// compares.
		alignGrids(chartArray, new LeftGridAligner());
		
		// viewers measurement and layout for axes
		Iterator it2 = chartList.iterator();
		while (it2.hasNext()) {
			Chart chart = (Chart)it2.next();
			ChartState chartState = getChartState(chart);
			Iterator jt = chartState.axes.iterator();
			while (jt.hasNext()) {
				Axis axis = (Axis)jt.next();
				AxisState axisState = getAxisState(axis);
				if (axisState.visible && axisState.type == AxisType.X)
					layoutXAxis(chartState, axis);
			}
		}
		alignGrids(chartArray, new BottomGridAligner());
	}
	
	
	/**
	 * Shrinks the grid height by the height of the text "Zy" in the axis font, plus 1. When no
	 * tick marks exist only the 1 is taken. Only h changes, so y stays put.
	 */
	private void layoutXAxis(ChartState chartState, Axis axis) {
		// TODO font style
		AxisState axisState = getAxisState(axis);
		List tickMarks = axisState.getTickMarks();
		int height = 0;
		Iterator tickMarksIter = null;
		//If auto tickmarks are enabled, use internally generated tickmarks
		//otherwise, user defined tickmarks are used
		if (tickMarks == null) {
			// With auto tick marks off, getTickMarks returns null and the axis's own TickMark
			// children are used.
			tickMarksIter = new TemplateIterator(axis.getChildren(), TickMark.class);
		} else {
			tickMarksIter = tickMarks.iterator();
		}
		boolean tickMarksEmpty = true;
		if (tickMarksIter.hasNext())
			tickMarksEmpty = false;
		
		if (!tickMarksEmpty) {
			TextSize textSize = new TextSize();
			textSize.setFont(getPalette().getObjectStyle(axis));
			height = (int)textSize.getStringHeight("Zy");
		}
		chartState.gridRectangle.h -= height + 1;
	}
	
	/**
	 * Reserves the widest tick caption plus 6 on the left and half the tallest caption plus 2 on
	 * top. Captions 20 and 28 wide and 14 high shift x by 34 and y by 8.
	 */
	private void layoutYAxis(ChartState chartState, Axis axis) {
		// TODO font style
		AxisState axisState = getAxisState(axis);
		List tickMarks = axisState.getTickMarks();
		Iterator tickMarksIter = null;
		//If auto tickmarks are enabled, use internally generated tickmarks
		//otherwise, user defined tickmarks are used
		if (tickMarks == null) {
			tickMarksIter = new TemplateIterator(axis.getChildren(), TickMark.class);
		} else {
			tickMarksIter = tickMarks.iterator();
		}
		TextSize textSize = new TextSize();
		textSize.setFont(getPalette().getObjectStyle(axis));
		int width = 0;
		int height = 0;
		Iterator it = tickMarksIter;
		while (it.hasNext()) {
			Mark mark = (Mark)it.next();
			//Get mark name as string based on if the tick was auto or user defined
			String caption = AxisHelper.getTickMarkCaption(mark);
			width = Math.max(width, (int)textSize.getStringWidth(caption) + 6);
			height = Math.max(height, (int)textSize.getStringHeight(caption) + 2);
		}
		chartState.gridRectangle.x += width;
		chartState.gridRectangle.w -= width;
		// Only half the label height is taken, enough for the caption centred on the top grid
		// value to fit.
		chartState.gridRectangle.y += height / 2;
		chartState.gridRectangle.h -= height / 2;

	}
	
	/**
	 * Groups charts by the Legend they resolve to, considering only legends with auto items. Each
	 * legend is then populated once with all its charts, so a legend shared by several charts
	 * lists every one of them.
	 */
	private void autoFillLegends() {
		// linearize
		Map map = new HashMap();
		Iterator it = getChartList().iterator();
		while (it.hasNext()) {
			Chart chart = (Chart)it.next();
			Legend legend = ChartHelper.getLegend(chart);
			if (legend != null) {
				if (legend.isAutoItems()) {
					List list = (List)map.get(legend);
					if (list == null) {
						list = new ArrayList();
						map.put(legend, list);
					}
					list.add(chart);
				}
			}
		}
		if (verbose)
			TraceHelper.info(this, ".autoFillLegends(): found " + map.size() + " legends to populate");
		
		Iterator entryIterator = map.entrySet().iterator();
		while (entryIterator.hasNext()) {
			Map.Entry mapEntry = (Map.Entry)entryIterator.next();
			LegendHelper.doPopulate((Legend)mapEntry.getKey(), (List)mapEntry.getValue());
		}
	}
	
	/**
	 * Visits all three axis types of each series, but categoriseAxis flags only X and Z.
	 */
	private void categoriseAxes() {
		// Mark the X and Z axes of all series as category axes
		Iterator it = getChartList().iterator();
		while (it.hasNext()) {
			Chart chart = (Chart)it.next();
			Iterator jt = SeriesHelper.getDescendantSeries(chart).iterator();
			while (jt.hasNext()) {
				Series series = (Series)jt.next();
				categoriseAxis(SeriesHelper.getAxis(series, AxisType.X, getFallbackAxis(AxisType.X)), series);
				categoriseAxis(SeriesHelper.getAxis(series, AxisType.Y, getFallbackAxis(AxisType.Y)), series);
				categoriseAxis(SeriesHelper.getAxis(series, AxisType.Z, getFallbackAxis(AxisType.Z)), series);
			}
		}
	}

	/**
	 * Each type is ranged in its own pass; Z ranging uses the series depth slots.
	 */
	private void autoRangeAxes() {
		// Auto range and snap the axes of each type in turn
		autoRangeAxes(AxisType.X);
		autoRangeAxes(AxisType.Y);
		autoRangeAxes(AxisType.Z);
	}

    // Bounds enclosing the rectangles of all charts
    public Viewport getViewport() {
    	// The union of every chart's outer bounds. The bottom and top variables hold the smallest
    	// y and the largest y + h. Returns null only when the chart list is empty.
    	Iterator it = getChartList().iterator();
    	if (it.hasNext()) {
    		Chart chart = (Chart)it.next();
    		ChartState chartState = getChartState(chart);
			Rectangle2i bounds = chartState.rectangle.getBoundsRectangle();
			int left = bounds.x;
			int bottom = bounds.y;
			int right = bounds.x + bounds.w;
			int top = bounds.y + bounds.h;
			while (it.hasNext()) {
				chart = (Chart)it.next();
				chartState = getChartState(chart);
				bounds = chartState.rectangle.getBoundsRectangle();
				left = Math.min(left, bounds.x);
				bottom = Math.min(bottom, bounds.y);
				right = Math.max(right, bounds.x + bounds.w);
				top = Math.max(top, bounds.y + bounds.h);
			}
			return new Viewport(left, bottom, right - left, top - bottom);
		}
    	return null;
    }

	/**
	 * Groups the series by the axis of this type they use. The fallback axis stands in for series
	 * without one. Auto-ranged axes are reset to positive and negative infinity and then widened
	 * by each series in turn. Snapping runs for every axis with it enabled, whether auto-ranged or
	 * not.
	 */
	private void autoRangeAxes(AxisType axisType) {
		// linearize
		Map map = new HashMap();
		Iterator it = getChartList().iterator();
		while (it.hasNext()) {
			Chart modelChart = (Chart)it.next();
			List seriesList = SeriesHelper.getDescendantSeries(modelChart);
			Iterator jt = seriesList.iterator();
			while (jt.hasNext()) {
				Series series = (Series)jt.next();
				Axis axis = SeriesHelper.getAxis(series, axisType, getFallbackAxis(axisType));
				if (axis != null) {
					List list = (List)map.get(axis);
					if (list == null) {
						list = new ArrayList();
						map.put(axis, list);
					}
					list.add(series);
				}
			}
		}
		
		Iterator entryIterator = map.entrySet().iterator();
		while (entryIterator.hasNext()) {
			Map.Entry mapEntry = (Map.Entry)entryIterator.next();
			Axis axis = (Axis)mapEntry.getKey();
			List seriesList = (List)mapEntry.getValue();
			if (axis.isAutoRange()) {
				// reset the axis boudaries
				axis.setMinimumValue(Float.POSITIVE_INFINITY);
				axis.setMaximumValue(Float.NEGATIVE_INFINITY);
				Iterator jt = seriesList.iterator();
				while (jt.hasNext()) {
					Series series = (Series)jt.next();
					if (axisType == AxisType.X) autoRangeXAxis(axis, series);
					if (axisType == AxisType.Y) autoRangeYAxis(axis, series);
					if (axisType == AxisType.Z) autoRangeZAxis(axis, series);
				}
			}
			if (axis.isAutoRangeSnap()) {
				AxisHelper.doAutoRangeSnap(axis);
			}
		}
		
	}

	/**
	 * Category types get the range 0 to the data point count; after the reset, min(+inf, 0) is 0.
	 * Series of 5 and 8 points share [0,8]. Pie, doughnut and treemap are skipped, and other types
	 * are only traced.
	 */
	private void autoRangeXAxis(Axis axis, Series series) {
		ChartType chartType = SeriesHelper.getChartType(series);
		// TODO orthogonal to the back axis
		if (axis == null || !axis.isAutoRange())
			return;
		
		// Ignore radial types
		if (chartType == ChartType.PIE || chartType == ChartType.DOUGHNUT || chartType == ChartType.TREEMAP)
			return;
		
		// Range over the data point count
		if (chartType == ChartType.COLUMN || chartType == ChartType.RANGECOLUMN || chartType == ChartType.AREA || chartType == ChartType.RANGEAREA || chartType == ChartType.LINE || chartType == ChartType.OHLC || chartType == ChartType.CANDLESTICK) {
			axis.setMinimumValue(Float.isNaN(axis.getMinimumValue()) ? 0 : Math.min(axis.getMinimumValue(), 0));
			axis.setMaximumValue(Float.isNaN(axis.getMaximumValue()) ? series.getDataPoints().size() : Math.max(axis.getMaximumValue(), series.getDataPoints().size()));
			return;
		}
		
		// Complain about unknown chart type
		TraceHelper.internal("Scene", "unknown chartType " + chartType.toString());
		return;
	}
	
	/**
	 * Linear types widen min by the first value and max by the second value from
	 * SeriesHelper.getValue. Range types widen by both ends in any order. OHLC and candlestick
	 * types widen by all four prices. Other types are only traced.
	 */
	private void autoRangeYAxis(Axis axis, Series series) {
		ChartType chartType = SeriesHelper.getChartType(series);
		// TODO orthogonal to the back axis
		if (axis == null || !axis.isAutoRange())
			return;
		
		// Ignore radial types
		if (chartType == ChartType.PIE || chartType == ChartType.DOUGHNUT || chartType == ChartType.TREEMAP)
			return;
		
		// Linear charts
		if (chartType == ChartType.COLUMN || chartType == ChartType.AREA || chartType == ChartType.LINE) {
			float min = axis.getMinimumValue();
			float max = axis.getMaximumValue();
			for (int i = 0; i < series.getDataPoints().size(); i++) {
				float[] bt = SeriesHelper.getValue(series, i);
				min = Math.min(min, bt[0]);
				max = Math.max(max, bt[1]);
			}
			axis.setMinimumValue(min);
			axis.setMaximumValue(max);
			return;
		}
		
		// Range charts
		if (chartType == ChartType.RANGECOLUMN || chartType == ChartType.RANGEAREA) {
			float min = axis.getMinimumValue();
			float max = axis.getMaximumValue();
			for (int i = 0; i < series.getDataPoints().size(); i++) {
				float[] bt = SeriesHelper.getLowHigh(series, i);
				if (bt != null) {
					min = Math.min(min, Math.min(bt[0], bt[1]));
					max = Math.max(max, Math.max(bt[0], bt[1]));
				}
			}
			axis.setMinimumValue(min);
			axis.setMaximumValue(max);
			return;
		}
		
		// OHLC / Candlestick
		if (chartType == ChartType.OHLC || chartType == ChartType.CANDLESTICK) {
			float min = axis.getMinimumValue();
			float max = axis.getMaximumValue();
			for (int i = 0; i < series.getDataPoints().size(); i++) {
				float[] ohlc = SeriesHelper.getOpenHighLowClose(series, i);
				if (ohlc != null) {
					min = Math.min(min, Math.min(ohlc[0], Math.min(ohlc[1], Math.min(ohlc[2], ohlc[3]))));
					max = Math.max(max, Math.max(ohlc[0], Math.max(ohlc[1], Math.max(ohlc[2], ohlc[3]))));
				}
			}
			axis.setMinimumValue(min);
			axis.setMaximumValue(max);
			return;
		}
		
		// Complain about unknown chart type
		TraceHelper.internal("Scene", "unknown chartType " + chartType.toString());
		return;
	}
	
	/**
	 * Widens the Z axis to the series depth slot: three overlaid series give [0,3].
	 */
	private void autoRangeZAxis(Axis axis, Series series) {
		if (axis == null) return;
		if (!axis.isAutoRange()) return;
		
		float[] slot = getZSlot(series);
		axis.setMinimumValue(Math.min(axis.getMinimumValue(), slot[0]));
		axis.setMaximumValue(Math.max(axis.getMaximumValue(), slot[1]));
	}

	/**
	 * Sorts charts by the aligned edge of their pane content. Each run of charts sharing that pane
	 * edge gets one common grid edge: the largest grid edge in the run. Two panes at x=10 with
	 * grids at 40 and 52 both end at 52.
	 */
	private void alignGrids(Chart[] charts, GridAligner aligner) {
		if (charts == null) return;
		Arrays.sort(charts, aligner);
		int j = 0;
		// j marks the end of the run that starts at i, so the outer loop jumps straight to the
		// next run.
		for (int i = 0; i < charts.length; i = j) {
			ChartState chartState = getChartState(charts[i]);
			int anchor = aligner.getEdge(chartState.paneRectangle.getContentRectangle());
			int edge = aligner.getEdge(chartState.gridRectangle);
			for (j = i + 1; j < charts.length; j++) {
				chartState = getChartState(charts[j]);
				if (aligner.getEdge(chartState.paneRectangle.getContentRectangle()) != anchor)
					break;
				edge = aligner.adjustEdge(edge, aligner.getEdge(chartState.gridRectangle));
			}
			// A run of one chart is left as it is.
			if (j - i > 1) {
				if (verbose)
					TraceHelper.info(this, (j - i) + " charts for " + TraceHelper.getClassName(aligner) + " alignment at " + edge);
				
				for (; i < j; i++) {
					chartState = getChartState(charts[i]);
					if (aligner.getEdge(chartState.gridRectangle) != edge)
						aligner.setEdge(chartState.gridRectangle, edge);
				}
			}
		}
	}
	
	/**
	 * One lazily created axis per type, per scene, stored at the type's ordinal in a four-slot
	 * array. Its range [-0.5,0.5] is reset by auto ranging, and it never generates grid lines or
	 * tick marks.
	 */
	public Axis getFallbackAxis(AxisType axisType) {
		if (fallbackAxis == null)
			fallbackAxis = new Axis[4];
		Axis axis = fallbackAxis[axisType.ordinal()];
		if (axis == null) {
			axis = new Axis();
			axis.setType(axisType.toString());
			axis.setMinimumValue(-0.5f);
			axis.setMaximumValue(0.5f);
			axis.setAutoGridLines(false);
			axis.setAutoTickMarks(false);
			axis.setAutoRange(true);
			fallbackAxis[axisType.ordinal()] = axis;
		}
		return axis;
	}

	/**
	 * Orders charts by the pane content edge the subclass reads; equals always reports false.
	 */
	private abstract class GridAligner implements Comparator {

		protected abstract int getEdge(Rectangle2i rectangle);

		protected abstract void setEdge(Rectangle2i rectangle, int edge);

		protected abstract int adjustEdge(int current, int edge);

		public int compare(Object o1, Object o2) {
			int e1 = getEdge(getChartState((Chart)o1).paneRectangle.getContentRectangle());
			int e2 = getEdge(getChartState((Chart)o2).paneRectangle.getContentRectangle());
			return e1 - e2;
		}

		public boolean equals(Object obj) {
			return false;
		}
	}

	/**
	 * Aligns x while keeping the right edge fixed: x=40, w=200 moved to 52 becomes w=188, still
	 * ending at 240.
	 */
	private class LeftGridAligner extends GridAligner {
		protected int getEdge(Rectangle2i rectangle) {
			return rectangle.x;
		}

		protected void setEdge(Rectangle2i rectangle, int edge) {
			rectangle.w += rectangle.x - edge;
			rectangle.x = edge;
		}

		protected int adjustEdge(int current, int edge) {
			return Math.max(current, edge);
		}
	}

	/**
	 * Aligns y while keeping y + h fixed: y=30, h=300 moved to 36 becomes h=294.
	 */
	private class BottomGridAligner extends GridAligner {
		protected int getEdge(Rectangle2i rectangle) {
			return rectangle.y;
		}

		protected void setEdge(Rectangle2i rectangle, int edge) {
			rectangle.h += rectangle.y - edge;
			rectangle.y = edge;
		}

		protected int adjustEdge(int current, int edge) {
			return Math.max(current, edge);
		}
	}
	
	/**
	 * Returns a new [back, front] array for the series, taken from its SeriesState.
	 */
	public float[] getZSlot(Series series) {
		SeriesState seriesState = getSeriesState(series);
		float[] slot = new float[2];
		slot[0] = seriesState.back;
		slot[1] = seriesState.front;
		return slot;
	}
	
	/**
	 * Returns [left, width] as fractions of one category cell. It recurses up to the chart, then
	 * subdivides at each cluster group. With clusterWidth 80 the root slot is [0.1, 0.8]. In a
	 * cluster of 4 with columnWidth 50, each column is 0.1 wide, and index 2 starts at 0.1 + 2 ×
	 * 0.7 / 3 ≈ 0.567.
	 */
	public static float[] getXSlot(ISeriesGroup seriesGroup, float clusterWidth, float columnWidth, ISeriesBase child) {
		// determine the position inside the group
		// need to walk the model
		int seriesindex = 0;
		Iterator it = seriesGroup.getSeries().iterator();
		while (it.hasNext()) {
			Object object = it.next();
			// Matched by identity; a child not found gets an index equal to the series count.
			if (object == child) break;
			seriesindex++;
		}
		
		// recursively walk up to the root
		float[] slot = null;
		// Recursion ends at a Chart. Any other group takes the slot its parent assigns to it.
		if (seriesGroup instanceof Chart) {
			// the root slot spans clusterWidth percent, centered
			slot = new float[2];
			float width = 0.01f * clusterWidth;
			float left = (1f - width) * 0.5f;
			slot[0] = left;
			slot[1] = width;
		} else {
			slot = getXSlot(SeriesHelper.getParentSeriesGroup(seriesGroup), clusterWidth, columnWidth, seriesGroup);
		}
		
		// if group is mode cluster then we need to further
		// subdivide the slot
		if (SeriesHelper.getSeriesGroupType(seriesGroup) == SeriesGroupType.CLUSTER) {
			float slot_left = slot[0];
			float slot_width = slot[1];
			int series_cnt = seriesGroup.getSeries().size();
			float col_width = slot_width * columnWidth * 0.01f / (float)series_cnt;
			float col_left;
			// A lone series is centred: width 0.8 and columnWidth 50 give a column of 0.4 at 0.3.
			if (series_cnt == 1) {
				col_left = slot_left + (slot_width - col_width) * 0.5f;
			} else {
				// Columns are spread so the first touches the slot's left edge and the last
				// touches its right edge.
				col_left = slot_left + (float)seriesindex * (slot_width - col_width) / (float)(series_cnt - 1); 
			}
			slot[0] = col_left;
			slot[1] = col_width;
		}
		
		return slot;
	}

}
