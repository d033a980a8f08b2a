package com.lorvotor.faces.chart.component;

/**
 * Lorvotor data chart gridline component.
 */
public class GridLine extends Mark
{
    /**
     * Component family string.
     */
    public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.GridLine"; //$NON-NLS-1$

    /**
     * Component type string.
     */
    public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.GridLine"; //$NON-NLS-1$
	
	/**
	 * Get component family
	 * @return Component family
	 */
	public String getFamily()
	{
		// Reports its own family so JSF picks the renderer registered for grid lines.
		return COMPONENT_FAMILY;
	}
	
}
