/*
 * Copies the dataPointClicked and initialize attributes of a Facelets tag onto a newly created
 * HtmlChartClientEvents component. The constructor looks up both attributes once.
 * onComponentCreated, which Facelets calls after building the component, then either binds each
 * expression for later evaluation or stores the plain text through the matching setter.
 */
package com.lorvotor.faces.chart.taglib.html;

import com.lorvotor.faces.chart.component.html.HtmlChartClientEvents;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

public class ChartClientEventsTagHandler extends ComponentHandler
{	
	/**
	 * Null when the tag omits the attribute, in which case the matching property is left unset.
	 */
	private TagAttribute dataPointClicked;
	private TagAttribute initialize;

	public ChartClientEventsTagHandler(ComponentConfig config) {
		super(config);
		dataPointClicked = getAttribute("dataPointClicked");
        initialize = getAttribute("initialize");
	}

	@Override
    protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
		
        // Fails with a ClassCastException if the created component is not an
        // HtmlChartClientEvents.
        HtmlChartClientEvents targetComponent = (HtmlChartClientEvents)c;

       if (dataPointClicked != null) {
           // An expression is bound by property name so the component evaluates it itself;
           // otherwise the raw attribute text is the value.
           if ( UnifiedComponentTag.isValueExpression(dataPointClicked.getValue()) ) {
        	   targetComponent.setUnifiedValueExpression( "dataPointClicked", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), dataPointClicked.getValue()));
           }
           else {
        	   targetComponent.setDataPointClicked( dataPointClicked.getValue() );
           }
       }
       if (initialize != null) {
           if ( UnifiedComponentTag.isValueExpression(initialize.getValue()) ) {
        	   targetComponent.setUnifiedValueExpression( "initialize", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), initialize.getValue()));
           }
           else {
        	   targetComponent.setInitialize( initialize.getValue() );
           }
       }
	}
}
