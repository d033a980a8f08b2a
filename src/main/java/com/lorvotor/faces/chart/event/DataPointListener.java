package com.lorvotor.faces.chart.event;

import javax.faces.event.FacesListener;

/**
 * FacesListener implementation to provide data point related events.
 * <p>
 * 
 * 
 */
public interface DataPointListener extends FacesListener
{

    /**
     * Called from DataPointEvent.processListener, which passes the event itself.
     */
    public void processDataPoint(DataPointEvent event);
}
