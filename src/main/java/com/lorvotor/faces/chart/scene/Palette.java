/*
 * Builds and caches chart styling per theme: getPalette keeps one Palette per theme key in a
 * static map and fills each new instance once through load(appTheme, userTheme). Loading parses
 * simple `.name { ... }` blocks from the application and user theme CSS resources into
 * styleClasses. It falls back to built-in default classes when neither resource yields any class,
 * then synthesize adds 32 graded variants for each base class that exists. Later lookups read
 * styleClasses only: getStyle by name, getObjectStyle by reflective getters merged along the
 * parent chain, and getDataStyleClass by picking a graded variant for a data item. Images are
 * loaded separately and cached per instance by name.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.enumeration.ChartType;
import com.lorvotor.faces.chart.helper.ChartAttributesHelper;
import com.lorvotor.faces.chart.helper.ChartHelper;
import com.lorvotor.faces.chart.helper.TraceHelper;
import com.lorvotor.faces.shared.component.html.Style;
import com.lorvotor.faces.shared.context.FacesContextHelper;
import com.lorvotor.faces.shared.helpers.ColorHelper;
import com.lorvotor.faces.shared.helpers.css.CssStyleHelper;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.imageio.ImageIO;

public class Palette {

    /**
     * Map from theme key to Palette, created lazily inside the class-locked getPalette and never
     * emptied, so a theme's styles are parsed once per class loader.
     */
    private static Map palettes = null;
    /**
     * Number of graded variants per base class; synthesize and getDataStyleClass both use it, so
     * generated suffixes run from 0 to 31.
     */
    private static int style_count = 32;

    /**
     * Reads the user theme from the "com.lorvotor.faces.USERTHEME" context init parameter.
     * Returns null when there is no current FacesContext or the parameter is not set.
     */
    public static String getUserTheme() {
        String userTheme = null;
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null && userTheme == null) {
            userTheme = FacesContext.getCurrentInstance().getExternalContext().getInitParameter("com.lorvotor.faces.USERTHEME");
        }
        return userTheme;
    }
    
    /**
     * Synchronized on the class, so concurrent first requests for one key build a single Palette.
     * The key joins both names, e.g. app theme "blue" with user theme "dark" gives "blue-dark",
     * and without a user theme it is the app theme alone.
     */
    public static synchronized Palette getPalette() {
        Palette palette;
   	 	String appTheme = FacesContextHelper.getTheme();
   	 	String userTheme = getUserTheme();
        String theme = userTheme != null ? (appTheme + "-" + userTheme) : appTheme;
        if (palettes == null) {
            palettes = new HashMap();
        }
        if ((palette = (Palette) palettes.get(theme)) == null) {
            palette = new Palette();
            palette.load(appTheme, userTheme);
            palettes.put(theme, palette);
        }
        return palette;
    }

    private Palette() {
    }

    /**
     * Class name to Style; set anew by load(appTheme, userTheme) and read by every lookup method,
     * which assume it is non-null after loading.
     */
    private Map styleClasses = null;
    /**
     * Image cache keyed by the requested name; it also holds null for names that failed to load.
     */
    private Map bufferedImages = null;

	private boolean verbose = false;
    /**
     * Tries the name as a resource below the current theme's folder through the ExternalContext,
     * then as a URL. Read errors are swallowed, and the result, even null, is cached, so each name
     * is attempted at most once per Palette.
     */
    public synchronized BufferedImage getBufferedImage(String imageName) {
		if (bufferedImages == null) {
			bufferedImages = new HashMap();
		}
		if (bufferedImages.containsKey(imageName)) {
			return (BufferedImage)bufferedImages.get(imageName);
		}
		
        BufferedImage bufferedImage = null;
        
        //try as resource
        if (bufferedImage == null) {
        	String resourcename = "resources/lorvotor/themes/" + FacesContextHelper.getTheme() + "/" + imageName;
        	FacesContext context = FacesContext.getCurrentInstance();
        	ExternalContext externalContext = (context != null ? context.getExternalContext() : null);
        	InputStream is = (externalContext != null ? externalContext.getResourceAsStream(resourcename) : null);
        	if (verbose) {
            	TraceHelper.info(this, "Loading resource \"" + resourcename + "\"");        		
        	}
            try {
                bufferedImage = (is != null ? ImageIO.read(is) : null);
            } catch (Exception e) {
                bufferedImage = null;
            } finally {
                try {
                    // Closing in finally releases the stream even when ImageIO.read throws.
                    if (is != null) is.close();
                } catch (Exception e) {
                }
            }
        }

        //try as URL as last step
        if (bufferedImage == null) {
        	try {
        		if (verbose) {
                	TraceHelper.info(this, "Loading URL \"" + imageName + "\"");        		
        		}
        		// A name that is not a valid URL throws here and leaves the image null.
        		bufferedImage = ImageIO.read(new URL(imageName));
        	} catch (Exception e) {
        		bufferedImage = null;
        	}
        }
        
        // Storing null as well makes the containsKey check above return the cached null on later
        // calls instead of retrying.
        bufferedImages.put(imageName, bufferedImage);
        
        return bufferedImage;
    }
    
    /**
     * Calls a public no-argument getter by name. It returns null when the method is absent,
     * throws, or returns something that is not a String, because the failed cast is caught too.
     */
    private String get(Object object, String getter) {
        String ret = null;
        try {
            Class type = object.getClass();
            Method method = type.getMethod(getter, null);
            ret = (String)method.invoke(object, null);
        } catch (java.lang.Exception ex) {
        }
        return ret;
    }

    /**
     * Recurses to the root through ChartHelper.getParentObject first, then on the way back down
     * parses each level's own style string and makes it inherit from the result above it. A level
     * without a style passes the parent's style through unchanged, and null comes back only when
     * no level in the chain has one.
     */
    private Style inheritStyle(Object object, String styleGetter) {
        Style parentStyle = null, style = null;
        if (object != null) {
            parentStyle = inheritStyle(ChartHelper.getParentObject(object), styleGetter);
            String styleString = get(object, styleGetter);
            style = (styleString != null ? CssStyleHelper.fromString(styleString) : null);
        }
        if (parentStyle != null && style != null) {
        	style = CssStyleHelper.inherit(style, parentStyle);
        }
        return (style != null ? style : parentStyle);
    }
    
    /**
     * Never returns null: an unknown class name yields a fresh empty Style that is not stored in
     * the map.
     */
    public Style getStyle(String styleClass) {
        Style style = (Style)styleClasses.get(styleClass);
        if (style == null) {
            style = new Style();
        }
        return style;
    }
    
    /**
     * attributeName must be non-empty. For "style" it calls getStyle along the parent chain and
     * getStyleClass on the object itself. When both an inline style and a known class exist,
     * CssStyleHelper.override combines them; otherwise whichever exists is returned, possibly
     * null.
     */
    public Style getObjectStyle(Object object, String attributeName) {
        attributeName = attributeName.substring(0, 1).toUpperCase() + attributeName.substring(1);
        String styleGetter = "get" + attributeName;
        String styleClassGetter = "get" + attributeName + "Class";
        Style style = inheritStyle(object, styleGetter);
        String styleClassName = get(object, styleClassGetter);
        Style styleClass = (styleClassName != null ? (Style)styleClasses.get(styleClassName) : null);
        return (styleClass != null && style != null ? CssStyleHelper.override(style, styleClass) : (styleClass != null ? styleClass : style));
    }

    private boolean hasStyleClass(String styleClassName) {
    	return styleClasses.containsKey(styleClassName);
    }
    
    /**
     * An explicit data style class from ChartAttributesHelper wins if it names a loaded class.
     * Otherwise the item's position picks a graded slot: with count 5, index 2 gives fraction 0.5
     * and slot (int)(31 * 0.5) = 15. The chart-type variant such as the type string plus "15" is
     * tried first, then "series15", and null is returned if neither exists.
     */
    public String getDataStyleClass(Object object, ChartType chartType, int index, int count) {
        String styleClassName = ChartAttributesHelper.getDataStyleClass(object, null);
        if (hasStyleClass(styleClassName)) {
        	return styleClassName;
        }
        // Beyond 32 items the index wraps, so item 33 of 40 reuses the slot of item 1 and the
        // spread is computed over 32.
        if (count > style_count) {
        	index = index % style_count;
        	count = style_count;
        }
        // A single item gets fraction 0.5 and therefore the middle slot 15 rather than an end of
        // the range.
        float fraction = (count > 1 ? (float)index/(count - 1) : 0.5f);
        if (hasStyleClass(chartType.toString() + (int)(((style_count - 1) * fraction)))) {
        	return chartType.toString() + (int)(((style_count - 1) * fraction));
        }
    	if (hasStyleClass("series" + (int)(((style_count - 1) * fraction)))) {
    		return "series" + (int)(((style_count - 1) * fraction));
    	}
    	return null;
    }
    
    public Style getObjectStyle(Object object) {
        return getObjectStyle(object, "style");
    }
    
    private void load(String resourceName) {
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader;
        InputStream inputStream;
        String line = null;
        String cssClassName = null;
        try {
            FacesContext context = FacesContext.getCurrentInstance();
            // Without a FacesContext nothing is read and styleClasses keeps its current value.
            if (context == null) {
                return;
            }
            ExternalContext externalContext = context.getExternalContext();        
            inputStream = externalContext.getResourceAsStream("/" + resourceName);
            // A missing resource gives a null stream, and the reader constructor then throws; the
            // catch logs it and returns without touching styleClasses.
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
        } catch (Exception ex) {
            TraceHelper.error("Palette", "Opening Theme CSS: " + ex.getMessage());
            return;
        }
        try {
            Pattern cssCommentLine = Pattern.compile("^[\\s]*$");
            Pattern cssWS = Pattern.compile("^[\\s]*/\\*\\*/[\\s]*$");
            Pattern cssClass = Pattern.compile("^[\\s]*\\.([\\w]+)[\\s]*\\{");
            Pattern cssEndClass = Pattern.compile("^[\\s]*\\}");
            Matcher matcher = null;
            String cssString = null;
            int lineno = 0;
            while ((line = bufferedReader.readLine()) != null) {
                lineno++;
                if (cssWS.matcher(line).matches()) {
                	continue;
                }
                if (cssCommentLine.matcher(line).matches()) {
                    continue;
                }
               
                    //start css class definition
                if ((matcher = cssClass.matcher(line)).matches()) {
                    // A new header while a class is still open discards the open class and its
                    // collected body.
                    if (cssClassName != null) {
                        TraceHelper.error("Palette", resourceName + ":" + lineno + ": unterminated definition of " + cssClassName + " (skipped)");
                        cssClassName = null;
                    }
                    cssClassName = matcher.group(1);
                    cssString = "";
                } else if (cssClassName == null) { //no .foo { seen yet
                    TraceHelper.error("Palette", resourceName + ":" + lineno + ": no class (skipped)");
                } else if (cssEndClass.matcher(line).matches()) {
                        //end of css class definition, let's create style
                    Style style = CssStyleHelper.fromString(cssString);
                    style.setName(cssClassName);
                    if (styleClasses == null) {
                        styleClasses = new HashMap();
                    }
                    styleClasses.put(cssClassName, style);
                    cssClassName = null;
                } else {
                    // Body lines are joined with no separator, so each declaration line needs its
                    // own trailing ';': "color: red" followed by "font-size: 10" becomes "color:
                    // redfont-size: 10".
                    cssString = cssString.concat(line);
                }
            }
        } catch (Exception ex) {
            TraceHelper.error("Palette", "Reading Theme CSS: " + ex.getMessage());
            // Classes stored before the read error are kept.
            return;
        } finally {
            try {
                bufferedReader.close();
            } catch (Exception ex) {
            }
        }
        // A class still open at end of file is reported and never stored.
        if (cssClassName != null) {
            TraceHelper.error("Palette", resourceName + ": unterminated definition of " + cssClassName + " (skipped)");
        }
    }
    
    /**
     * Creates 32 styles named base plus index (base0 to base31), each cloned from the base class,
     * with fraction = index / 31 running from 0 to 1. It does nothing when the base class is
     * absent, and any loaded class with one of those names is overwritten.
     */
    private void synthesize(String baseStyleClassName) {
        Style baseStyle = (Style)styleClasses.get(baseStyleClassName);
        // The optional "_max" class marks the colour at the far end of the range; with it, each
        // colour present in both classes is interpolated between them.
        Style maxStyle = (Style)styleClasses.get(baseStyleClassName + "_max");
        
        for (int index = 0; index < style_count; ++index) {
            float fraction = (float)index/(style_count - 1);
            if (baseStyle != null) {
                Style style = (Style)CssStyleHelper.clone(baseStyle);
                
                if (maxStyle != null) {
                    if (baseStyle.getBackgroundColor() != null && maxStyle.getBackgroundColor() != null) {
                        style.setBackgroundColor(ColorHelper.getInterpolation(baseStyle.getBackgroundColor(),  fraction, maxStyle.getBackgroundColor()));
                    }
                    if (baseStyle.getBackgroundGradientColor() != null && maxStyle.getBackgroundGradientColor() != null) {
                        style.setBackgroundGradientColor(ColorHelper.getInterpolation(baseStyle.getBackgroundGradientColor(), fraction, maxStyle.getBackgroundGradientColor()));
                    }
                    if (baseStyle.getBorderColor() != null && maxStyle.getBorderColor() != null) {
                        style.setBorderColor(ColorHelper.getInterpolation(baseStyle.getBorderColor(), fraction, maxStyle.getBorderColor()));
                    }
                    if (baseStyle.getColor()  != null && maxStyle.getColor() != null) {
                        style.setColor(ColorHelper.getInterpolation(baseStyle.getColor(), fraction, maxStyle.getColor()));
                    }
                } else {
                    // Without a max class only the background varies: hue and alpha stay, while
                    // saturation falls and brightness rises with the fraction.
                    if (baseStyle.getBackgroundColor() != null) {
                        float[] bg = ColorHelper.getHSBAComponents(baseStyle.getBackgroundColor());
                        bg[0] = bg[0];
                        // Index 0 gives saturation 0.5 and brightness 0.5, and index 31 gives
                        // saturation 0.1 and brightness 0.9.
                        bg[1] = 0.5f - 0.4f * fraction;
                        bg[2] = 0.5f + 0.4f * fraction;
                        bg[3] = bg[3];
                        style.setBackgroundColor(ColorHelper.getHSBAColor(bg[0],bg[1],bg[2],bg[3]));
                    }
                }
                styleClasses.put(baseStyleClassName + String.valueOf(index), style);
            }
        }
    }
        
    /**
     * The application CSS is read first, then the user CSS into the same map, so a user class with
     * the same name replaces the application one. The built-in defaults apply only when neither
     * resource produced any class.
     */
    private void load(String appThemeName, String userThemeName) {
        // Resetting first makes the null check below mean that this load found no classes.
        styleClasses = null;
        if (appThemeName != null) {
            load("resources/lorvotor/themes/" + appThemeName + "/igf_chart.css");
        }
        if (userThemeName != null) {
            load("resources/lorvotor/themes/shared/" + userThemeName + ".css");
        }
        //make sure we have the basics
        if (styleClasses == null) {
            styleClasses = new HashMap();
            styleClasses.put("chart", CssStyleHelper.fromString(
                "border: 1 solid #91A7B4; " +
                "padding: 2; " +
                "background: #E7FAFF vertical #ffffff"
           ));
            styleClasses.put("pane", CssStyleHelper.fromString(
                "margin: 2; " +
                "border: solid 1 #91A7B4; " +
                "padding: 2; " +
                "background: #FFFFFF #E8E7E6 vertical"
           ));
            styleClasses.put("caption", CssStyleHelper.fromString(
                "margin: 2; " +
                "padding: 4; " +
                "border: solid 0 #80808080; " +
                "color: #285D94; " +
                "font-family: Arial; " +
                "font-size: 16; " +
                "font-weight: bold"
           ));
           	styleClasses.put("legend", CssStyleHelper.fromString(
                "margin: 2; " +
                "padding: 4; " +
                "border: solid 1 #91A7B4; " +
                "background: #F0F0F0 vertical #ffffff"
           ));
           	styleClasses.put("legendCaption", CssStyleHelper.fromString(""));
           	styleClasses.put("legendHeader", CssStyleHelper.fromString(
                "margin-bottom: 4; " +
                "color: #285D94; " +
                "shadow-color: #40808080; " +
                "font-family: verdana; " +
                "font-size: 12; " +
                "font-weight: bold"
           ));
           	styleClasses.put("legendItem", CssStyleHelper.fromString(
                "color: black; " +
                "font-family: verdana; " +
                "font-size: 11"
           ));
            styleClasses.put("axis", CssStyleHelper.fromString(
            	"border: solid #80808080"
           	));
            styleClasses.put("axisGrid", CssStyleHelper.fromString(
            	"border: solid #80808080"
           	));
            styleClasses.put("axisTick", CssStyleHelper.fromString(
            	"color:#333333; " +
            	"shadow-color: #40808080; " +
            	"font-family: Verdana; " +
            	"font-size: 10; " +
            	"border: solid #333333; "
           	));
            
            styleClasses.put("series", CssStyleHelper.fromString(
                "color: black; " +
                "shadow-color: #40ffffff; " +
                "font-family: verdana; " +
                "font-size: 10;" +
                "\t " +
                "border: 1 solid white; " +
                "border-join-style: join-miter; " +
                "border-cap-style: cap-round; " +
                "background: #c0245D7B"
           ));
            styleClasses.put("series_max", CssStyleHelper.fromString(
                "color: black; " +
                "shadow-color: #40ffffff; " +
                "font-family: verdana; " +
                "font-size: 10;" +
                "\t  " +
                "border: 1 solid white; " +
                "border-join-style: join-miter; " +
                "border-cap-style: cap-round; " +
                "background: #c0E4F0F7"
           ));
            styleClasses.put("candlestick", CssStyleHelper.fromString(
                "color: black; " +
                "shadow-color: #40ffffff; " +
                "font-family: verdana; " +
                "font-size: 10;" +
                "\t" +
                "border: 1 solid #93A7B0; " +
                "border-join-style: join-miter; " +
                "border-cap-style: cap-round; " +
                "background:#c0245D7B;"
           ));
            styleClasses.put("candlestick_max", CssStyleHelper.fromString(
                "color: black; " +
                "shadow-color: #40ffffff; " +
                "font-family: verdana; " +
                "font-size: 10;" +
                "\t" +
                "border: 1 solid #93A7B0; " +
                "border-join-style: join-miter; " +
                "border-cap-style: cap-round; " +
                "background:#c0E4F0F7;"
           ));
            styleClasses.put("ohlc", CssStyleHelper.fromString(
                "color: black; " +
                "shadow-color: #40ffffff; " +
                "font-family: verdana; " +
                "font-size: 10; " +
                "border: 1 solid #93A7B0; " +
                "border-join-style: join-miter; " +
                "border-cap-style: cap-round; " +
                "background:#c0245D7B;"
           ));
            styleClasses.put("ohlc_max", CssStyleHelper.fromString(
                "color: black; " +
                "shadow-color: #40ffffff; " +
                "font-family: verdana; " +
                "font-size: 10;" +
                "\t" +
                "border: 1 solid #93A7B0; " +
                "border-join-style: join-miter; " +
                "border-cap-style: cap-round; " +
                "background:#c0E4F0F7;"
           ));
        }
        if (styleClasses != null) {
            // Each base name without a loaded class is skipped inside synthesize.
            synthesize("series");
        	synthesize("pie");
        	synthesize("doughnut");
        	synthesize("line");
        	synthesize("area");
        	synthesize("rangeArea");
        	synthesize("column");
        	synthesize("rangeColumn");
        	synthesize("ohlc");
        	synthesize("candlestick");
        }
    }
}
