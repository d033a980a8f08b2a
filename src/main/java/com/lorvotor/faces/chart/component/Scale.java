package com.lorvotor.faces.chart.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import javax.faces.context.FacesContext;

public class Scale 
	extends UnifiedComponentBase
{
	/* Begin class generated code */	
	
	/** 
	* The standard component family for this component. 
	**/ 
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.chart.Scale";
		
	/** 
	* The standard component type for this component. 
	**/ 	
	public static String COMPONENT_TYPE = "com.lorvotor.faces.chart.Scale";
		
	/**
	* Returns the specified component family
	*
	* @return	the component family
	*/
	public String getFamily()
	{
		return COMPONENT_FAMILY;
	}

	public float getBase()
	{
		// Base defaults to 10. getScaledValue never reads it, because a ratio of logarithms is the
		// same in any base.
		return DataBindingHelper.getBoundProperty(getFacesContext(), base, getUnifiedValueExpression("base"), 10F);	
	}
	
	public boolean isLogarithmic()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), logarithmic, getUnifiedValueExpression("logarithmic"), false);	
	}
	
	public float getMaximumValue()
	{
		// With the default minimum 0 and maximum 1, a value of 0.25 scales to -0.5 + 0.25 = -0.25.
		return DataBindingHelper.getBoundProperty(getFacesContext(), maximumValue, getUnifiedValueExpression("maximumValue"), 1F);	
	}
	
	public float getMinimumValue()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), minimumValue, getUnifiedValueExpression("minimumValue"), 0F);	
	}
	
	public void setBase(float base)
	{
		this.base = new Float(base);
	}
	
	public void setLogarithmic(boolean logarithmic)
	{
		this.logarithmic = new Boolean(logarithmic);
	}
	
	public void setMaximumValue(float maximumValue)
	{
		this.maximumValue = new Float(maximumValue);
	}
	
	public void setMinimumValue(float minimumValue)
	{
		this.minimumValue = new Float(minimumValue);
	}
		
	/** private data members **/	
	private java.lang.Float base = null;
	private java.lang.Boolean logarithmic = null;
	private java.lang.Float maximumValue = null;
	private java.lang.Float minimumValue = null;

	/**
	* Restores the state for this object. 
	**/
	public void restoreState(	FacesContext context, Object state)
	{
		// Slot order must mirror saveState: 0 super, 1 base, 2 logarithmic, 3 maximumValue, 4
		// minimumValue.
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		base = (java.lang.Float)values[1];
		logarithmic = (java.lang.Boolean)values[2];
		maximumValue = (java.lang.Float)values[3];
		minimumValue = (java.lang.Float)values[4];
	}

	/**
	* Saves the state for this object. 
	**/
	public Object saveState(FacesContext context)
	{
		// Length 5 is the superclass slot plus the four scaling fields.
		Object values[] = new Object[5];
		values[0] = super.saveState(context);
		values[1] = base; 
		values[2] = logarithmic; 
		values[3] = maximumValue; 
		values[4] = minimumValue; 
		return values;
	}

/* End class generated code */


    /**
     * Calculates the scaled value for the given
     * value using the scaling properties.
     * 
     * The value will be scaled in the range of
     * (-0.5, 0.5) intervals.
     * ie. minimum value is -0.5 and maximum is 0.5
     *
     * @param value The value used to calculate the scale
     * @return float that represents the scaled value
     **/
    public float getScaledValue(float value)
    {
        float window_min = -0.5f;
        float window_max = 0.5f;

        float value_min = getMinimumValue();
        float value_max = getMaximumValue();

        // Both clamps run before any arithmetic, so the division below is reached only when min <
        // value < max. The divisor is therefore never zero in the linear case, and a minimum at or
        // above the maximum always yields -0.5 or 0.5.
        if (value <= value_min)
        {
            return window_min;
        }

        if (value >= value_max)
        {
            return window_max;
        }

        float axis_min = value_min;
        float axis_max = value_max;

        // Natural log is used. Math.log returns -Infinity for 0 and NaN for a negative number, so
        // logarithmic scaling needs a positive minimum.
        if (isLogarithmic())
        {
            value = (float)Math.log(value);
            axis_min = (float)Math.log(axis_min);
            axis_max = (float)Math.log(axis_max);
        }

        // Linear example: min 0, max 1, value 0.25 gives -0.25. Log example: min 1, max 100, value
        // 10 gives -0.5 + ln10/ln100 = 0.
        float return_val = (window_min + ((value - axis_min) * (window_max - window_min)) / (axis_max - axis_min));

        return return_val;  
    }

	
}
