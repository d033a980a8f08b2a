/*
 * Renders a Chart as a raster image with an HTML image map, and turns clicks on that map back into
 * server-side DataPointEvents. encodeEnd builds the chart's scene, reserves an image index, draws
 * the scene into a BufferedImage, writes it to a JPEG file for "filesystem" deployment, and emits
 * a span holding a map, an img and an init script. The cache directory path and the image counter
 * are static, so every renderer instance shares them. Each map area links to a submit URL carrying
 * the chart id and node id, which decode later splits on ":" to find the chart, series and data
 * point.
 */
package com.lorvotor.faces.chart.renderkit.html;

import com.lorvotor.faces.chart.component.Chart;
import com.lorvotor.faces.chart.component.IChartAttributes;
import com.lorvotor.faces.chart.component.Series;
import com.lorvotor.faces.chart.component.html.HtmlChartClientEvents;
import com.lorvotor.faces.chart.event.DataPointEvent;
import com.lorvotor.faces.chart.geometry.Rectangle2i;
import com.lorvotor.faces.chart.helper.ChartAttributesHelper;
import com.lorvotor.faces.chart.helper.ChartHelper;
import com.lorvotor.faces.chart.helper.SeriesHelper;
import com.lorvotor.faces.chart.helper.TraceHelper;
import com.lorvotor.faces.chart.renderkit.awt.BufferedImageRenderer;
import com.lorvotor.faces.chart.scene.RenderableNode;
import com.lorvotor.faces.chart.scene.Scene;
import com.lorvotor.faces.shared.component.html.Style;
import com.lorvotor.faces.shared.context.FacesContextHelper;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.helpers.css.CssStyleHelper;
import com.lorvotor.faces.shared.renderkit.html.BaseHtmlRenderer;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

/**
 * Renderer for a Chart component.
 */
public class ChartRenderer extends BaseHtmlRenderer
{

	/**
	 * Key under which decode reads the event argument; encodeEnd also puts it in front of the
	 * chart and node ids in each area's submit argument.
	 */
	private static String IDS = "ids";

	/**
	* Helper method to search through the component tree looking for a chart by id.
	* @param component The root of the sub tree to search in
	* @param id the ID of the component to search for
	* @return The component that has the same ID as the one passed in or
	* null if none were found.
	 */
	private static UIComponent findChart( UIComponent component, String id )
	{
        // Depth-first search: the root is checked first, then children in order, and the loop
        // stops at the first match. Children with a null id are skipped along with their subtrees.
        UIComponent ret = null;
        if ( component.getId().equals( id ) ) ret = component;
	    Iterator it = component.getChildren().iterator();
        while ( it.hasNext() && ret == null )
        {
            UIComponent comp = (UIComponent)it.next();
            if ( comp != null && comp.getId() != null )
            {
                ret = findChart( comp, id );
            }
        }

		return ret;
	}
	
	/** 
	 * Decodes the specified component to see if it has any parameters in the submitted request with its click event id. 
	 * @param context FacesContext to decode against
	 * @param component Component to be decoded
	 */
	public void decode( FacesContext context, UIComponent component )
	{
		if ( context == null || component == null ) return;
		
		    // Only a request whose client event targets this component is handled; other requests
		    // leave the component untouched.
		    if ( isSourceOfEvent( context, component ) )
            {
	              // the submitted parameter to the chart listener will be the id of the chart, series and then data point index
	              // if the series of the chart was nested, there will be an id for each of the levels of series
                      //
                      String eventArgument = FacesContextHelper.getClientEventSource( context ).getEventArgument( IDS );
                      // Expected form is "chartId:seriesIndex:dpIndex:dpIndex..." with one data
                      // point index per nesting level; for example "c1:2:0:3" is series 2 of chart
                      // c1, its data point 0, then that point's child 3.
                      String[] eventArguments = eventArgument != null ? eventArgument.split( ":" ) : null;

                      // The chart is looked up by the first field within this component's subtree,
                      // so it can be the component itself or a nested chart.
                      Chart chart = eventArguments != null && eventArguments.length > 0 ? (Chart)findChart( component, eventArguments[ 0 ].trim() ) : null;
                      Integer seriesId = null;
                      Series series = null;
                      Integer dataPointId = null;
                      IChartAttributes dataPoint = null;

                      try
                      {
                          // A missing or non-numeric series field, or an index past the end of the
                          // descendant series list, throws here; the catch leaves series null.
                          seriesId = chart != null && eventArguments.length > 1 ? Integer.valueOf( eventArguments[ 1 ] ) : null;
                          // The index counts into SeriesHelper.getDescendantSeries, the flattened
                          // list of the chart's series, so nested series are addressed by a single
                          // number.
                          series = seriesId != null ? (Series)SeriesHelper.getDescendantSeries( chart ).get( seriesId.intValue() ) : null;
                      }
                      catch ( Exception ex )
                      {
                          // do nothing
                      }

                      // walk down the nested data points by their indices
                      //
                      try
                      {
                          // The walk starts from the series and steps down one data point level
                          // for each remaining field. If a level has no data points the result
                          // becomes null, and the next field throws and ends the walk.
                          dataPoint = series;
                          for ( int i = 2; i < eventArguments.length; i++ )
                          {
                              dataPointId = Integer.valueOf( eventArguments[ i ] );
                              List dataPoints = dataPoint.hasDataPoints() ? dataPoint.getDataPoints() : null;
                              dataPoint = dataPoints != null ? (IChartAttributes)dataPoints.get( dataPointId.intValue() ) : null;
                          }
                      }
                      catch ( Exception ex )
                      {
                          // do nothing
                      }

                      // The event is queued even when the series or data point could not be
                      // resolved, so either may be null. Without a chart the event has no source,
                      // and nothing is queued.
                      if ( chart == null ) return;
                      // The event is built from whatever was resolved, so listeners may see a null
                      // series or data point.
                      DataPointEvent de = new DataPointEvent( chart, series, dataPoint );                
                      de.queue();

            }
	}

	/**
	 * Returns true to indicate this renderer handles all the child components of context component.
	 */
	public boolean getRendersChildren()
	{
		// Returning true makes this renderer responsible for children; encodeChildren writes
		// nothing for them.
		return true;
	}

    /**
     * Writes img as a JPEG to filename at the given compression quality, which must lie from 0 to
     * 1. Each step logs its own failure and the following steps still run, so a failed write can
     * leave an empty file behind.
     */
    private void writeJPEG ( String filename, BufferedImage img, float quality )
    {
	if (verbose)
          TraceHelper.info( this, ".writeJPEG(" + filename + ")" );

        File file = new File(filename);

	if (verbose)
          TraceHelper.info( this, "got a File" );

        ImageOutputStream ios = null;
        ImageWriter writer = null;
        ImageWriteParam iwparam = null;
        // Only the first writer registered for "jpg" is taken.
        for(Iterator iter = ImageIO.getImageWritersByFormatName("jpg");
                        iter.hasNext();)
        {
            writer = (ImageWriter)iter.next();
            break;
        }

	try
	{
	  // Any existing file is removed and a fresh empty one is created before the stream is opened.
	  file.delete();
	}
	catch ( Exception ex )
	{
          TraceHelper.error( this, ex.getMessage() );
	}

	try
	{
	  file.createNewFile();
	}
	catch ( Exception ex )
	{
          TraceHelper.error( this, ex.getMessage() );
	}

      try
      {
        if (verbose)
          TraceHelper.info( this, "createImageOutputStream" );
        ios = ImageIO.createImageOutputStream(file);

        if (verbose)
          TraceHelper.info( this, "writer.setOutput()" );
        writer.setOutput(ios);

        // Local subclass whose setCompressionQuality checks the 0 to 1 range and then stores the
        // value directly in the compressionQuality field.
        class MyImageWriteParam extends JPEGImageWriteParam {

          public MyImageWriteParam() {
              super(Locale.getDefault());
          }

          public void setCompressionQuality(float quality) {
              if (quality < 0 || quality > 1) {
                  throw new IllegalArgumentException("Quality out-of-bounds!");
              }
              this.compressionQuality = quality;
          }
        }

        // Make an instance.
        iwparam = new MyImageWriteParam();


        // Use the explicitly set compression quality.
        iwparam.setCompressionMode(
                      JPEGImageWriteParam.MODE_EXPLICIT);


        // The explicit compression mode must be set first, so that the quality value is the one
        // used when the image is written.
        iwparam.setCompressionQuality(quality);

        // This writes an image file from
        // the image stored in RAM.

        if (verbose)
          TraceHelper.info( this, "writer.write()" );
        // A null stream metadata argument leaves the writer's defaults in place; the IIOImage
        // carries no thumbnails or metadata.
        writer.write(null, new IIOImage(img, null, null), iwparam);

      }
      catch ( Exception ex )
      {
          TraceHelper.error( this, ex.getMessage() );
      }

      // Flush, dispose and close each have their own try, so a failure in one does not skip the
      // others.
      try
      {
        ios.flush();
      }
      catch ( Exception ex )
      {
          TraceHelper.internal( this, "exception " + ex.getMessage() );
      }

      try
      {
        writer.dispose();
      }
      catch ( Exception ex )
      {
          TraceHelper.internal( this, "exception " + ex.getMessage() );
      }

      try
      {
        ios.close();
      }
      catch ( Exception ex )
      {
          TraceHelper.internal( this, "exception " + ex.getMessage() );
      }
    }

    /**
     * Web-relative cache directory, resolved on first use and then reused for every chart,
     * including charts with a different image path.
     */
    private static String imageCache = null;
    /**
     * Last issued image index; zero means no index has been issued yet.
     */
    private static long imageIndex = 0L;
    /**
     * Size of the sliding window of image files kept on disk; each new index deletes the file 1000
     * indices older.
     */
    private static long imageCacheSize = 1000L;
    /**
     * Instance flag that gates all trace output in this class; it starts false.
     */
    private boolean verbose = false;

	private synchronized String getImageCache(Chart rootChart)
	{

          // On the first call only, the cache path is resolved from the chart being rendered. Any
          // files already in an existing directory are then deleted.
          if (imageCache == null)
          {
            // The chart's image path is used unless it equals the empty string; otherwise the
            // default relative path "igtmp/chartcache" applies.
            if (rootChart != null && !"".equals(rootChart.getImagePath()))
              imageCache = rootChart.getImagePath();
            else
                  imageCache = "igtmp/chartcache";

	    if (verbose)
              TraceHelper.info( this, ".getImageCache(): first time through" );

	    // FacesContextHelper.getRealPath maps the web-relative path to a disk path; when it
	    // returns null, the cleanup step is skipped.
	    String realPath = FacesContextHelper.getRealPath( imageCache );
	    if ( realPath != null )
	    {
              File file = new File( realPath );
	      if (verbose)
                TraceHelper.info( this, ".getImageCache(): cache directory is " + file.getAbsolutePath() );

              if ( file.exists() )
              {
		if (verbose)
                  TraceHelper.info( this, ".getImageCache(): erasing cache contents" );
	        // Only direct entries of the directory are deleted, since the cache is treated as
	        // flat.
	        File contents[] = file.listFiles();
                for (int i=0; i<contents.length; i++) {
        	  System.out.println("Static Flush " + contents[i].toString());
                  contents[i].delete();
                }
              }
	    }
          }

          // Make sure the cache directory exists for file system deployment.
          if ( "filesystem".equals( rootChart.getDeploymentType().toLowerCase() ) )
	  {
	    // This check runs on every call, so the directory is recreated if it is removed while the
	    // application runs.
	    String realPath = FacesContextHelper.getRealPath( imageCache );
            File realCache = new File( realPath );
            if ( realCache.exists() == false )
            {
		if (verbose)
                  TraceHelper.info( this, ".getImageCache(): creating cache directory" );
              realCache.mkdirs();
            }

	  }


          return imageCache;
	}

  /**
   * Reserves the next image index for rootChart and removes the image that has left the cache
   * window.
   */
  private synchronized long getImageIndex(Chart rootChart)
  {
    // The first index is seeded from the current time in milliseconds, so names from an earlier
    // run are unlikely to repeat.
    if (imageIndex == 0L)
      imageIndex = System.currentTimeMillis();

    // With imageIndex at T, the file for T-1000 is deleted and T+1 is returned; the next call
    // deletes T-999 and returns T+2, so about the last 1000 images stay on disk.
    String oldImagePath = getImageRealPath( getImageLocalPath( imageIndex - imageCacheSize, rootChart ) );
    // delete the cached image that has dropped out of the cache window
    File oldImage = (oldImagePath != null) ? new File( oldImagePath ) : null;
    if (oldImage != null && oldImage.exists())
    {
       System.out.println("Dynamic flush " + oldImage.getAbsolutePath());
       oldImage.delete();
    }

    // Pre-increment, so the returned index is never the one used for the deletion step.
    return ++imageIndex;
  }

  private String getImageName( long imageIndex )
  {
       // The index in hexadecimal gives the name; for example index 255 becomes "imgff".
       return "img" + Long.toHexString(imageIndex);
  }

  private String getImageLocalPath( long imageIndex, Chart rootChart )
  {
       return getImageCache(rootChart) + "/" + getImageName(imageIndex) + ".jpg";
  }

  private String getImageRealPath( String imageLocalPath )
  {
       return FacesContextHelper.getRealPath(imageLocalPath);
  }

  /**
   * At design time the image is addressed by a file URL to its disk path; at run time by a path
   * under the web application.
   */
  private String getImageURL(FacesContext context, String imageLocalPath)
  {
       String url = null;
       if (Beans.isDesignTime())
       {
           try
           {
              url = new File(getImageRealPath(imageLocalPath)).toURL().toExternalForm();
           }
           catch (Exception ex)
           {
           }
       }
       else
       {
           // For example, context path "/app" and local path "igtmp/chartcache/imgff.jpg" give
           // "/app/igtmp/chartcache/imgff.jpg".
           url = context.getExternalContext().getRequestContextPath() + "/" + imageLocalPath;
       }

       return url;
  }



	public void encodeBegin( FacesContext context, UIComponent component )
		throws IOException
	{
		if (verbose)
		  TraceHelper.info( this, ".encodeBegin()" );

		ResponseWriter writer = context.getResponseWriter();

		// The license check and script bootstrap come before the base class starts the element
		// output.
		checkLicense( context, PRODUCT_NAME );
		writeIgfBootstrap( context, writer );

		if (verbose)
		  TraceHelper.info( this, ".encodeBegin() calling super.encodeBegin()" );
		super.encodeBegin( context, component );

		if (verbose)
		  TraceHelper.info( this, ".encodeBegin() done" );
	}

	/**
	 * Empty on purpose: getRendersChildren returns true, so children produce no output of their
	 * own.
	 */
	public void encodeChildren(FacesContext context, UIComponent component)
	{
		// children are not rendered separately
	}

	protected static final String PRODUCT_NAME = "WebChart";
	protected static final String TYPE_CHART = "Chart";

	public void encodeEnd(FacesContext context, UIComponent component)
		throws IOException
	{
          long now = 0L;
          if (verbose)
	    now = TraceHelper.nanoTime();

          if (verbose)
            TraceHelper.info( this, ".encodeEnd()" );

		if (context == null) return;
		// Non-Chart and unrendered components produce no output at all.
		if (component == null || !component.isRendered() || !(component instanceof Chart)) return;

		if (verbose)
		  TraceHelper.info( this, ".encodeEnd() scene bound:    "+Float.toString(((TraceHelper.nanoTime() - now)/1000.0f)) );

                // Kept local and passed along, as the renderer instance is shared by concurrent requests.
                Chart rootChart = (Chart) component;

		// build the scene for this chart
		Scene scene = ChartHelper.getScene((Chart) component );

		if (verbose)
		  TraceHelper.info( this, ".encodeEnd() scene plotted:  "+Float.toString(((TraceHelper.nanoTime() - now)/1000.0f)) );

		ResponseWriter responseWriter = context.getResponseWriter();
		Rectangle2i viewport = scene.getViewport();

        // The index is reserved before drawing, so the name, local path, disk path and URL all
        // come from the same index.
        long imageIndex = getImageIndex(rootChart);
        String imageName = getImageName( imageIndex );
        String imageLocalPath = getImageLocalPath( imageIndex, rootChart );
        String imageRealPath = getImageRealPath( imageLocalPath );
        String imageURL = getImageURL(context, imageLocalPath);

	    // The image matches the scene viewport in size; TYPE_INT_RGB has no alpha channel.
	    BufferedImage bufferedImage = new BufferedImage(viewport.w, viewport.h, BufferedImage.TYPE_INT_RGB);

	    BufferedImageRenderer bufferedImageRenderer = new BufferedImageRenderer();

	    if (verbose)
	      TraceHelper.info( this, ".encodeEnd() imageIndex " + imageIndex );
	    if (verbose)
	      TraceHelper.info( this, ".encodeEnd() imageName \"" + imageName + "\"" );
	    if (verbose)
	      TraceHelper.info( this, ".encodeEnd() imageLocalPath \"" + imageLocalPath + "\"" );
	    if (verbose)
	      TraceHelper.info( this, ".encodeEnd() imageRealPath \"" + imageRealPath + "\"" );
	    if (verbose)
	      TraceHelper.info( this, ".encodeEnd() imageURL \"" + imageURL + "\"" );
            
            bufferedImageRenderer.setBufferedImage( bufferedImage );
	    // Rendering also fills the renderer's image map with the shape of each clickable node.
	    scene.render( bufferedImageRenderer );

	    if (verbose)
	      TraceHelper.info( this, ".encodeEnd() scene rendered: "+Float.toString(((TraceHelper.nanoTime() - now)/1000.0f)) );

            // Only "filesystem" deployment writes a file, at the low JPEG quality 0.2; other
            // deployments serve the image from memory through the pipe page.
            if ( "filesystem".equalsIgnoreCase( rootChart.getDeploymentType() ) )
            {
              writeJPEG( imageRealPath, bufferedImage, 0.2f );

	      if (verbose)
	        TraceHelper.info( this, ".encodeEnd() image written:  "+Float.toString(((TraceHelper.nanoTime() - now)/1000.0f)) );

            }

            responseWriter.startElement( "span", component );
            writeJsUiComponent( responseWriter, context, component, TYPE_CHART );
        String styleString = rootChart.getStyle();
        // The chart's style is parsed so that its background, border, margin and padding can be
        // cleared before it is applied to the span.
        Style style = CssStyleHelper.fromString( styleString );
        // At design time no image map is written, so the image has no clickable areas.
        ImageMap imageMap = Beans.isDesignTime() ? null : bufferedImageRenderer.getImageMap();
        if (style != null)
        {
            style.backgroundColor = null;
            style.backgroundGradientColor = null;
            style.backgroundGradientType = null;
            style.backgroundImage = null;
            style.backgroundRepeat = null;
            style.borderColor = null;
            style.borderRadius = null;
            style.borderStyle = null;
            style.borderWidth = null;
            style.marginLeft = null;
            style.marginBottom = null;
            style.marginRight = null;
            style.marginTop = null;
            style.paddingLeft = null;
            style.paddingBottom = null;
            style.paddingRight = null;
            style.paddingTop = null;
            styleString = CssStyleHelper.toString(style);
            writeAttribute(responseWriter, "style", styleString, null);
        }
        writeAttribute(responseWriter, "id", component.getClientId(context), null);
        if ((imageMap != null) && (!imageMap.isEmpty()))
        {
            if (verbose)
              TraceHelper.info( this, ".encodeEnd() image map writing:  "+Float.toString(((TraceHelper.nanoTime() - now)/1000.0f)) );
            responseWriter.startElement("map", component);
            writeAttribute(responseWriter, "name", imageName, null);
            String coordString = null;
            double flatness = 1.0D;
            float[] coords = new float[6];
            // Entries are written last to first. When areas overlap, HTML uses the first matching
            // area, so the nodes added last take precedence.
            ListIterator it = imageMap.reverseIterator();
            while (it.hasPrevious())
            {
                ImageMap.Entry entry = (ImageMap.Entry)it.previous();
                RenderableNode node = entry.node;
                Shape shape = entry.shape;
                IChartAttributes backlink = node.getBacklink();
                String tooltip = ChartAttributesHelper.getTooltipCaption(backlink, null);
                Chart chart = ChartHelper.getParentChart(backlink);
                String id = node != null ? node.getId() : null;
                String hrefValue = null;
                String href = null;
                // The submit argument is "ids:chartId:nodeId", which decode splits on ":" after
                // reading it under IDS. Ajax charts use a smart submit, limited to the listed
                // components when ids are given.
                if (chart.isAjaxEnabled())
                {
                    if (chart.getSmartRefreshComponentIds() != null) //user specified component ids
                    {
                        hrefValue = getSmartSubmitURL(context, component.getClientId(context), "dataPointListener", IDS + ":" + chart.getId() + ":" + id, chart.getSmartRefreshComponentIds(), null);
                    }
                    else
                    {
                        hrefValue = getSmartSubmitURL(context, component.getClientId(context), "dataPointListener", IDS + ":" + chart.getId() + ":" + id, null, null);
                    }
                }
                else
                {
                    hrefValue = getSubmitURL(component.getClientId(context), "dataPointListener", IDS + ":" + chart.getId() + ":" + id, null);
                }
                // The href calls the client click handler with the component's client id, the node
                // id and the submit URL; it is null when the chart or node id is missing.
                href = (chart == null) || (id == null) ? null :
                    "javascript:ig.chart.chartAreaClicked(\"" + component.getClientId(context) + "\", \"" + id + "\", \"" + hrefValue + "\");";
                // A flatness of 1.0 turns curves into straight lines, so only MOVETO, LINETO and
                // CLOSE segments reach the switch.
                PathIterator pathIterator = shape.getPathIterator(null, flatness);
                while (!pathIterator.isDone())
                {
                    int type = pathIterator.currentSegment(coords);
                    switch (type)
                    {
                        // SEG_MOVETO starts a new poly area, and SEG_LINETO
                        // appends a point. The area is ended below.
                        case PathIterator.SEG_MOVETO:
                            responseWriter.startElement("area", component);
                            if (href != null) writeAttribute(responseWriter, "href", href, null);
                            if (tooltip != null) writeAttribute(responseWriter, "title", tooltip, null);
                            writeAttribute(responseWriter, "shape", "poly", null);
                            // Coordinates are cut to int; a move to (10.7, 20.2) followed by a
                            // line to (30, 20) gives "10,20, 30,20".
                            coordString = String.valueOf((int)coords[0]) + "," + String.valueOf((int)coords[1]);
                            break;
                        case PathIterator.SEG_LINETO:
                            coordString = coordString + ", " + String.valueOf((int)coords[0]) + "," + String.valueOf((int)coords[1]);
                            break;
                    }

                    pathIterator.next();
                    // The area ends at SEG_CLOSE, or where its sub-path ends open: before the
                    // next SEG_MOVETO or at the end of the shape.
                    if (type == PathIterator.SEG_CLOSE || pathIterator.isDone() || pathIterator.currentSegment(coords) == PathIterator.SEG_MOVETO)
                    {
                        // Checking for the end can overwrite coords with the next segment, but the
                        // next pass reads that segment again before using it.
                        writeAttribute(responseWriter, "coords", coordString, null);
                        responseWriter.endElement("area");
                    }
                }
            }
            responseWriter.endElement("map");

            if (verbose)
              TraceHelper.info( this, ".encodeEnd() image map written:  "+Float.toString(((TraceHelper.nanoTime() - now)/1000.0f)) );
        }
        responseWriter.startElement( "img", component );

        // The width and height come from the viewport, so the map coordinates match the image at
        // its drawn size.
        writeAttribute( responseWriter, "width", "" + viewport.w, null );
        writeAttribute( responseWriter, "height", "" + viewport.h, null );

	// keep the image so that it can be served by its key
	Chart.setBufferedImage( imageName, bufferedImage );
	// useMap refers to the map by "#" plus the image name, the same name written on the map
	// element.
	if (imageMap != null && !imageMap.isEmpty())
        {
            writeAttribute( responseWriter, "useMap", "#" + imageName, null );
        }

        String imageURI;
        if ( "filesystem".equals( rootChart.getDeploymentType().toLowerCase() ) )
        {
          imageURI = imageURL;
        }
        else
        {
          // Non-file deployment loads the image from the pipe page using the image name as the key
          // under which it was stored above.
          imageURI = rootChart.getImagePipePageName() + "?key=" + imageName;
        }
         writeAttribute( responseWriter, "src", imageURI, null );

         responseWriter.endElement( "img" );
         responseWriter.endElement( "span" );

        HtmlChartClientEvents clientEvents = null;
        
        // An optional HtmlChartClientEvents child provides the client event handlers passed to the
        // init script.
        Object obj = UIComponentHelper.getChildFromClass( component, HtmlChartClientEvents.class );
        if ( obj instanceof HtmlChartClientEvents ) clientEvents = (HtmlChartClientEvents) obj;

        // For example, with no events the script is ig.chart.initChart("form:chart1", null); and
        // it is run when the page loads.
        String jsCode = "ig.chart.initChart(";
        jsCode += "\"" + component.getClientId(context) + "\", ";

        if ( clientEvents == null )
        {
          jsCode += "null";
        }
        else
        {
          jsCode += "[" + clientEvents.getEventsAsList() + "]";
        }

        jsCode += ");";
        writeJavascriptEmbededOnLoad(context, responseWriter, jsCode);

        Chart.ClearImageCache();

	  if (verbose)
	    TraceHelper.info( this, ".encodeEnd() done: "+Float.toString(((TraceHelper.nanoTime() - now)/1000.0f)) );

	}
}
