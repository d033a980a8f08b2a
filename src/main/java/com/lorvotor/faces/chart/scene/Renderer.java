/*
 * Defines the drawing back end as one abstract render overload per scene node type, plus
 * renderViewer and a closing end call. render(RenderableNode) dispatches a node to its overload
 * with an instanceof chain, so callers walking the scene graph need not know the concrete types.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.helper.TraceHelper;

public abstract class Renderer {
	
	abstract public void render(Text3D object);

	abstract public void render(StyledRectangle object);

    abstract public void render(Disc3D object);
    
    abstract public void render(Toroid3D object);
    
    abstract public void render(Text2D object);
    
    abstract public void render(Ribbon3D object);
 
    abstract public void render(OHLC3D object);

    abstract public void render(Candlestick3D object);

    abstract public void render(Line3D object);

    abstract public void render(Line2D object);

    abstract public void render(Frustum3D object);
    
    abstract public void render(Marker3D object);

	abstract public void renderViewer(Viewer viewer);

	/**
	 * The first matching test wins, so the order decides which overload handles a node that passes
	 * more than one test, e.g. Toroid3D before Disc3D and Candlestick3D before OHLC3D. Null and
	 * unknown node types are only logged, and rendering continues.
	 */
	public void render(RenderableNode object) {
		if (object == null) {
			TraceHelper.internal(this, "null node found in scene graph");
		} else if (object instanceof StyledRectangle) {
			render((StyledRectangle) object);
		} else if (object instanceof  Toroid3D) {
			render((Toroid3D)object);
		} else if (object instanceof  Disc3D) {
			render((Disc3D)object);
        } else if (object instanceof  Ribbon3D) {
            render((Ribbon3D)object);
        } else if (object instanceof  Candlestick3D) {
            render((Candlestick3D)object);
        } else if (object instanceof  OHLC3D) {
            render((OHLC3D)object);
        } else if (object instanceof  Line3D) {
            render((Line3D)object);
        } else if (object instanceof  Line2D) {
            render((Line2D)object);
        } else if (object instanceof  Frustum3D) {
            render((Frustum3D)object);
        } else if (object instanceof  Marker3D) {
            render((Marker3D)object);            
        } else if (object instanceof  Text3D) {
			render((Text3D)object);
        } else if (object instanceof  Text2D) {
			render((Text2D)object);
        } else {
            TraceHelper.internal(this, "unhandled node " + TraceHelper.getClassName(object) + " in scene graph");
        }
	}
	
	public abstract void end();


}
