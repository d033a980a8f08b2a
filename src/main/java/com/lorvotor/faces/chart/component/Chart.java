/*
 * Chart component that keeps its settings in local fields, resolved through DataBindingHelper
 * against value expressions of the same name. Axes, series, lights, caption and legend are not
 * stored separately; they are found by scanning or filtering the child list. Before its first
 * render, encodeBegin binds data to every series in the chart tree and records that in a flag that
 * is part of the saved state. A DataPointEvent reaching broadcast is passed up a chain of nested
 * charts to each one's listener. Rendered images live in a static table shared by every instance,
 * stamped on store and pruned by ClearImageCache.
 */
package com.lorvotor.faces.chart.component;

import com.lorvotor.faces.chart.enumeration.ChartType;
import com.lorvotor.faces.chart.enumeration.DeploymentType;
import com.lorvotor.faces.chart.enumeration.ProjectionType;
import com.lorvotor.faces.chart.enumeration.SeriesGroupType;
import com.lorvotor.faces.chart.event.DataPointEvent;
import com.lorvotor.faces.chart.helper.ChartHelper;
import com.lorvotor.faces.chart.helper.SeriesHelper;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.helpers.TemplateChildren;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.model.DataModel;

/**
 * Chart faces component.
 */
public class Chart extends UnifiedComponentBase implements ISeriesGroup, NamingContainer
{
	
	/**
	 * These identifiers are public static and not final, so any code can reassign them; the
	 * constructor and getFamily read them at call time.
	 */
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.Chart"; //$NON-NLS-1$ 
	public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.Chart"; //$NON-NLS-1$
	public static String RENDERER_TYPE = "com.lorvotor.faces.chart.ChartRenderer"; //$NON-NLS-1$
	
	/**
	 * Boxed and null by default, so an unset value can be told apart from an explicit false or
	 * zero; each getter hands the field and the matching value expression to DataBindingHelper.
	 */
	private Boolean             autoLayout = null;
	private ChartType 			chartType = null;
	private String				dataMapping = null;
	private UnifiedMethodExpression dataPointListener = null;
	private DataModel			dataSource = null;
	/**
	 * Unlike groupType, paneStyleClass and styleClass, whose defaults are passed to the helper in
	 * the getter, these three fields start with a value.
	 */
	private DeploymentType 		deploymentType = DeploymentType.FILESYSTEM;
	private SeriesGroupType 	groupType = null;
	private String 				imagePath = "tmp/imageCache"; //$NON-NLS-1$
	private String 				imagePipePageName = "ImagePipe"; //$NON-NLS-1$
	private String              paneStyle = null;
	private String              paneStyleClass = null;
	private Float               perspective = null;
	private ProjectionType 		projectionType = null;
	private String              rotation = null;
	private String              style = null;
    private String              styleClass = null;
    
    /**
     * Set to true by dataBind and checked in encodeBegin; because it is saved in state slot 14, a
     * restored component does not bind again on later requests.
     */
    private Boolean             dataBound = Boolean.FALSE;
    
    private Boolean             ajaxEnabled = null;
    
    private String              smartRefreshComponentIds = null;
	
	/**
	 * Defaults to true when neither a local value nor an expression is present.
	 */
	public boolean isAjaxEnabled() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), ajaxEnabled, getUnifiedValueExpression("ajaxEnabled"), true); //$NON-NLS-1$
	}
	
	/**
	 * Static and shared by all charts in the process, keyed by the caller's choice of key; each
	 * entry pairs an image with the time it was stored, which ClearImageCache uses to expire it.
	 */
	private static Hashtable imageTable = new Hashtable();
	
	
	/**
	 * Returns null when the key has no entry.
	 */
	public static BufferedImage getBufferedImage(Object key){						
		BufferedImage result = null;
		if(imageTable.containsKey(key))	{
			ImageWithTimestamp imageWithTimestamp = (ImageWithTimestamp)imageTable.get(key);
			if (imageWithTimestamp != null) {
				result = imageWithTimestamp.getImage();
			}
		}		
		return result;
	}
	
	/**
	 * Stamps the image with the current time in milliseconds; storing under an existing key
	 * replaces the entry and so restarts its one-minute age. Hashtable rejects a null key with
	 * NullPointerException.
	 */
	public static void setBufferedImage(Object key, BufferedImage image) {
		
		Date date = new Date();
		long timestamp = date.getTime();		
		
		ImageWithTimestamp imageWithTimestamp = new ImageWithTimestamp(image, timestamp);
		
		imageTable.put(key,imageWithTimestamp);
				
	}
		
	public void setAjaxEnabled(boolean ajaxEnabled) {
		this.ajaxEnabled = Boolean.valueOf(ajaxEnabled);
	}
		
	/**
     * Constructor
     */
	public Chart()
	{
		// Ties the component to the ChartRenderer renderer type.
		setRendererType(RENDERER_TYPE);
	}
	
	/**
     * Get component family
     * @return Component family.
     */
	public String getFamily()
	{
		return COMPONENT_FAMILY;
	}
	
	public Collection getAxes()
	{
		// A new view is built on every call.
		return new TemplateChildren( this, Axis.class );
	}
	
	/**
	 * Clears the current axis view and then appends the given objects to the end of the child
	 * list; every element of value is added, whatever its type, and null only clears.
	 */
	public void setAxes( Collection value ) 
	{
		getAxes().clear();
		if( value != null )
			getChildren().addAll( value );
	}
	
	/**
	 * The view matches two classes, so both plain series and series groups count as series.
	 */
	public Collection getSeries()
	{
		Class[] series = new Class[] {
			Series.class,
			SeriesGroup.class
		};
		return new TemplateChildren(this, series);
	}
	
	/**
	 * Builds a fresh view and counts it, so each call rescans the children.
	 */
	public int getSeriesCount()
	{
		return getSeries().size();
	}
	
	/**
	 * Same clear-then-append pattern as setAxes, applied to series and series groups.
	 */
	public void setSeries( Collection value ) 
	{
		getSeries().clear();
		if( value != null )
			getChildren().addAll( value );	
	}
	
	public Collection getLights()
	{
		return new TemplateChildren( this, Light.class );
	}
	
	public void setLights( Collection value )
	{
		getLights().clear();
		if( value != null )
			getChildren().addAll( value );
	}
	
	/**
	 * Implement ISeriesGroup
	 */
	public boolean isAutoLayout()
	{
		// Defaults to true.
		return DataBindingHelper.getBoundProperty(getFacesContext(), autoLayout, getUnifiedValueExpression("autoLayout"), true); //$NON-NLS-1$
	}

    /**
     * Gets Smart refresh component ids.
     * 
     * @return the smartRefreshComponentIds
     */
    public String getSmartRefreshComponentIds() {
        // No default is passed, unlike most other getters here.
        return DataBindingHelper.getBoundProperty(getFacesContext(), smartRefreshComponentIds, getUnifiedValueExpression("smartRefreshComponentIds"));
    }

    /**
     * Sets Smart refresh component ids.
     * 
     * @param smartRefreshComponentIds the smartRefreshComponentIds to set
     */
    public void setSmartRefreshComponentIds(String smartRefreshComponentIds) {
        this.smartRefreshComponentIds = smartRefreshComponentIds;
    }

    /**
	 * Implement ISeriesGroup
	 */
	public boolean hasPerspective()
	{
		// Checks only whether a local value or an expression exists, without evaluating the
		// expression; getPerspective returns a primitive float, so callers can test this first.
		return perspective != null || getUnifiedValueExpression("perspective") != null; //$NON-NLS-1$
	}
	
	/**
	 * Implement ISeriesGroup
	 */
	public Caption getCaption()
	{
		// Returns the first Caption among the children in list order, or null if there is none.
		Caption res = null;
		Iterator iter = getChildren().iterator();
		while( iter.hasNext() )
		{
			Object o = iter.next();
			if( o instanceof Caption )
			{
				res = (Caption)o;
				break;
			}
		}
		return res;
	}
	
	/**
	 * Only the first Caption child is removed, and the new one is appended at the end of the child
	 * list instead of taking the old position. A null value fails at setParent with
	 * NullPointerException.
	 */
	public void setCaption( Caption value )
	{
		//set new caption parent to null.
		value.setParent( null );
		
		//get original caption, and then remove it from the children. the new caption gets added.
		Iterator iter = getChildren().iterator();
		while( iter.hasNext() )
		{
			Object o = iter.next();
			if( o instanceof Caption )
			{
				iter.remove();
				break;
			}
		}
		
		getChildren().add( value );
	}
	
	/**
	 * Implement ISeriesGroup
	 */
	public Legend getLegend()
	{
		// Returns the first Legend child, or null if there is none.
		Legend res = null;
		Iterator iter = getChildren().iterator();
		while( iter.hasNext() )
		{
			Object o = iter.next();
			if( o instanceof Legend )
			{
				res = (Legend)o;
				break;
			}
		}
		return res;
	}
	
	/**
	 * Works like setCaption: removes the first Legend child, appends the new one last, and fails
	 * on null.
	 */
	public void setLegend( Legend value )
	{
		//set new legend parent to null.
		value.setParent( null );
		
		//get original legend, and then remove it from the children. the new legend gets added.
		Iterator iter = getChildren().iterator();
		while( iter.hasNext() )
		{
			Object o = iter.next();
			if( o instanceof Legend )
			{
				iter.remove();
				break;
			}
		}
		getChildren().add( value );
	}
	
	public String getChartType()
	{
		// The field holds a ChartType, but this getter returns a String.
		return DataBindingHelper.getBoundProperty(getFacesContext(), chartType, getUnifiedValueExpression("chartType")); //$NON-NLS-1$
	}
	
	public String getDataMapping()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), dataMapping, getUnifiedValueExpression("dataMapping"), null); //$NON-NLS-1$
	}
	
	public MethodBinding getDataPointListener()
	{
		return UnificationHelper.convertToMethodBinding( getFacesContext(), dataPointListener );
	}
	
	public UnifiedMethodExpression getUnifiedDataPointListener() {
		return dataPointListener;
	}
	
	public DataModel getDataSource() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), dataSource, getUnifiedValueExpression("dataSource"), null); //$NON-NLS-1$
    }
	
	public String getDeploymentType()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), deploymentType, getUnifiedValueExpression("deploymentType")); //$NON-NLS-1$
	}
	
	public String getGroupType()
	{
		// Falls back to SeriesGroupType.OVERLAY when nothing is set locally or bound.
		return DataBindingHelper.getBoundProperty(getFacesContext(), groupType, getUnifiedValueExpression("groupType"), SeriesGroupType.OVERLAY); //$NON-NLS-1$
	}
	
	public String getImagePath() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), imagePath, getUnifiedValueExpression("imagePath")); //$NON-NLS-1$
	}
	
	public String getImagePipePageName() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), imagePipePageName, getUnifiedValueExpression("imagePipePageName")); //$NON-NLS-1$
	}
	
	public String getPaneStyle()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), paneStyle, getUnifiedValueExpression("paneStyle")); //$NON-NLS-1$
	}
	
	public String getPaneStyleClass()
	{
		// Falls back to the style class "pane".
		return DataBindingHelper.getBoundProperty(getFacesContext(), paneStyleClass, getUnifiedValueExpression("paneStyleClass"), "pane"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public float getPerspective()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), perspective, getUnifiedValueExpression("perspective")); //$NON-NLS-1$
	}

	public String getProjectionType()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), projectionType, getUnifiedValueExpression("projectionType")); //$NON-NLS-1$
	}
	
	public String getRotation()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), rotation, getUnifiedValueExpression("rotation")); //$NON-NLS-1$
	}
	
	public String getStyle()
    {
        return DataBindingHelper.getBoundProperty(getFacesContext(), style, getUnifiedValueExpression("style")); //$NON-NLS-1$
    }

    public String getStyleClass()
    {
        // Falls back to the style class "chart".
        return DataBindingHelper.getBoundProperty(getFacesContext(), styleClass, getUnifiedValueExpression("styleClass"), "chart"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    public void setAutoLayout( boolean value )
    {
        autoLayout = new Boolean( value );
    }

	public void setChartType( String value )
	{
		// A null value clears the local type; any other string goes through ChartType.valueOf.
		chartType = value == null ? null : value != null ? ChartType.valueOf(value) : null;
	}
	
	public void setDataMapping( String value )
	{
		dataMapping = value;
	}
	
	/**
	 * Converts the binding to the unified form, so both setters write the same field;
	 * getDataPointListener converts it back on each call.
	 */
	public void setDataPointListener( MethodBinding value )
	{
		this.dataPointListener = UnificationHelper.convertToMethodExpression( getFacesContext(), value );
	}

	public void setDataPointListener( UnifiedMethodExpression value )
	{
		dataPointListener = value;
	}
		
    public void setDataSource( DataModel value )
    {
        dataSource = value;
    }
	
	public void setDeploymentType( String value )
	{
		// A null value clears the local deployment type, replacing the FILESYSTEM default.
		deploymentType = value == null ? null : value != null ? DeploymentType.valueOf(value) : null;
	}

	public void setGroupType(String value)
	{
		groupType = value == null ? null : value != null ? SeriesGroupType.valueOf(value) : null;
	}
	
	public void setImagePath(String value) {
		imagePath = value;
	}
	
	public void setImagePipePageName(String value) {
		imagePipePageName = value;
	}
	
	public void setPaneStyle(String value)
	{
		paneStyle = value;
	}
	
	public void setPaneStyleClass(String value)
	{
		paneStyleClass = value;
	}

	public void setPerspective(float value)
	{
		perspective = new Float( value );
	}
	
	public void setProjectionType(String value)
	{
		projectionType = value == null ? null : value != null ? ProjectionType.valueOf(value) : null;
	}
    
	public void setRotation(String value)
	{
		rotation = value;
	}
	
    public void setStyle(String value)
    {
        style = value;
    }

	public void setStyleClass(String value)
	{
		styleClass = value;
	}

	public void restoreState(FacesContext context, Object state)
	{
		// Slot positions must match saveState exactly. A new field needs a slot in both methods
		// and a larger array in saveState, or the casts here will read the wrong values.
		Object [] vs = (Object[]) state;
		
		super.restoreState(context, vs[0]);
		
		autoLayout = (Boolean) vs[1];
		chartType = (ChartType) restoreAttachedState(context, vs[2]);
        dataMapping = (String) vs[3];
        dataPointListener = ( UnifiedMethodExpression )restoreAttachedState( context, vs[4] );
		// The data model is restored by the shared helper, not by restoreAttachedState, mirroring
		// slot 5 in saveState.
		dataSource = UIComponentHelper.restoreStateDataModel(vs[5]);
		groupType = (SeriesGroupType) restoreAttachedState(context, vs[6]);
		paneStyle = (String) vs[7];
		paneStyleClass = (String) vs[8];
		perspective = (Float) vs[9];
		projectionType = (ProjectionType) restoreAttachedState(context, vs[10]);
		rotation = (String) vs[11];
		style = (String) vs[12];
		styleClass = (String) vs[13];
		dataBound = (Boolean) vs[14];
		ajaxEnabled = (Boolean) vs[15];
		smartRefreshComponentIds = (String)vs[16];		
		deploymentType = (DeploymentType) restoreAttachedState(context,vs[17]);
		imagePath = (String) vs[18];
		imagePipePageName = (String) vs[19];
		
	}

	public Object saveState(FacesContext context)
	{
		// Slot 0 holds the superclass state and slots 1 to 19 hold one field each. Enum values and
		// the listener go through saveAttachedState.
		Object [] vs = new Object[20];
		
		vs[0] = super.saveState(context);
		
		vs[1] = autoLayout;
		vs[2] = saveAttachedState(context, chartType);
		vs[3] = dataMapping;
		vs[4] = saveAttachedState( context, dataPointListener );
		vs[5] = UIComponentHelper.saveStateDataModel(dataSource);
		vs[6] = saveAttachedState(context, groupType);
		vs[7] = paneStyle;
		vs[8] = paneStyleClass;
		vs[9] = perspective;
		vs[10] = saveAttachedState(context, projectionType);
		vs[11] = rotation;
		vs[12] = style;
		vs[13] = styleClass;
		vs[14] = dataBound;
		vs[15] = ajaxEnabled;
		vs[16] = smartRefreshComponentIds;
		vs[17] = saveAttachedState(context,deploymentType);
		vs[18] = imagePath;
		vs[19] = imagePipePageName;
		
		return vs;
	}
	
    public void broadcast( FacesEvent event ) throws AbortProcessingException
	{
		// Default broadcasting runs first; data point events then get the extra chain dispatch
		// below.
		super.broadcast( event );
		if( event instanceof DataPointEvent )
		{
			DataPointEvent dpe = (DataPointEvent)event;
			broadcastDataPointEvent( dpe );
		}
	}
	
	/**
	 * Starts at the event's chart and walks outward through ChartHelper.getParentChart, invoking
	 * each chart's listener with the event as its only argument, and stops after the chart that is
	 * the event's component. For example, with chart B nested in chart A and A as the source, B's
	 * listener runs first, then A's, then the loop ends. This requires the source to be the
	 * event's chart or one of its enclosing charts.
	 */
	private static void broadcastDataPointEvent( DataPointEvent evt )
	{
		UIComponent source = evt.getComponent();
		Chart currentChart = evt.getChart();
		FacesContext fc = currentChart.getFacesContext();
		
		//create params array containing single event.
		Object[] params = new Object[] { evt };
		
		while( true )
		{
			//invoke method on current chart
			UnifiedMethodExpression expression = currentChart.getUnifiedDataPointListener();
			// A chart with no listener is skipped, but the walk still continues to its parent.
			if( expression != null )
				expression.invoke( fc, params );
			
			//stop after broadcasting to source chart.
			if( currentChart == source )
				break;
			
			//broadcast event to this chart's parent chart.
			currentChart = ChartHelper.getParentChart( currentChart );
		}
	}
	
	private static void dataBind( Chart chart, FacesContext fc )
	{
	}
    
	
	/**
	 * Starts from the root of the chart tree, so calling this on any nested chart binds the whole
	 * tree; each series under each descendant chart is bound through SeriesHelper.bindSeries. Only
	 * this instance's dataBound flag is set.
	 */
	public void dataBind(FacesContext fc)
	{
		//find root chart.
		Chart root = ChartHelper.getRootChart( this );
		
		//bind data for root charts.
		dataBind( root, fc );
		
		//get all descending charts
		Collection charts = ChartHelper.getDescendantCharts( root, null );
		Iterator iter = charts.iterator();
		while( iter.hasNext() )
		{
			Chart chart = (Chart)iter.next();

			//bind data from the chart to contained series.
			Collection coll = SeriesHelper.getDescendantSeries( chart );
			Iterator jter = coll.iterator();
			while( jter.hasNext() )
				SeriesHelper.bindSeries( fc, (Series)jter.next() );
		}
		
		//set bound flag
		dataBound = Boolean.TRUE;
	}

	public void encodeBegin(FacesContext fc) throws IOException
	{
		
		
		// Binding runs before the superclass starts rendering, so the renderer sees bound series.
		if( !dataBound.booleanValue() )
			dataBind( fc );
		
		super.encodeBegin(fc);
	}
	
	/**
	 * Removes entries stored more than one minute before the call. For example, at a current time
	 * of 100000 ms the cutoff is 40000; an entry stamped 30000 is removed, while one stamped
	 * exactly 40000 is kept because compareTo must be positive.
	 */
	public static void ClearImageCache()
	{			
		//remove cached images older than one minute.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, -1);
		Date date = calendar.getTime();
		
		// Keys are gathered first and removed afterwards, because removing during keySet iteration
		// would throw ConcurrentModificationException. The keys are copied under the table's lock,
		// so images stored meanwhile by other requests do not break the iteration either.
		ArrayList keysToRemove =  new ArrayList();
		Iterator iter = new ArrayList(imageTable.keySet()).iterator();
		while (iter.hasNext()){
			Object key = iter.next();
			ImageWithTimestamp imageWithTimestamp = (ImageWithTimestamp)imageTable.get(key);
			// An entry removed by another thread after the key copy returns null here and is
			// skipped.
			if (imageWithTimestamp != null){
				Date dateTest = new Date(imageWithTimestamp.getTimestamp());
				if (date.compareTo(dateTest) > 0){
					keysToRemove.add(key);
				}
			}
			
		}
		// Removal happens in a second pass, over the collected keys, and never touches the key
		// snapshot being iterated.
		Iterator iterRemove = keysToRemove.iterator();
		while (iterRemove.hasNext()){
			Object key = iterRemove.next();
			imageTable.remove(key);
		}
	}

}
