package com.lorvotor.faces.chart.component;

import com.lorvotor.faces.shared.component.ClientEventsBase;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;

/**
 * Lorvotor data chart client events component.
 */
public class ChartClientEvents extends ClientEventsBase
{
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.ChartClientEvents"; //$NON-NLS-1$
	public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.ChartClientEvents"; //$NON-NLS-1$
	public static String RENDERER_TYPE = null;
	
	private static String[] _namesLocal = { "dataPointClicked" }; //$NON-NLS-1$
	
	/**
	 * The slot sits just past the base class properties, and its position must match the order of
	 * _namesLocal.
	 */
	private static final int OnDataPointClickedID = ClientEventsBase.NumberOfProperties+0;
	
	private final static int NumberOfPropertiesLocal = 1;
	
	/**
	 * The base class count plus the one local event. getNumberOfProperties reports this total so
	 * the base class sizes its table.
	 */
	protected static int NumberOfProperties = ClientEventsBase.NumberOfProperties+NumberOfPropertiesLocal;
	
	/**
	 * Override NumberOfProperties
	 */
	protected int getNumberOfProperties()
	{
		return NumberOfProperties;
	}
	
	/**
	 * Default constructor
	 */
	public ChartClientEvents()
	{
		//add local wrapper names to the new properties table
		addNames(_namesLocal);
		setRendererType(RENDERER_TYPE);
	}
	
	/**
	 * Get family
	 * @return Family name
	 */
	public String getFamily()
	{
		return COMPONENT_FAMILY;
	}
	
	/**
	 * Get onDataPointClicked
	 * @return onDataPointClicked
	 */
	public String getDataPointClicked()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), getProperty(OnDataPointClickedID), getUnifiedValueExpression("dataPointClicked")); //$NON-NLS-1$
	}
	
	/**
	 * Set onDataPointClicked
	 * @param value onDataPointClicked
	 */
	public void setDataPointClicked( String value )
	{
		setProperty(OnDataPointClickedID, value);
	}
}
