/*
 * Draws a chart scene graph into an AWT BufferedImage. Flat (TWOD) nodes become Java2D shapes
 * through FlatHelper, are painted with paints and strokes cached per StyleNode, and are recorded
 * in an ImageMap. Solid (THREED) nodes become SolidHelper meshes drawn by the inner SolidRenderer
 * on a GL instance, whose oversampled color buffer is scaled down onto the image when the viewer
 * ends. Text3D and Marker3D nodes, and the clip rectangles that apply to them, are queued in the
 * deferred list and drawn last in endViewer, after Placer has run over them. Callers use
 * setBufferedImage first, then renderViewer once per viewer, then end.
 */
package com.lorvotor.faces.chart.renderkit.awt;

import com.lorvotor.faces.chart.enumeration.ProjectionType;
import com.lorvotor.faces.chart.geometry.Rectangle2i;
import com.lorvotor.faces.chart.geometry.Vector3f;
import com.lorvotor.faces.chart.geometry.Vector4f;
import com.lorvotor.faces.chart.helper.Alignment;
import com.lorvotor.faces.chart.helper.TraceHelper;
import com.lorvotor.faces.chart.renderkit.html.ImageMap;
import com.lorvotor.faces.chart.scene.Candlestick3D;
import com.lorvotor.faces.chart.scene.Disc3D;
import com.lorvotor.faces.chart.scene.Frustum3D;
import com.lorvotor.faces.chart.scene.LightNode;
import com.lorvotor.faces.chart.scene.Line3D;
import com.lorvotor.faces.chart.scene.Marker3D;
import com.lorvotor.faces.chart.scene.NodeList;
import com.lorvotor.faces.chart.scene.OHLC3D;
import com.lorvotor.faces.chart.scene.Palette;
import com.lorvotor.faces.chart.scene.Placer;
import com.lorvotor.faces.chart.scene.RenderableNode;
import com.lorvotor.faces.chart.scene.Renderer;
import com.lorvotor.faces.chart.scene.Ribbon3D;
import com.lorvotor.faces.chart.scene.StyleNode;
import com.lorvotor.faces.chart.scene.StyledRectangle;
import com.lorvotor.faces.chart.scene.Text2D;
import com.lorvotor.faces.chart.scene.Text3D;
import com.lorvotor.faces.chart.scene.Toroid3D;
import com.lorvotor.faces.chart.scene.Viewer;
import com.lorvotor.faces.chart.scene.Viewport;
import com.lorvotor.faces.shared.enumeration.BorderStyle;
import com.lorvotor.faces.shared.helpers.ColorHelper;
import com.lorvotor.faces.shared.helpers.StyleHelper;
import com.lorvotor.opengl.impl.GLImpl;
import com.sun.opengl.util.texture.TextureData;
import com.sun.opengl.util.texture.TextureIO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.DataBufferInt;
import java.awt.image.Kernel;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.media.opengl.GL;
import javax.media.opengl.GLDrawableFactory;
import javax.media.opengl.GLPbuffer;

/**
 * Holds one Graphics2D on the target image for all 2D drawing; the fields at the end of the class
 * carry the current viewer and style, the paint, stroke and font caches, and the GL state used
 * between calls.
 */
public class BufferedImageRenderer
    extends Renderer
{
  /**
   * Builds the two fill slots for the current style. When a texture paint exists it goes in slot 0
   * and the gradient or flat color in slot 1, so fill paints the texture first and the gradient or
   * color over it; otherwise slot 0 holds the gradient or color and slot 1 is null.
   */
  private final void initializeFillPaints()
  {
    // Timing is taken only when verbose is set, and the elapsed time is logged under the method
    // name.
    long then = verbose ? TraceHelper.nanoTime() : 0L;

    if( fillPaint == null )
    {
      // The array is allocated once and reused; its slots are overwritten every time the cache key
      // changes.
      fillPaint = new Paint[2];
    }

    // The paints are cached by StyleNode and reference rectangle identity, as gradients and
    // textures are placed on the reference rectangle. A StyleNode changed in place keeps its old
    // paints until a different node is set. styleNode must be non-null here.
    if( styleNode != fillStyleNode || referenceRectangle != fillReferenceRectangle )
    {
      // texturePaints is handed to FlatHelper here; render(StyledRectangle) and endViewer swap in
      // a new map whenever the reference rectangle changes.
      Paint fillTexture  = FlatHelper.getFillTexturePaint(viewer,referenceRectangle,texturePaints,styleNode);
      Paint fillGradient = FlatHelper.getFillGradientPaint(viewer,referenceRectangle,styleNode);
      Paint fillColor    = FlatHelper.getFillColorPaint(viewer,referenceRectangle,styleNode);

      if( fillTexture != null )
      {
        fillPaint[0] = fillTexture;
        fillPaint[1] = (fillGradient != null) ? fillGradient : fillColor;
      }
      else
      {
        fillPaint[0] = (fillGradient != null) ? fillGradient : fillColor;
        fillPaint[1] = null;
      }

      // The font is set here too, because shapes can be drawn before any text sets it for the
      // current style. The next text then sets its own font again.
      if( styleNode.getFont() != null )
      {
        graphics2D.setFont( styleNode.getFont() );
      }
      else
      {
        graphics2D.setFont( new Font("arial", Font.PLAIN, 12) );
      }

      textStyleNode = null;

      if( verbose )
      {
        long now = TraceHelper.nanoTime();
        TraceHelper.info(this, ".initializeFillPaints() " + Float.toString( (now-then)/1000.0f ));
      }

      // The cache keys are stored only after the paints and font are set, so if a helper throws,
      // the next call builds them again.
      fillStyleNode = styleNode;
      fillReferenceRectangle = referenceRectangle;
    }
  }

  /**
   * Sets textPaint and the font when the style differs from the one last used for text. A null or
   * fully transparent text color leaves textPaint null, and render(Text2D) then draws nothing.
   */
  private final void initializeTextPaint()
  {
    long then = verbose ? TraceHelper.nanoTime() : 0L;

    if( styleNode != textStyleNode )
    {
      if( styleNode.getTextColor() != null && styleNode.getTextColor().getAlpha() > 0 )
      {
        textPaint = styleNode.getTextColor();
      }
      else
      {
        textPaint = null;
      }

      if( styleNode.getFont() != null )
      {
        graphics2D.setFont( styleNode.getFont() );
      }
      else
      {
        graphics2D.setFont( new Font("arial", Font.PLAIN, 12) );
      }

      textStyleNode = styleNode;

      if( verbose )
      {
        TraceHelper.info(this, ".initializeTextPaint() " + Float.toString( (TraceHelper.nanoTime()-then)/1000.0f ));
      }
    }
  }

  /**
   * Sets linePaint when the style differs from the one last used for lines. A null or fully
   * transparent line color leaves linePaint null, and outline and thin_outline then draw nothing.
   */
  private final void initializeLinePaint()
  {
    long then = verbose ? TraceHelper.nanoTime() : 0L;

    if( styleNode != lineStyleNode )
    {
      if( styleNode.getLineColor() != null && styleNode.getLineColor().getAlpha() > 0 )
      {
        linePaint = styleNode.getLineColor();
      }
      else
      {
        linePaint = null;
      }

      // invalidate stroke caches
      outlineStroke     = null;
      // getOutlineStroke reads width, dash pattern, cap and join from styleNode, so its stroke
      // must be rebuilt after every style change.
      thinOutlineStroke = null;

      lineStyleNode = styleNode;

      if( verbose )
      {
        TraceHelper.info(this, ".initializeLinePaint() " + Float.toString( (TraceHelper.nanoTime()-then)/1000.0f ));
      }
    }
  }

  /**
   * Draws a bevel of thickness one-pixel rings, each one pixel inside the last. Each ring paints
   * its top and left edges in one tone and its bottom and right edges in the opposite tone, so a
   * negative p darkens top and left (sunken look) and a positive p lightens them (raised look).
   */
  private final void renderBorder(Rectangle2i rectangle, int thickness, float min, float max)
  {
    // x1,y1 is the bottom-left pixel and x2,y2 the top-right pixel, both inside the rectangle,
    // hence the minus one.
    int x1 = rectangle.x;
    int y1 = rectangle.y + rectangle.h - 1;
    int x2 = rectangle.x + rectangle.w - 1;
    int y2 = rectangle.y;

    for( int i=0; i<thickness; i++ )
    {
      // p steps linearly from min to max across the rings, outermost first. Its sign picks which
      // pair of edges is dark. Alpha is 196*|p|, so min 0, max -1 and thickness 3 give alphas 0,
      // 98 and 196. A single ring takes min, or max where min is 0, so that it shows.
      float p = (thickness > 1) ? min + (max-min)*i/(thickness-1) : (min != 0 ? min : max);

      if( p < 0 )
      {
        graphics2D.setPaint( new Color( 0, 0, 0, (int)(-196.0*p) ) );
      }
      else
      {
        graphics2D.setPaint( new Color( 255, 255, 255, (int)(196.0*p) ) );
      }

      // Top edge, then left edge starting one row lower, so the top-left corner pixel is drawn
      // once.
      graphics2D.drawLine(x2, y2, x1, y2);
      graphics2D.drawLine(x1, y2+1, x1, y1);

      if( p < 0 )
      {
        graphics2D.setPaint( new Color( 255, 255, 255, (int)(-196.0*p) ) );
      }
      else
      {
        graphics2D.setPaint( new Color( 0, 0, 0, (int)(196.0*p) ) );
      }

      // Bottom edge, then right edge, in the opposite tone.
      graphics2D.drawLine(x1, y1, x2, y1);
      graphics2D.drawLine(x2, y1, x2, y2);

      // Every edge moves one pixel inward for the next ring.
      x1++;
      y1--;
      x2--;
      y2++;
    }
  }

  /**
   * Draws solid meshes through GL. Its state lives in outer-class fields (gl, sw, pbuffer,
   * viewerGL, styleNodeGL, textures, gradientShader), so the instance itself holds nothing. The
   * order is initializeGL before fill, then endViewer to copy the frame onto img, then end to
   * release the GL.
   */
  class SolidRenderer
  {
    /**
     * Callers have already run initializeGL. Running it again does little, because both of its
     * stages run only when the viewer or the style has changed.
     */
    public void fill(SolidHelper.Mesh mesh)
    {
      // fill mesh with gradient shading
      initializeGL();
      mesh.render(gl, gradientShader);
    }

    /**
     * The pbuffer and its context are destroyed only when sw is false; a software GL is simply
     * dropped.
     */
    public void end()
    {
      if(gl != null)
      {
        if (sw)
        {
          gl = null;
        }
        else
        {
          pbuffer.getContext().destroy();
          pbuffer.destroy();
          gl = null;
        }
      }
    }

    /**
     * If constructing GLImpl throws, only the message is printed and gl stays null.
     */
    private void createGL()
    {
      // always use the software GL implementation
      sw = true;
      pbuffer = null;

      try
      {
        gl = new GLImpl();
      }
      catch( Exception ex )
      {
        System.out.println(ex.getMessage());
      }
    }

    /**
     * Works in two stages, each guarded by identity. A new viewer reloads the lights, viewport and
     * matrices; a new style reloads texture, shader and material. gl is created only inside the
     * viewer stage, and the outer end() nulls viewerGL so that the next call enters that stage
     * again.
     */
    private void initializeGL()
    {
      if( viewerGL != viewer )
      {
        viewerGL = viewer;

        if( gl == null )
        {
          createGL();
        }

        // initialize viewer (lights, etc.)
        this.initializeViewer();

        // set GL matrix state
        Viewport viewport = viewer.getViewport();

        // The software buffer holds only this viewport, so it starts at 0,0, while the other path
        // draws at the viewport's place in a larger buffer. With oversample 2, a 300x200 viewport
        // renders into 600x400 pixels.
        if( sw )
        {
          gl.glViewport( 0,
                         0,
                         viewport.w * oversample,
                         viewport.h * oversample );
        }
        else
        {
          gl.glViewport( viewport.x * oversample,
                         viewport.y * oversample,
                         viewport.w * oversample,
                         viewport.h * oversample );
        }

        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glLoadMatrixf( viewer.getProjectionMatrix().getElements(), 0 );

        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glLoadMatrixf( viewer.getModelViewMatrix().getElements(), 0 );
      }

      if( styleNodeGL != styleNode )
      {
        styleNodeGL = styleNode;

        // apply texture, shader and material properties
        this.initializeStyleNode();
      }
    }

    /**
     * Copies the finished GL frame onto img at the viewport, shrinking it by oversample. It
     * returns without drawing when no GL exists but a viewer was set.
     */
    private void endViewer()
    {
      if (gl == null && viewerGL != null)
      {
        return;
      }

      Viewport viewport = viewerGL.getViewport();

      int w = viewport.w * oversample;
      int h = viewport.h * oversample;

      // Reads the front buffer with glReadPixels. The pack settings are saved in tmp and restored
      // after the read, so later GL work sees them unchanged.
      if (!sw)
      {
        int x = viewport.x * oversample;
        int y = viewport.y * oversample;

        BufferedImage glImage = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
        IntBuffer glImageBuffer = IntBuffer.wrap(((DataBufferInt) glImage.getRaster().getDataBuffer()).getData());

        // BGRA read as UNSIGNED_INT_8_8_8_8_REV yields each pixel as one int in ARGB order, the
        // layout of TYPE_INT_ARGB, so the ints land directly in the image raster.
        int glFormat = GL.GL_BGRA;
        int glType = GL.GL_UNSIGNED_INT_8_8_8_8_REV;

        int[] tmp = new int[6];

        gl.glGetIntegerv(GL.GL_PACK_SWAP_BYTES, tmp, 0);
        gl.glGetIntegerv(GL.GL_PACK_ROW_LENGTH, tmp, 1);
        gl.glGetIntegerv(GL.GL_PACK_SKIP_ROWS, tmp, 2);
        gl.glGetIntegerv(GL.GL_PACK_SKIP_PIXELS, tmp, 3);
        gl.glGetIntegerv(GL.GL_PACK_ALIGNMENT, tmp, 4);
        gl.glGetIntegerv(GL.GL_READ_BUFFER, tmp, 5);

        gl.glPixelStorei(GL.GL_PACK_SWAP_BYTES, 0);
        // Row length equal to the image width and alignment 1 keep the rows packed with no padding
        // between them.
        gl.glPixelStorei(GL.GL_PACK_ROW_LENGTH, glImage.getWidth());
        gl.glPixelStorei(GL.GL_PACK_SKIP_ROWS, 0);
        gl.glPixelStorei(GL.GL_PACK_SKIP_PIXELS, 0);
        gl.glPixelStorei(GL.GL_PACK_ALIGNMENT, 1);

        gl.glReadBuffer(GL.GL_FRONT);

        gl.glReadPixels(x, y, w, h, glFormat, glType, glImageBuffer);

        gl.glPixelStorei(GL.GL_PACK_SWAP_BYTES, tmp[0]);
        gl.glPixelStorei(GL.GL_PACK_ROW_LENGTH,tmp[1]);
        gl.glPixelStorei(GL.GL_PACK_SKIP_ROWS, tmp[2]);
        gl.glPixelStorei(GL.GL_PACK_SKIP_PIXELS, tmp[3]);
        gl.glPixelStorei(GL.GL_PACK_ALIGNMENT, tmp[4]);

        gl.glFlush();

        Graphics2D graphics2D = (Graphics2D)img.getGraphics();
        graphics2D.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );

        // flip vertically and scale down from the oversampled buffer
        AffineTransform xform = AffineTransform.getTranslateInstance(0,0);
        // GL rows run bottom-up, hence the negative y scale. With oversample 2, viewport y 10 and
        // h 200, buffer row 0 maps to y 210 and row 400 maps to y 10.
        xform.concatenate( AffineTransform.getTranslateInstance(viewport.x,viewport.h+viewport.y) );
        xform.concatenate( AffineTransform.getScaleInstance(1.0/oversample ,-1.0/oversample) );

        graphics2D.drawImage(glImage, xform, null);
        graphics2D.dispose();
      }
      else
      {
        Image glImage;

        // With blur on, the color buffer is copied into an ARGB image so that ConvolveOp can
        // filter it; with blur off, an AWT Image is built straight from the GL image source. No
        // vertical flip is applied on this path.
        if (blur)
        {
          BufferedImage image = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );

          image.getRaster().setDataElements(0,0,w,h,((GLImpl)gl).glGetColorBuffer());

          glImage = image;
        }
        else
        {
          glImage = Toolkit.getDefaultToolkit().createImage( ((GLImpl)gl).glJGetImageSource() );
        }

        Graphics2D graphics2D = (Graphics2D)img.getGraphics();
        graphics2D.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
        graphics2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

        // Places the buffer at the viewport corner and scales it by 1/oversample, so a 600x400
        // buffer covers a 300x200 viewport.
        AffineTransform xform = AffineTransform.getTranslateInstance(viewport.x,viewport.y);
        xform.concatenate( AffineTransform.getScaleInstance(1.0/oversample,1.0/oversample) );

        if (blur)
        {
          BufferedImage bimg = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );

          // The weights sum to 1.0 (eight times 0.1 plus 0.2), so colors and alpha keep their
          // overall level. EDGE_NO_OP copies the one-pixel border of the image unfiltered.
          float[] elements = { .1f, .1f, .1f,
                               .1f, .2f, .1f,
                               .1f, .1f, .1f };

          Kernel kernel = new Kernel(3,3,elements);
          ConvolveOp cop = new ConvolveOp(kernel,ConvolveOp.EDGE_NO_OP,null);
          cop.filter((BufferedImage)glImage,bimg);

          graphics2D.drawImage(bimg, xform, null);
        }
        else
        {
          graphics2D.drawImage(glImage, xform, null);
        }

        graphics2D.dispose();
      }
    }

    /**
     * Returns the GL texture id for an image URL, loading it through Palette on first use. The
     * result is cached per URL in textures; a URL whose image or texture data is missing is cached
     * as -1 and is not tried again until end() clears the map.
     */
    private int getTextureId(int target, String url)
    {
      int textureId = -1;

      if( textures == null )
      {
        textures = new HashMap<String, Integer>();
      }

      if( !textures.containsKey(url) )
      {
        BufferedImage bufferedImage = Palette.getPalette().getBufferedImage(url);
        TextureData textureData = (bufferedImage != null) ? TextureIO.newTextureData(bufferedImage, false) : null;

        // The array starts at -1, so the id stays -1 when no texture is generated.
        int[] textureIds = new int[]{ textureId };

        if( textureData != null )
        {
          gl.glGenTextures(1, textureIds, 0);
          gl.glBindTexture(GL.GL_TEXTURE_2D, textureIds[0]);
          // The texture uses linear filtering and repeats in both directions, so generated
          // coordinates outside 0..1 tile the image.
          gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR );
          gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR );
          gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_REPEAT );
          gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_REPEAT );

          gl.glTexImage2D(GL.GL_TEXTURE_2D,
                          0,
                          textureData.getInternalFormat(),
                          textureData.getWidth(),
                          textureData.getHeight(),
                          textureData.getBorder(),
                          textureData.getPixelFormat(),
                          textureData.getPixelType(),
                          textureData.getBuffer());

          textureId = textureIds[0];
        }

        textures.put( url, new Integer(textureId) );
      }
      else
      {
        textureId = ((Integer)textures.get(url)).intValue();
      }

      return textureId;
    }

    /**
     * Sets fixed GL state and the lights for the current viewer. Lights are bound to GL_LIGHT0
     * onward in list order, up to min(16, GL_MAX_LIGHTS). Lights beyond that are ignored, and
     * unused slots are disabled.
     */
    private void initializeViewer()
    {
      gl.glPolygonMode(GL.GL_FRONT_AND_BACK, wireframe ? GL.GL_LINE : GL.GL_FILL );

      // enable culling and depth test
      gl.glEnable(GL.GL_CULL_FACE);

      // With color material enabled, colors passed by the meshes set the ambient and diffuse
      // material.
      gl.glColorMaterial(GL.GL_FRONT_AND_BACK, GL.GL_AMBIENT_AND_DIFFUSE);
      gl.glEnable(GL.GL_COLOR_MATERIAL);

      gl.glDepthMask(true);
      gl.glEnable(GL.GL_DEPTH_TEST);
      gl.glDisable(GL.GL_BLEND);

      // white, fully transparent background
      gl.glClearColor(1,1,1,0);

      int[] array = new int[1];

      gl.glGetIntegerv( GL.GL_MAX_LIGHTS, array, 0 );
      int max_lights = Math.min( 16, array[0] );

      // no global ambient light
      float[] black = { 0, 0, 0, 1 };

      gl.glShadeModel(GL.GL_SMOOTH);
      gl.glLightModeli( GL.GL_LIGHT_MODEL_LOCAL_VIEWER, GL.GL_FALSE );
      // Two-sided lighting lights back faces using their reversed normals.
      gl.glLightModeli( GL.GL_LIGHT_MODEL_TWO_SIDE, GL.GL_TRUE );
      gl.glLightModelfv( GL.GL_LIGHT_MODEL_AMBIENT, black, 0 );
      gl.glEnable(GL.GL_LIGHTING);

      // Loading identity here means light positions and directions are taken in eye coordinates,
      // so the lights stay fixed to the camera rather than to the scene.
      if( viewerlights )
      {
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();
      }

      int lgt = 0;

      float[] pos = new float[4];
      float[] dir = new float[4];

      // lgt counts GL light slots; the loop stops at max_lights even when more lights remain.
      for
      (
        Iterator it = viewer.getLights().iterator(); it.hasNext() && lgt < max_lights; lgt++
      )
      {
        LightNode lightNode = (LightNode)it.next();

        Vector4f position     = lightNode     .getPosition  ();
        Vector3f direction    = lightNode     .getDirection ();
        float[]  rgba         = ColorHelper   .getRGBAComponents(lightNode.getColor());

        // A light with neither position nor direction adds only ambient color.
        if( position == null && direction == null )
        {
          gl.glLightfv( GL.GL_LIGHT0 + lgt, GL.GL_AMBIENT , rgba , 0 );
          gl.glLightfv( GL.GL_LIGHT0 + lgt, GL.GL_DIFFUSE , black, 0 );
          gl.glLightfv( GL.GL_LIGHT0 + lgt, GL.GL_SPECULAR, black, 0 );
          gl.glEnable( GL.GL_LIGHT0 + lgt );
        }

        if( position != null )
        {
          pos[0] = position.x;
          pos[1] = position.y;
          pos[2] = position.z;
          pos[3] = position.w;

          gl.glLightfv( GL.GL_LIGHT0 + lgt, GL.GL_POSITION, pos, 0 );
          gl.glLightfv( GL.GL_LIGHT0 + lgt, GL.GL_AMBIENT , black, 0 );
          gl.glLightfv( GL.GL_LIGHT0 + lgt, GL.GL_DIFFUSE , rgba, 0 );
          gl.glLightfv( GL.GL_LIGHT0 + lgt, GL.GL_SPECULAR, rgba, 0 );

          if( direction != null )
          {
            dir[0] = direction.x ;
            dir[1] = direction.y ;
            dir[2] = direction.z ;
            dir[3] = 1.0f        ;

            gl.glLightf( GL.GL_LIGHT0 + lgt, GL.GL_SPOT_CUTOFF, lightNode.getCutoff() );
            // Maps the node exponent to the GL spot exponent: 0 gives 10, 0.5 gives 5, and 1 gives
            // 0, which spreads the light evenly across the cone.
            gl.glLightf( GL.GL_LIGHT0 + lgt, GL.GL_SPOT_EXPONENT, 10*(1.0f-lightNode.getExponent()) );
            gl.glLightfv( GL.GL_LIGHT0 + lgt, GL.GL_SPOT_DIRECTION, dir, 0 );
          }
          else
          {
            // non-spot light
            gl.glLightf( GL.GL_LIGHT0 + lgt, GL.GL_SPOT_CUTOFF, 180 );
          }

          gl.glEnable( GL.GL_LIGHT0 + lgt );
        }
      }

      // disable lights not used
      for (; lgt < max_lights; lgt++)
      {
        gl.glDisable( GL.GL_LIGHT0 + lgt );
      }

      if( viewerlights )
      {
        // restore view model
        gl.glPopMatrix();
      }
    }

    /**
     * Binds the style's texture with object-linear coordinates, or turns texturing off, then
     * builds the gradient shader and sets the specular material. With these planes, s = y + 0.5z +
     * 1 and t = x + z + 1, so the vertex (1,2,0) gets s 3 and t 2; with repeat wrapping only the
     * fraction counts.
     */
    private void initializeStyleNode()
    {
      long then = verbose ? TraceHelper.nanoTime() : 0L;

      // add texture map if specified
      if( styleNode.getFillTexture() != null )
      {
        int textureId = (styleNode.getFillTexture() != null) ? this.getTextureId(GL.GL_TEXTURE_2D, styleNode.getFillTexture()) : -1;

        // An id of -1, meaning the image could not be loaded, turns texturing off for this style.
        if( textureId >= 0 )
        {
          float[] s = { 0, 1, 0.5f, 1 };
          float[] t = { 1, 0, 1   , 1 };

          gl.glBindTexture( GL.GL_TEXTURE_2D, textureId );
          gl.glTexGenfv( GL.GL_S, GL.GL_OBJECT_PLANE, s, 0 );
          gl.glTexGeni( GL.GL_S, GL.GL_TEXTURE_GEN_MODE, GL.GL_OBJECT_LINEAR );
          gl.glEnable( GL.GL_TEXTURE_GEN_S );
          gl.glTexGenfv( GL.GL_T, GL.GL_OBJECT_PLANE, t, 0 );
          gl.glTexGeni( GL.GL_T, GL.GL_TEXTURE_GEN_MODE, GL.GL_OBJECT_LINEAR );
          gl.glEnable( GL.GL_TEXTURE_GEN_T );
          gl.glEnable( GL.GL_TEXTURE_2D );
        }
        else
        {
          gl.glDisable( GL.GL_TEXTURE_2D );
        }
      }
      else
      {
        gl.glDisable(GL.GL_TEXTURE_2D );
      }

      // gradientShader is replaced on every style change, and SolidRenderer.fill passes it to the
      // mesh.
      gradientShader = SolidHelper.getFillShader(gl, styleNode);

      // shininess and specular material properties
      // (NOTE: specular assumed to be white)
      float shininess  = 64.0f;
      float[] rgba = ColorHelper.getRGBAComponents(Color.WHITE);

      // 64 is the midpoint of the GL shininess range 0 to 128.
      gl.glMaterialf( GL.GL_FRONT_AND_BACK, GL.GL_SHININESS, shininess );
      gl.glMaterialfv( GL.GL_FRONT_AND_BACK, GL.GL_SPECULAR, rgba, 0 );

      if( verbose )
      {
        TraceHelper.info(this, "Set GL Style: " + Float.toString( (TraceHelper.nanoTime()-then)/1000.0f ));
      }
    }
  }

  /**
   * Created on first use; the outer end() drops it so that the next render starts a new one.
   */
  private SolidRenderer getSolidRenderer()
  {
    if( solid == null )
    {
      solid = new SolidRenderer();
    }

    return solid;
  }

  /**
   * graphics2D is set only by setBufferedImage, which must therefore run before anything is drawn.
   */
  public BufferedImageRenderer()
  {
    styleNode = null;
    solid = null;
    deferred = new ArrayList();
    referenceRectangle = null;
    texturePaints = new HashMap();
  }

  public void setBufferedImage(BufferedImage img)
  {
    this.img = img;
    // The image map lists the areas of this image alone.
    imageMap = null;

    graphics2D = (Graphics2D)img.getGraphics();
    // These hints apply to every shape and string drawn later through this Graphics2D.
    graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

    graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    graphics2D.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
    graphics2D.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
    graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    graphics2D.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
  }

  /**
   * Created on first use, and reset by setBufferedImage for each new image.
   */
  public ImageMap getImageMap()
  {
    if( imageMap == null )
    {
      imageMap = new ImageMap();
    }

    return imageMap;
  }

  /**
   * Finishes the current viewer: composites its GL output, runs Placer over the queue, then draws
   * the queued entries in order. A Rectangle2i entry sets the clip and the reference rectangle for
   * the entries after it, replaying the nesting that render(StyledRectangle) recorded. It returns
   * at once before any viewer has been set.
   */
  public void endViewer()
  {
    if( viewer == null )
    {
      return;
    }

    ProjectionType projectionType = viewer.getProjectionType();

    if( projectionType == ProjectionType.THREED )
    {
      // Only a GL buffer drawn for this viewer is composited. A viewer without solids leaves the
      // buffer of an earlier viewer in place.
      if( solid != null && viewerGL == viewer )
      {
        solid.endViewer();
      }
    }

    // Placer runs over the whole queue, clip rectangles included, before anything in it is drawn.
    Placer placer = new Placer(viewer);
    placer.place(deferred);

    long then = verbose ? TraceHelper.nanoTime() : 0L;

    // One Text2D is reused for every label; only its string, origin, alignment and style are
    // overwritten each time.
    Text2D text2D = new Text2D(null, new Vector3f(), 0);

    // Entries queued before the first clip rectangle draw unclipped, with no reference rectangle
    // and a new texture map.
    graphics2D.setClip(null);
    referenceRectangle = null;
    texturePaints = new HashMap();

    for (Iterator it = deferred.iterator(); it.hasNext();)
    {
      Object object = it.next();

      if (object instanceof Rectangle2i)
      {
        Rectangle2i clip = (Rectangle2i)object;
        graphics2D.setClip(clip.x, clip.y, clip.w, clip.h);
        referenceRectangle = clip;
      }
      else if (object instanceof Text3D)
      {
        Text3D text3D = (Text3D)object;
        text2D.string = text3D.string;

        // The label origin is projected from scene coordinates to viewport pixels.
        viewer.toViewport(text2D.origin, text3D.origin);

        text2D.alignment = text3D.alignment;
        text2D.setStyleNode(text3D.getStyleNode());

        // NOTE: not adding this to image map
        this.render(text2D);
      }
      else if (object instanceof Marker3D)
      {
        Marker3D marker3D = (Marker3D)object;

        // Markers are drawn after the GL image has been composited, so they appear on top of the
        // solids. Markers go into the image map; labels do not.
        Shape shape = FlatHelper.getBulletShape(viewer, referenceRectangle, marker3D);

        setStyleNode(marker3D.getStyleNode());
        fill(shape);
        thin_outline(shape);

        getImageMap().add(marker3D, shape);
      }
    }

    if( verbose )
    {
      TraceHelper.info(this, "Rendered deferred objects onto final image: " + Float.toString( (TraceHelper.nanoTime()-then)/1000.0f ));
    }

    // Clearing the queue keeps the next viewer from drawing these entries again.
    deferred.clear();

    // reset clipping and reference rectangles
    graphics2D.setClip(null);
    referenceRectangle = null;
    texturePaints = new HashMap();
  }

  /**
   * The pattern shared by the toroid, disc, ribbon and frustum methods: set the style, then in
   * TWOD fill, outline and map a Java2D shape, or in THREED send a mesh to the GL. Any other
   * projection type draws nothing.
   */
  public void render(Toroid3D node)
  {
    this.setStyleNode(node.getStyleNode());

    ProjectionType projectionType = viewer.getProjectionType();

    if( projectionType == ProjectionType.TWOD )
    {
      Shape shape = FlatHelper.getToroidShape(viewer, referenceRectangle, node);
      fill(shape);
      outline(shape);
      this.getImageMap().add(node, shape);
    }

    if( projectionType == ProjectionType.THREED )
    {
      getSolidRenderer().initializeGL();

      SolidHelper.Mesh mesh = SolidHelper.getToroidMesh(viewer, node);
      getSolidRenderer().fill(mesh);
    }
  }

  /**
   * Disc: the same two paths, through getDiscShape and getDiscMesh.
   */
  public void render(Disc3D node)
  {
    this.setStyleNode(node.getStyleNode());

    ProjectionType projectionType = viewer.getProjectionType();

    if( projectionType == ProjectionType.TWOD )
    {
      Shape shape = FlatHelper.getDiscShape(viewer, referenceRectangle, node);
      fill(shape);
      outline(shape);
      this.getImageMap().add(node, shape);
    }

    if( projectionType == ProjectionType.THREED )
    {
      getSolidRenderer().initializeGL();

      SolidHelper.Mesh mesh = SolidHelper.getDiscMesh(viewer, node);
      getSolidRenderer().fill(mesh);
    }
  }

  /**
   * Ribbon: the same two paths, except for the choice of stroke below.
   */
  public void render(Ribbon3D node)
  {
    this.setStyleNode(node.getStyleNode());

    ProjectionType projectionType = viewer.getProjectionType();

    if( projectionType == ProjectionType.TWOD )
    {
      Shape shape = FlatHelper.getRibbonShape(viewer, referenceRectangle, node);
      fill(shape);

      // When getYb() equals getYt(), the shape gets the fixed one-pixel stroke instead of the
      // style's border stroke.
      if (node.getYb() == node.getYt())
      {
        thin_outline(shape);
      }
      else
      {
        outline(shape);
      }

      this.getImageMap().add(node, shape);
    }

    if( projectionType == ProjectionType.THREED )
    {
      getSolidRenderer().initializeGL();

      SolidHelper.Mesh mesh = SolidHelper.getRibbonMesh(viewer, node);
      getSolidRenderer().fill(mesh);
    }
  }

  /**
   * Frustum: the same two paths, through getFrustumShape and getFrustumMesh.
   */
  public void render(Frustum3D node)
  {
    this.setStyleNode(node.getStyleNode());

    ProjectionType projectionType = viewer.getProjectionType();

    if( projectionType == ProjectionType.TWOD )
    {
      Shape shape = FlatHelper.getFrustumShape(viewer, referenceRectangle, node);
      fill(shape);
      outline(shape);
      this.getImageMap().add(node, shape);
    }

    if( projectionType == ProjectionType.THREED )
    {
      getSolidRenderer().initializeGL();

      SolidHelper.Mesh mesh = SolidHelper.getFrustumMesh(viewer, node);
      getSolidRenderer().fill(mesh);
    }
  }

  /**
   * The shape is outlined only, never filled; the THREED branch draws nothing.
   */
  public void render(OHLC3D node)
  {
    setStyleNode(node.getStyleNode());

    ProjectionType projectionType = viewer.getProjectionType();

    if( projectionType == ProjectionType.TWOD )
    {
      Shape shape = FlatHelper.getOHLCShape(viewer, referenceRectangle, node);
      outline(shape);
      getImageMap().add(node, shape);
    }

    if( projectionType == ProjectionType.THREED )
    {
    }
  }

  /**
   * Draws a vertical body between open and close with wicks reaching to low and high. The body is
   * filled only when close is at or above open; a falling bar is outlined only. Only the body goes
   * into the image map.
   */
  public void render(Candlestick3D node)
  {
    setStyleNode(node.getStyleNode());

    ProjectionType projectionType = viewer.getProjectionType();

    if( projectionType == ProjectionType.TWOD )
    {
      // open and close are reordered so the body always runs from the lower value to the higher:
      // open 12 and close 10 give a body from 10 to 12.
      float open  = Math.min(node.getOpen(), node.getClose());
      float high  = node.getHigh ();
      float low   = node.getLow  ();
      float close = Math.max(node.getOpen(), node.getClose());

      float left  = node.getLeft ();
      float right = node.getRight();

      GeneralPath wick = new GeneralPath();
      GeneralPath body = new GeneralPath();

      Vector3f v = new Vector3f();

      // The lower wick runs from low up to the body, and only when low lies below the body; the
      // upper wick works the same way for high.
      if( open > low )
      {
        // Wicks sit at the horizontal middle of left and right.
        viewer.toViewport( v, 0.5f*(left + right), low  , 0 );
        wick.moveTo( v.x, v.y );
        viewer.toViewport( v, 0.5f*(left + right), open , 0 );
        wick.lineTo( v.x, v.y );
      }

      if( close < high )
      {
        viewer.toViewport( v, 0.5f*(left + right), close, 0 );
        wick.moveTo( v.x, v.y );
        viewer.toViewport( v, 0.5f*(left + right), high , 0 );
        wick.lineTo( v.x, v.y );
      }

      viewer.toViewport( v, left , open, 0 );
      body.moveTo( v.x, v.y );
      viewer.toViewport( v, right, open, 0 );
      body.lineTo( v.x, v.y );
      viewer.toViewport( v, right, close, 0 );
      body.lineTo( v.x, v.y );
      viewer.toViewport( v, left , close, 0 );
      body.lineTo( v.x, v.y );
      body.closePath();

      if (node.getClose() >= node.getOpen())
      {
        fill(body);
      }

      fill(wick);

      outline(wick);
      outline(body);

      getImageMap().add(node, body);
    }

    if( projectionType == ProjectionType.THREED )
    {
    }
  }

  /**
   * Both endpoints are projected and the segment is stroked at once, in either projection, with
   * the style's border stroke. It is not added to the image map.
   */
  public void render(Line3D node)
  {
    setStyleNode(node.getStyleNode());

    Vector3f begin  = viewer.toViewport(null, node.getBegin());
    Vector3f end    = viewer.toViewport(null, node.getEnd  ());

    outline( new Line2D.Double(begin.x,begin.y,end.x,end.y) );
  }

  /**
   * The node's coordinates are used as viewport pixels, with no projection.
   */
  public void render(com.lorvotor.faces.chart.scene.Line2D node)
  {
    setStyleNode(node.getStyleNode());

    outline( new Line2D.Double(node.begin.x,node.begin.y,node.end.x,node.end.y) );
  }

  /**
   * Draws the string at its origin, shifted by the alignment using the string bounds. For
   * CENTER_CENTER with bounds 40x12 at (100,50), ox becomes 80 and oy 56; with a descent of 3 the
   * baseline is at 53. Alignments not listed leave the origin as the bottom-left of the text.
   */
  public void render(Text2D node)
  {
    setStyleNode(node.getStyleNode());

    initializeTextPaint();

    Font font = graphics2D.getFont();

    if (textPaint != null && font != null)
    {
      FontMetrics fontMetrics = graphics2D.getFontMetrics();

      Rectangle2D bounds = fontMetrics.getStringBounds(node.string, graphics2D);

      float w = (float)bounds.getWidth ();
      float h = (float)bounds.getHeight();

      float ox = node.origin.x;
      float oy = node.origin.y;

      // shift the origin according to the alignment flag
      switch (node.alignment)
      {
        case Alignment.LEFT_TOP      : oy += h; break;
        case Alignment.LEFT_CENTER   : oy += h/2; break;
        case Alignment.CENTER_BOTTOM : ox -= w/2; break;
        case Alignment.RIGHT_BOTTOM  : ox -= w; break;
        case Alignment.RIGHT_CENTER  : ox -= w; oy += h/2; break;
        case Alignment.RIGHT_TOP     : ox -= w; oy += h; break;
        case Alignment.CENTER_TOP    : ox -= w/2; oy += h; break;
        case Alignment.CENTER_CENTER : ox -= w/2; oy += h/2; break;
        default  : break;
      }

      // drawString takes a baseline, so subtracting the descent makes oy the bottom of the text
      // bounds.
      oy -= fontMetrics.getDescent();

      // The shadow is drawn first, one pixel down and right, so the text lies over it.
      if (styleNode.getShadowColor() != null)
      {
        graphics2D.setPaint( styleNode.getShadowColor() );
        graphics2D.drawString( node.string, ox + 1, oy + 1 );
      }

      graphics2D.setPaint( textPaint );
      graphics2D.drawString( node.string, ox, oy);
    }
  }

  public void render(Text3D node)
  {
    // NOTE: deferring this to end using provided viewer
    // NOTE: letting placer handle invalid labels
    deferred.add(node);
  }

  /**
   * Queued like labels and drawn in endViewer after placement, under whatever clip rectangle is
   * queued before it.
   */
  public void render(Marker3D node)
  {
    deferred.add(node);
  }

  /**
   * Last call of a render. endViewer runs first because it needs solid and viewerGL, which are
   * cleared only afterwards.
   */
  public void end()
  {
    endViewer();

    if( solid != null )
    {
      solid.end();
    }

    // The solid renderer is dropped so the next render starts with a fresh GL state. The viewer,
    // style and texture ids set up on the released GL are dropped with it.
    solid = null;
    viewerGL = null;
    styleNodeGL = null;
    textures = null;
  }

  /**
   * Paints slot 0 and then slot 1 over it. A style with no fill leaves both slots null and draws
   * nothing.
   */
  private void fill(Shape shape)
  {
    initializeFillPaints();

    if( fillPaint[0] != null )
    {
      graphics2D.setPaint(fillPaint[0]);
      graphics2D.fill(shape);
    }

    if( fillPaint[1] != null )
    {
      graphics2D.setPaint(fillPaint[1]);
      graphics2D.fill(shape);
    }
  }

  /**
   * Uses the fixed one-pixel stroke whatever the style's border width.
   */
  private void thin_outline(Shape shape)
  {
    initializeLinePaint();

    if( linePaint != null )
    {
      graphics2D.setStroke( getThinOutlineStroke() );
      graphics2D.setPaint( linePaint );
      graphics2D.draw(shape);
    }
  }

  /**
   * Uses the style's border stroke, built by getOutlineStroke and cached until the line style
   * changes.
   */
  private void outline(Shape shape)
  {
    initializeLinePaint();

    if( linePaint != null )
    {
      graphics2D.setStroke( getOutlineStroke() );
      graphics2D.setPaint( linePaint );
      graphics2D.draw(shape);
    }
  }

  /**
   * The 0.8 stroke is used for the bevel rings of renderBorder.
   */
  private Stroke getBasicStroke()
  {
    if( basicStroke == null )
    {
      basicStroke = new BasicStroke(0.8f);
    }

    return basicStroke;
  }

  /**
   * Dash lengths scale with the border width: width 2 DASHED gives 4 on and 4 off, and DOTDASHED
   * gives 2, 2, 4, 2. The miter limit equals the width, so a width below 1 makes BasicStroke
   * throw.
   */
  private Stroke getOutlineStroke()
  {
    if( outlineStroke == null )
    {
      int capStyle = styleNode.getBorderCapStyle();
      int joinStyle = styleNode.getBorderJoinStyle();

      BorderStyle borderStyle = styleNode.getBorderStyle();
      float width = styleNode.getBorderWidth();

      if( borderStyle == BorderStyle.DASHED )
      {
        outlineStroke = new BasicStroke(width, capStyle, joinStyle, width, new float[]{ width*2, width*2 }, 0);
      }

      if( borderStyle == BorderStyle.DOTDASHED )
      {
        outlineStroke = new BasicStroke(width, capStyle, joinStyle, width, new float[]{ width, width, width*2, width }, 0);
      }

      if( borderStyle == BorderStyle.DOTDOTDASHED )
      {
        outlineStroke = new BasicStroke(width, capStyle, joinStyle, width, new float[]{ width, width, width, width, width*2, width }, 0);
      }

      if( borderStyle == BorderStyle.DOTTED )
      {
        outlineStroke = new BasicStroke(width, capStyle, joinStyle, width, new float[]{ width, width }, 0);
      }

      // Any other border style, null included, gives a solid stroke.
      if( outlineStroke == null )
      {
        outlineStroke = new BasicStroke(width,capStyle,joinStyle);
      }
    }

    return outlineStroke;
  }

  private Stroke getThinOutlineStroke()
  {
    if( thinOutlineStroke == null )
    {
      float width = 1.0f;

      thinOutlineStroke = new BasicStroke(width);
    }

    return thinOutlineStroke;
  }

  /**
   * Only the reference is stored. The paint, line and text caches compare against it later, so
   * they are rebuilt at the next fill, outline or text, not here.
   */
  public void setStyleNode(StyleNode styleNode)
  {
    if (styleNode != this.styleNode)
    {
      this.styleNode = styleNode;
    }
  }

  /**
   * Children are drawn in list order, so in 2D later ones paint over earlier ones.
   */
  private void renderChildren(NodeList children)
  {
    for (Iterator it = children.iterator(); it.hasNext();)
    {
      RenderableNode child = (RenderableNode)it.next();
      render(child);
    }
  }

  /**
   * A viewer with no children is skipped entirely and the previous viewer stays current; otherwise
   * the previous viewer's queue is drawn before the switch.
   */
  public void renderViewer(Viewer viewer)
  {
    if (viewer.getChildren().size() > 0)
    {
      // ensure all deferred objects have been rendered
      endViewer();

      this.viewer = viewer;

      referenceRectangle = null;
      clipRectangle = null;

      this.renderChildren(viewer.getChildren());
    }
  }

  /**
   * Makes this node's border rectangle the reference for its own fill and its children, with a new
   * texture map, then restores the outer reference and map so that siblings are unaffected.
   * Children are clipped to the content rectangle, combined with any enclosing clip, and every
   * clip change is also queued in deferred so endViewer replays the same clipping for labels and
   * markers.
   */
  public void render(StyledRectangle node)
  {
    Rectangle2i referenceRectangle = this.referenceRectangle;
    Map texturePaints = this.texturePaints;

    this.referenceRectangle = node.getBorderRectangle();
    this.texturePaints = new HashMap();

    // render background fill and border
    if (node.getStyleNode() != null)
    {
      setStyleNode(node.getStyleNode());

      Rectangle2i rc = node.getBorderRectangle();
      int borderRadius = node.getBorderRadius();

      initializeFillPaints();

      if( fillPaint[0] != null )
      {
        graphics2D.setPaint( fillPaint[0] );
        // The border radius serves as both arc width and arc height.
        graphics2D.fillRoundRect(rc.x, rc.y, rc.w, rc.h, borderRadius, borderRadius);
      }

      if( fillPaint[1] != null )
      {
        graphics2D.setPaint( fillPaint[1] );
        graphics2D.fillRoundRect(rc.x, rc.y, rc.w, rc.h, borderRadius, borderRadius);
      }

      BorderStyle borderStyle = node.getBorderStyle();
      int borderThickness = node.getBorderThickness();
      Color borderColor = node.getBorderColor();

      if (borderStyle != null && borderStyle != BorderStyle.NONE && borderThickness != 0)
      {
        if( borderColor != null )
        {
          Stroke stroke = StyleHelper.getStroke(borderThickness, 0, 2, borderStyle);
          // If the helper returns no stroke, a solid stroke of the border thickness is used.
          graphics2D.setStroke(stroke != null ? stroke : new BasicStroke(borderThickness));
          graphics2D.setPaint( borderColor );

          if( borderRadius == 0 )
          {
            // A stroke is centered on its path, so the rectangle is inset by half the thickness.
            // Thickness 4 on (0,0,100,50) draws (2,2,96,46), which covers 0 to 100 across.
            graphics2D.drawRect(rc.x+borderThickness/2, rc.y+borderThickness/2, rc.w-borderThickness, rc.h-borderThickness);
          }
          else
          {
            graphics2D.drawRoundRect(rc.x+borderThickness/2, rc.y+borderThickness/2, rc.w-borderThickness, rc.h-borderThickness, borderRadius, borderRadius);
          }
        }

        // The bevel rings are drawn even when borderColor is null. INSET (0 to -1) darkens the
        // inner top and left; OUTSET (1 to 0) lightens the outer top and left; GROOVE and RIDGE
        // change tone partway across the rings.
        graphics2D.setStroke(getBasicStroke());

        if( borderStyle == BorderStyle.INSET )
        {
          renderBorder(node.getBorderRectangle(), borderThickness, 0, -1);
        }

        if( borderStyle == BorderStyle.OUTSET )
        {
          renderBorder(node.getBorderRectangle(), borderThickness, 1, 0);
        }

        if( borderStyle == BorderStyle.GROOVE )
        {
          renderBorder(node.getBorderRectangle(), borderThickness, -1, 1);
        }

        if( borderStyle == BorderStyle.RIDGE )
        {
          renderBorder(node.getBorderRectangle(), borderThickness, 1, -1);
        }
      }
    }

    NodeList children = node.getChildren();

    if (children != null && children.size() > 0)
    {
      // The enclosing clip is saved so it can be restored after the children.
      Rectangle2i clipRectangle = this.clipRectangle;

      this.clipRectangle = (this.clipRectangle != null) ? this.clipRectangle.getIntersection(node.getContentRectangle()) : node.getContentRectangle();
      deferred.add(this.clipRectangle);
      graphics2D.setClip(this.clipRectangle.x, this.clipRectangle.y, this.clipRectangle.w, this.clipRectangle.h);

      this.renderChildren(children);

      this.clipRectangle = clipRectangle;

      // The restored clip is also queued, so deferred entries after this subtree get the outer
      // clip back when they are drawn.
      if (clipRectangle != null)
      {
        deferred.add(clipRectangle);
        graphics2D.setClip(clipRectangle.x, clipRectangle.y, clipRectangle.w, clipRectangle.h);
      }
      else
      {
        graphics2D.setClip(null);
      }
    }

    this.referenceRectangle = referenceRectangle;
    this.texturePaints = texturePaints;
  }

  /**
   * The system property, which applies to the whole JVM, is set before the first lookup so that
   * GLDrawableFactory loads the named class. The method is synchronized, so the factory is created
   * and cached once.
   */
  protected static synchronized GLDrawableFactory getFactory()
  {
    if( glFactory == null )
    {
      System.setProperty("opengl.factory.class.name","com.lorvotor.opengl.impl.GLDrawableFactoryImpl");
      glFactory = GLDrawableFactory.getFactory();
    }

    return glFactory;
  }

  /**
   * When true, the init methods and deferred drawing log their timings through TraceHelper.
   */
  protected boolean verbose = false;

  private BufferedImage img;
  private Viewer viewer;
  /**
   * An ordered mix of Rectangle2i clips, Text3D labels and Marker3D markers, drawn and cleared by
   * endViewer.
   */
  private ArrayList deferred;
  private Map texturePaints;
  private StyleNode styleNode;
  private Graphics2D graphics2D;
  private SolidRenderer solid;
  private ImageMap imageMap;

  /**
   * The rectangle against which gradients and textures are placed; it is null outside any
   * StyledRectangle.
   */
  private Rectangle2i referenceRectangle;
  private Rectangle2i clipRectangle;

  private StyleNode fillStyleNode;
  private Rectangle2i fillReferenceRectangle;
  /**
   * Two fill slots painted in order; either may be null.
   */
  private Paint[] fillPaint;

  private StyleNode lineStyleNode;
  private Paint linePaint;

  private Stroke basicStroke;
  private Stroke outlineStroke;
  private Stroke thinOutlineStroke;

  private StyleNode textStyleNode;
  private Paint textPaint;

  protected static GLDrawableFactory glFactory;
  protected GL gl;
  /**
   * True when gl is the software GLImpl, as set by createGL; it chooses the viewport origin and
   * the readback path.
   */
  protected boolean sw;
  protected GLPbuffer pbuffer;

  protected boolean viewerlights = true;
  protected boolean visiblenormals = false;

  protected boolean wireframe = false;
  /**
   * GL renders at this multiple of the viewport size and is scaled down when composited; 2 means
   * four times the pixels.
   */
  protected int oversample = 2;
  /**
   * Applies only to the software path: it smooths the oversampled buffer with a 3x3 kernel before
   * compositing.
   */
  protected boolean blur = true;
  /**
   * Maps an image URL to its GL texture id, or -1 when the load failed; end() clears it together
   * with the GL.
   */
  protected Map textures;
  protected StyleNode styleNodeGL;
  private GradientShader gradientShader;
  /**
   * The viewer whose lights and matrices are loaded in gl; endViewer composites only when it
   * matches the current viewer.
   */
  protected Viewer viewerGL;
}
