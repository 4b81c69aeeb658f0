/*
 * Maps each visual element of the screens to a color, typeface, text size, image or gradient
 * background for one of two brands, so callers fetch styling from one shared place instead of
 * hard-coding it. A static initializer builds read-only lookup tables for both brands once, when
 * the class loads. getInstance creates the single instance lazily and reads the "styleScheme"
 * property to pick the brand, which then decides the branch every accessor takes. When the
 * property names no known brand, every accessor falls back to a neutral default: white, the
 * default typeface, size 10, or null.
 */
package com.melrevia.mobile.binck.util;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.mobbl.core.util.MBProperties;
import com.melrevia.mobile.mobbl.core.services.MBResourceService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores several theme elements. This makes it easy to change the theme on a central spot.
 */
public final class ThemeManager {

  // Translates the value of the "styleScheme" property to a brand
  private static final Map  brandsByName;

  // Mapping of theme elements to their colors
  private static final Map  alexColors;

  // Mapping of theme elements to their colors
  private static final Map  binckColors;

  // Mapping of theme elements to their graph colors
  private static final Map<ThemeElement, Integer>  alexGraphColors;

  // Mapping of theme elements to their graph colors
  private static final Map<ThemeElement, Integer>  binckGraphColors;

  // The instance that is handed out to other clients
  private static ThemeManager instance = null;

  /**
   * Set only once, inside getInstance, from brandsByName. It stays null when "styleScheme" is
   * missing or is not exactly "Alex" or "Binck", and every accessor then skips both brand branches
   * and returns its default.
   */
  private Brand             brand      = null;

  static {
    // Fill the mappings
    Map mappings = new HashMap();
    // Keys are compared by String.equals, so the match is case-sensitive: a property value of
    // "alex" maps to no brand.
    mappings.put("Alex", Brand.ALEX);
    mappings.put("Binck", Brand.BINCK);
    brandsByName = Collections.unmodifiableMap(mappings);

    // Setup the color map
    Map colors = new HashMap();
    // Raw-typed map holding Integer values boxed from Color ints. getColor casts them back.
    // Color.parseColor throws IllegalArgumentException on a malformed string, and here that would
    // surface as an error while the class initializes.
    colors.put(ThemeElement.BACKGROUND, Color.parseColor("#F5F5F5"));
    colors.put(ThemeElement.DEFAULTTEXT, Color.parseColor("#515050"));
    colors.put(ThemeElement.PAGEHEADER, Color.GRAY);
    colors.put(ThemeElement.PAGEHEADERTEXT, Color.WHITE);
    colors.put(ThemeElement.SECTIONHEADERTEXT, Color.WHITE);
    colors.put(ThemeElement.STOCKVALUE, Color.parseColor("#004cac"));
    // The argb form gives the same value as STOCKVALUE's hex: 0x00 is 0, 0x4c is 76 and 0xac is
    // 172, all at full alpha 255.
    colors.put(ThemeElement.LANDSCAPEGRAPH_STOCKVALUE, Color.argb(255, 0, 76, 172));
    colors.put(ThemeElement.LANDSCAPEGRAPH_DATE, Color.WHITE);
    colors.put(ThemeElement.LANDSCAPEGRAPH_POSITIVEVALUE, Color.parseColor("#00A400"));
    colors.put(ThemeElement.LANDSCAPEGRAPH_NEGATIVEVALUE, Color.parseColor("#D40026"));
    colors.put(ThemeElement.STOCKTITLE, Color.parseColor("#0f80d7"));
    colors.put(ThemeElement.POSITIVEVALUE, Color.parseColor("#00A400"));
    colors.put(ThemeElement.POSITIVEBACKGROUND, Color.parseColor("#00A400"));
    colors.put(ThemeElement.NEGATIVEVALUE, Color.parseColor("#D40026"));
    colors.put(ThemeElement.NEGATIVEBACKGROUND, Color.parseColor("#D40026"));
    colors.put(ThemeElement.CONTRASTVALUE, Color.WHITE);
    colors.put(ThemeElement.ZEROVALUE, Color.parseColor("#515050"));
    // TRANSPARENT is a stored value of 0, and it is not the same as a missing key. getColor
    // returns it as is, because only a null lookup triggers the white fallback.
    colors.put(ThemeElement.ZEROBACKGROUND, Color.TRANSPARENT);
    colors.put(ThemeElement.DATE, Color.parseColor("#2e2a29"));
    colors.put(ThemeElement.MATRIXHEADERTEXT, Color.WHITE);
    colors.put(ThemeElement.MATRIXHEADERCOLUMN, Color.WHITE);
    colors.put(ThemeElement.MATRIXROW, Color.WHITE);
    colors.put(ThemeElement.MATRIXROWTITLE, Color.parseColor("#004cac"));
    colors.put(ThemeElement.CLICKABLEROW, Color.TRANSPARENT);
    colors.put(ThemeElement.CLICKABLEROW_PRESSED, Color.parseColor("#818181"));
    colors.put(ThemeElement.WINNERLOSERBACKGROUND, Color.WHITE);
    colors.put(ThemeElement.WINNERLOSERBACKGROUND_PRESSED, Color.parseColor("#818181"));
    colors.put(ThemeElement.WINNERLOSEROUTLINE, Color.GRAY);
    colors.put(ThemeElement.WINNERLOSERTEXT, Color.parseColor("#004cac"));
    colors.put(ThemeElement.BUTTON_DEFAULT, Color.WHITE);
    colors.put(ThemeElement.BUTTON_HEADER, Color.WHITE);
    colors.put(ThemeElement.BUTTON_BUY, Color.WHITE);
    colors.put(ThemeElement.BUTTON_SELL, Color.WHITE);
    colors.put(ThemeElement.BUTTON_READ_ORDER, Color.WHITE);
    colors.put(ThemeElement.BUTTON_FAVOURITES, Color.WHITE);
    colors.put(ThemeElement.BUTTON_GRAPH, Color.WHITE);
    colors.put(ThemeElement.BUTTON_SPRINTERS, Color.BLACK);
    colors.put(ThemeElement.BUTTON_OPTIONS, Color.BLACK);
    colors.put(ThemeElement.BUTTON_AGREE, Color.WHITE);
    colors.put(ThemeElement.BUTTON_DISAGREE, Color.parseColor("#505050"));
    colors.put(ThemeElement.BAR_BACKGROUNDCOLOR, Color.argb(255, 136, 136, 136));
    colors.put(ThemeElement.BAR_TOP_LINE_COLOR, Color.argb(51, 255, 255, 255));
    colors.put(ThemeElement.BAR_BOTTOM_LINE_COLOR_DARK, Color.argb(128, 0, 0, 0));
    colors.put(ThemeElement.BAR_BOTTOM_LINE_COLOR_LIGHT, Color.argb(51, 255, 255, 255));
    colors.put(ThemeElement.BAR_FONT_COLOR, Color.WHITE);
    colors.put(ThemeElement.BAR_FONT_SHADOW_COLOR, Color.BLACK);
    colors.put(ThemeElement.CIRCLE_PAGEINDICATOR_INACTIVE_PAGE, Color.argb(255, 136, 136, 136));
    colors.put(ThemeElement.CIRCLE_PAGEINDICATOR_ACTIVE_PAGE, Color.argb(255, 0, 0, 0));
    colors.put(ThemeElement.CIRCLE_PAGEINDICATOR_BACKGROUNDCOLOR, Color.TRANSPARENT);
    colors.put(ThemeElement.PAGEINDICATOR_ACTIVE_PAGE, Color.argb(255, 255, 255, 255));
    colors.put(ThemeElement.PAGEINDICATOR_INACTIVE_PAGE, Color.argb(128, 255, 255, 255));
    colors.put(ThemeElement.PAGEINDICATOR_BACKGROUNDCOLOR, Color.argb(255, 136, 136, 136));
    colors.put(ThemeElement.STATUSTEXT, Color.WHITE);
    colors.put(ThemeElement.UNDERLYINGSTOCKVALUE, Color.parseColor("#0f80d7"));
    colors.put(ThemeElement.DROPDOWN_ITEM_BACKGROUND, Color.BLACK);
    colors.put(ThemeElement.TABLET_FAVOURITES_BUTTON_PLUS, Color.BLACK);
    colors.put(ThemeElement.TABLET_FAVOURITES_BUTTON_TEXT, Color.BLACK);
    colors.put(ThemeElement.TABLET_TAB_TEXT, Color.WHITE);
    colors.put(ThemeElement.DIVIDER, Color.parseColor("#d4d4d4"));
    colors.put(ThemeElement.MATRIXROWCHILD, Color.parseColor("#303030"));
    colors.put(ThemeElement.WINNERSLOSERSSTOCKVALUE, Color.BLACK);

    // Wrapped as unmodifiable, so later code can read the table but cannot change it. The same
    // local variable is then pointed at a fresh map for the second brand, which leaves this
    // wrapped map untouched.
    binckColors = Collections.unmodifiableMap(colors);

    // Setup the color map
    colors = new HashMap();
    // This table's keys differ from the first one's. It has LANDSCAPEGRAPH_ZEROVALUE, which the
    // other lacks, and it has no TABLET_TAB_TEXT. getColor returns white for any key that the
    // current brand's table does not hold.
    colors.put(ThemeElement.BACKGROUND, Color.parseColor("#e9e6e4"));
    colors.put(ThemeElement.DEFAULTTEXT, Color.parseColor("#515050"));
    colors.put(ThemeElement.PAGEHEADER, Color.GRAY);
    colors.put(ThemeElement.SECTIONHEADERTEXT, Color.WHITE);
    colors.put(ThemeElement.STOCKVALUE, Color.parseColor("#0078d4"));
    colors.put(ThemeElement.LANDSCAPEGRAPH_STOCKVALUE, Color.parseColor("#0078d4"));
    colors.put(ThemeElement.LANDSCAPEGRAPH_DATE, Color.WHITE);
    // This brand is the only one with a landscape-graph zero color. Under the other brand, the
    // same lookup falls through to white.
    colors.put(ThemeElement.LANDSCAPEGRAPH_ZEROVALUE, Color.parseColor("#515050"));
    colors.put(ThemeElement.LANDSCAPEGRAPH_POSITIVEVALUE, Color.argb(255, 64, 201, 4));
    colors.put(ThemeElement.LANDSCAPEGRAPH_NEGATIVEVALUE, Color.RED);
    colors.put(ThemeElement.STOCKTITLE, Color.parseColor("#0f80d7"));
    colors.put(ThemeElement.POSITIVEVALUE, Color.parseColor("#00A400"));
    colors.put(ThemeElement.POSITIVEBACKGROUND, Color.parseColor("#00A400"));
    colors.put(ThemeElement.NEGATIVEVALUE, Color.parseColor("#D40026"));
    colors.put(ThemeElement.NEGATIVEBACKGROUND, Color.parseColor("#D40026"));
    colors.put(ThemeElement.CONTRASTVALUE, Color.WHITE);
    colors.put(ThemeElement.ZEROVALUE, Color.parseColor("#515050"));
    colors.put(ThemeElement.ZEROBACKGROUND, Color.TRANSPARENT);
    colors.put(ThemeElement.DATE, Color.parseColor("#2e2a29"));
    colors.put(ThemeElement.MATRIXHEADERTEXT, Color.WHITE);
    colors.put(ThemeElement.MATRIXHEADERCOLUMN, Color.WHITE);
    colors.put(ThemeElement.MATRIXROW, Color.WHITE);
    colors.put(ThemeElement.MATRIXROWTITLE, Color.parseColor("#0078d4"));
    colors.put(ThemeElement.CLICKABLEROW, Color.TRANSPARENT);
    colors.put(ThemeElement.CLICKABLEROW_PRESSED, Color.parseColor("#9F8F87"));
    colors.put(ThemeElement.WINNERLOSERBACKGROUND, Color.WHITE);
    colors.put(ThemeElement.WINNERLOSERBACKGROUND_PRESSED, Color.parseColor("#9F8F87"));
    colors.put(ThemeElement.WINNERLOSEROUTLINE, Color.GRAY);
    colors.put(ThemeElement.WINNERLOSERTEXT, Color.parseColor("#0f80d7"));
    colors.put(ThemeElement.BUTTON_DEFAULT, Color.WHITE);
    colors.put(ThemeElement.BUTTON_HEADER, Color.parseColor("#515050"));
    colors.put(ThemeElement.BUTTON_BUY, Color.WHITE);
    colors.put(ThemeElement.BUTTON_SELL, Color.WHITE);
    colors.put(ThemeElement.BUTTON_READ_ORDER, Color.WHITE);
    colors.put(ThemeElement.BUTTON_FAVOURITES, Color.WHITE);
    colors.put(ThemeElement.BUTTON_GRAPH, Color.WHITE);
    colors.put(ThemeElement.BUTTON_SPRINTERS, Color.BLACK);
    colors.put(ThemeElement.BUTTON_OPTIONS, Color.BLACK);
    colors.put(ThemeElement.BUTTON_AGREE, Color.WHITE);
    colors.put(ThemeElement.BUTTON_DISAGREE, Color.parseColor("#594C46"));
    colors.put(ThemeElement.BAR_BACKGROUNDCOLOR, Color.argb(255, 89, 76, 70));
    colors.put(ThemeElement.BAR_TOP_LINE_COLOR, Color.argb(51, 255, 255, 255));
    colors.put(ThemeElement.BAR_BOTTOM_LINE_COLOR_DARK, Color.argb(128, 0, 0, 0));
    colors.put(ThemeElement.BAR_BOTTOM_LINE_COLOR_LIGHT, Color.argb(51, 255, 255, 255));
    colors.put(ThemeElement.BAR_FONT_COLOR, Color.WHITE);
    colors.put(ThemeElement.BAR_FONT_SHADOW_COLOR, Color.BLACK);
    // Here the active circle indicator uses the bar background color at full alpha, and the
    // inactive one uses white at alpha 128. The other brand uses opaque black and gray for these.
    colors.put(ThemeElement.CIRCLE_PAGEINDICATOR_ACTIVE_PAGE, Color.argb(255, 89, 76, 70));
    colors.put(ThemeElement.CIRCLE_PAGEINDICATOR_INACTIVE_PAGE, Color.argb(128, 255, 255, 255));
    colors.put(ThemeElement.CIRCLE_PAGEINDICATOR_BACKGROUNDCOLOR, Color.TRANSPARENT);
    colors.put(ThemeElement.PAGEINDICATOR_ACTIVE_PAGE, Color.argb(255, 255, 255, 255));
    colors.put(ThemeElement.PAGEINDICATOR_INACTIVE_PAGE, Color.argb(128, 255, 255, 255));
    colors.put(ThemeElement.PAGEINDICATOR_BACKGROUNDCOLOR, Color.argb(255, 89, 76, 70));
    colors.put(ThemeElement.PAGEHEADERTEXT, Color.WHITE);
    colors.put(ThemeElement.STATUSTEXT, Color.WHITE);
    colors.put(ThemeElement.UNDERLYINGSTOCKVALUE, Color.parseColor("#0f80d7"));
    colors.put(ThemeElement.DROPDOWN_ITEM_BACKGROUND, Color.BLACK);
    colors.put(ThemeElement.TABLET_FAVOURITES_BUTTON_PLUS, Color.BLACK);
    colors.put(ThemeElement.TABLET_FAVOURITES_BUTTON_TEXT, Color.BLACK);
    colors.put(ThemeElement.DIVIDER, Color.parseColor("#d4d4d4"));
    colors.put(ThemeElement.MATRIXROWCHILD, Color.parseColor("#303030"));
    colors.put(ThemeElement.WINNERSLOSERSSTOCKVALUE, Color.BLACK);

    // Both color tables are final and filled only here. They are built before getInstance can run,
    // so getColor never sees a partly filled map.
    alexColors = Collections.unmodifiableMap(colors);

    // Setup the graph color map
    Map<ThemeElement, Integer> graphColors = new HashMap<ThemeElement, Integer>(9);
    // An initial capacity of 9 rounds up to a table of 16 with a resize threshold of 12, so the
    // nine entries below fit without rehashing.
    graphColors.put(ThemeElement.DEFAULTLINE, Color.parseColor("#659c00"));
    graphColors.put(ThemeElement.LASTCLOSE, Color.BLUE);
    graphColors.put(ThemeElement.GRIDLINE, Color.argb(255, 206, 207, 206));
    graphColors.put(ThemeElement.XAXIS, Color.DKGRAY);
    graphColors.put(ThemeElement.XAXISDETAIL, Color.DKGRAY);
    graphColors.put(ThemeElement.YAXIS, Color.DKGRAY);
    graphColors.put(ThemeElement.YAXISDETAIL, Color.DKGRAY);
    // HashMap accepts a null value, so AREA is present with a null color. Callers that unbox it
    // straight into an int would throw NullPointerException, so they must check it for null first.
    graphColors.put(ThemeElement.AREA, null);
    graphColors.put(ThemeElement.GRAPHBACKGROUND, Color.TRANSPARENT);

    // This read-only map is returned directly by getGraphColors, so callers share this one
    // instance and cannot modify it.
    binckGraphColors = Collections.unmodifiableMap(graphColors);

    // Setup the graph color map
    graphColors = new HashMap<ThemeElement, Integer>(9);
    graphColors.put(ThemeElement.DEFAULTLINE, Color.parseColor("#0171ba"));
    graphColors.put(ThemeElement.LASTCLOSE, Color.BLUE);
    graphColors.put(ThemeElement.GRIDLINE, Color.parseColor("#aca2a0"));
    graphColors.put(ThemeElement.XAXIS, Color.DKGRAY);
    graphColors.put(ThemeElement.XAXISDETAIL, Color.DKGRAY);
    graphColors.put(ThemeElement.YAXIS, Color.DKGRAY);
    graphColors.put(ThemeElement.YAXISDETAIL, Color.DKGRAY);
    graphColors.put(ThemeElement.AREA, null);
    graphColors.put(ThemeElement.GRAPHBACKGROUND, Color.TRANSPARENT);

    // The two graph maps hold the same nine keys and differ in the DEFAULTLINE and GRIDLINE
    // colors.
    alexGraphColors = Collections.unmodifiableMap(graphColors);
  }

  /**
   * Private constructor for ThemeManager. The method
   * <code>getInstance</code> should be used for all external client
   * objects.
   * 
   * @see #getInstance()
   */
  private ThemeManager() {
  }

  /**
   * Gets the instance of this class.
   * 
   * @return the instance of this class
   */
  public static ThemeManager getInstance() {
    // The instance is created lazily on the first call and reused after that. The brand is read
    // only then, so a later change to "styleScheme" does not affect the cached instance. The check
    // and the assignment are not synchronized.
    if (instance == null) {
      instance = new ThemeManager();

      // Needs MBProperties to be loaded before the first call. Otherwise the lookup yields no
      // brand, and every accessor returns its defaults for the life of the instance.
      String styleScheme = MBProperties.getInstance().getValue("styleScheme");
      // The brand is assigned after the instance is stored in the static field. A caller on
      // another thread could therefore see the instance with a still-null brand.
      instance.brand = (Brand)brandsByName.get(styleScheme);
    }

    return instance;
  }

  /**
   * Gets the color for the given theme element.
   * 
   * @param element
   *          the element to get the color for
   * @return the color for the given theme element
   */
  public final int getColor(ThemeElement element) {
    // The brand table is chosen first, and then the element is looked up. For example, under ALEX,
    // TABLET_TAB_TEXT is not in alexColors, so the lookup gives null and the method returns white.
    if (brand == Brand.BINCK) {
      Integer color = (Integer)binckColors.get(element);
      if (color != null) {
        return color;
      }
    }
    else if (brand == Brand.ALEX) {
      Integer color = (Integer)alexColors.get(element);
      if (color != null) {
        return color;
      }
    }

    // Reached for an unknown brand, or for an element that the chosen table does not map. A
    // missing entry therefore reads as white rather than throwing.
    return Color.WHITE;
  }

  /**
   * Gets the typeface for the given text style.
   * 
   * @param style
   *          the element to get the typeface for
   * @return the typeface for the given the text style
   */
  public final Typeface getTypeface(TextStyle style) {
    // Starts from the default typeface and upgrades it to bold only for the listed styles. Any
    // other style, or an unknown brand, keeps DEFAULT.
    Typeface typeface = Typeface.DEFAULT;

    // The two brand branches list the same thirteen styles, all set to DEFAULT_BOLD, so both
    // brands currently give the same result for every style.
    if (brand == Brand.BINCK) {
      if (style == TextStyle.PAGEHEADER) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.SECTIONHEADER) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.STOCKVALUE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.LANDSCAPEGRAPH_STOCKVALUE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.LANDSCAPEGRAPH_DATE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.STOCKDIFFERENCE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.LANDSCAPEGRAPH_STOCKDIFFERENCE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.DATE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.MATRIXHEADER) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.MATRIXCELL) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.MATRIXROWTITLE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.WINNERLOSER) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.UNDERLYINGSTOCKVALUE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
    }
    else if (brand == Brand.ALEX) {
      if (style == TextStyle.PAGEHEADER) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.SECTIONHEADER) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.STOCKVALUE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.LANDSCAPEGRAPH_STOCKVALUE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.LANDSCAPEGRAPH_DATE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.STOCKDIFFERENCE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.LANDSCAPEGRAPH_STOCKDIFFERENCE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.DATE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.MATRIXHEADER) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.MATRIXCELL) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.MATRIXROWTITLE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.WINNERLOSER) {
        typeface = Typeface.DEFAULT_BOLD;
      }
      else if (style == TextStyle.UNDERLYINGSTOCKVALUE) {
        typeface = Typeface.DEFAULT_BOLD;
      }
    }

    // Returns one of the shared Typeface constants, never a newly created typeface.
    return typeface;
  }

  /**
   * Gets the image for the given infobar element.
   * 
   * @param element
   *          the element to get the image for
   * @return the image for the given element
   */
  public final Drawable getImage(InfoBarPart element) {
    // Stays null for any InfoBarPart other than the two handled here, and for an unknown brand, so
    // callers must accept a null image.
    Drawable drawable = null;

    if (brand == Brand.BINCK) {
      if (element == InfoBarPart.INFOBAR_LOGO) {
        // Resources are fetched by name from MBResourceService on every call. Only the logo name
        // depends on the brand.
        drawable = MBResourceService.getInstance().getDrawable("BINCK-infobar-logo");
      }
      else if (element == InfoBarPart.INFOBAR_INFOBUTTON) {
        // Both brands ask for the same info-button resource name.
        drawable = MBResourceService.getInstance().getDrawable("info-button");
      }
    }
    else if (brand == Brand.ALEX) {
      if (element == InfoBarPart.INFOBAR_LOGO) {
        drawable = MBResourceService.getInstance().getDrawable("ALEX-infobar-logo");
      }
      else if (element == InfoBarPart.INFOBAR_INFOBUTTON) {
        drawable = MBResourceService.getInstance().getDrawable("info-button");
      }
    }

    // Returns whatever the resource service gives back for the name, which may also be null if it
    // has no such resource.
    return drawable;
  }

  /**
   * Gets the gradient drawable for the given view style.
   * 
   * @param style
   *          the style to use for this drawable
   * @return the gradient drawable for the given view style
   */
  public final GradientDrawable getGradientDrawable(ViewStyle style) {
    // A new GradientDrawable is built on every call. One caller can change its bounds or colors
    // without affecting another caller's copy.
    GradientDrawable draw = null;

    if (brand == Brand.BINCK) {
      if (style == ViewStyle.PAGEHEADER) {
        // The two-color array runs from the first color at the top to the second at the bottom, as
        // set by TOP_BOTTOM. The page, section and matrix headers share the same pair within each
        // brand.
        draw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { Color.parseColor("#b0b0b0"),
            Color.parseColor("#888888") });
      }
      else if (style == ViewStyle.SECTIONHEADER) {
        draw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { Color.parseColor("#b0b0b0"),
            Color.parseColor("#888888") });
      }
      else if (style == ViewStyle.MATRIXHEADER) {
        draw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { Color.parseColor("#b0b0b0"),
            Color.parseColor("#888888") });
      }
      else if (style == ViewStyle.GRAPHAREA) {
        // The graph area fades from the first color at the top to the second at the bottom.
        int color1 = Color.parseColor("#71b200");
        int color2 = Color.parseColor("#eaf4db");
        draw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { color1, color2 });
      }
      else if (style == ViewStyle.SHINY) {
        // A white overlay whose alpha drops from 85 at the top to 26 at the bottom, so it only
        // lightens the view under it.
        draw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { Color.argb(85, 255, 255, 255),
            Color.argb(26, 255, 255, 255) });
      }
    }
    else if (brand == Brand.ALEX) {
      if (style == ViewStyle.PAGEHEADER) {
        draw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { Color.parseColor("#937f75"),
            Color.parseColor("#564c46") });
      }
      else if (style == ViewStyle.SECTIONHEADER) {
        draw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { Color.parseColor("#937f75"),
            Color.parseColor("#564c46") });
      }
      else if (style == ViewStyle.MATRIXHEADER) {
        draw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { Color.parseColor("#937f75"),
            Color.parseColor("#564c46") });
      }
      else if (style == ViewStyle.GRAPHAREA) {
        int color1 = Color.parseColor("#a6a5a5");
        int color2 = Color.parseColor("#cac8c6");
        draw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { color1, color2 });
      }
      else if (style == ViewStyle.SHINY) {
        // Integer.MAX_VALUE is 0x7FFFFFFF, which as an ARGB int is white at alpha 127. The value
        // 0x00 is fully transparent, so this overlay fades from half-opaque white to nothing.
        draw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { Integer.MAX_VALUE, 0x00 });
      }
    }

    // Shape and gradient type are set after the branch so that every style gets a linear,
    // rectangular gradient without repeating the calls in each case. An unknown brand gets none.
    if (draw != null) {
      draw.setShape(GradientDrawable.RECTANGLE);
      draw.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    return draw;
  }

  /**
   * Gets the text size for the given text style.
   * 
   * @param element
   *          the element to get the size for
   * @return the text size for the given element
   */
  public final float getTextSize(TextStyle element) {
    // Each brand branch returns as soon as a style matches. Any style not listed in the branch, or
    // an unknown brand, falls through to 10.
    if (brand == Brand.BINCK) {
      if (element == TextStyle.PAGEHEADER) {
        return 19.0f;
      }
      else if (element == TextStyle.STOCKVALUE) {
        return 18.0f;
      }
      else if (element == TextStyle.LANDSCAPEGRAPH_STOCKVALUE) {
        return 18.0f;
      }
      else if (element == TextStyle.LANDSCAPEGRAPH_DATE) {
        return 17.0f;
      }
      else if (element == TextStyle.LANDSCAPEGRAPH_STOCKDIFFERENCE) {
        return 18.0f;
      }
      else if (element == TextStyle.STOCKDIFFERENCE) {
        // STOCKDIFFERENCE is 11 here, while LANDSCAPEGRAPH_STOCKDIFFERENCE is 18.
        return 11.0f;
      }
      else if (element == TextStyle.DATE) {
        return 10.0f;
      }
      else if (element == TextStyle.MATRIXHEADER) {
        return 19.0f;
      }
      else if (element == TextStyle.MATRIXCELL) {
        return 11.0f;
      }
      else if (element == TextStyle.MATRIXROWTITLE) {
        return 12.0f;
      }
      else if (element == TextStyle.MATRIXHEADERCOLUMN) {
        return 10.0f;
      }
      else if (element == TextStyle.WINNERLOSER) {
        return 12.0f;
      }
      else if (element == TextStyle.BUTTON_DEFAULT) {
        return 12.0f;
      }
      else if (element == TextStyle.BUTTON_BUY) {
        return 12.0f;
      }
      else if (element == TextStyle.BUTTON_SELL) {
        return 12.0f;
      }
      else if (element == TextStyle.BUTTON_FAVOURITES) {
        return 10.0f;
      }
      else if (element == TextStyle.BUTTON_GRAPH) {
        return 10.0f;
      }
      else if (element == TextStyle.BUTTON_SPRINTERS) {
        return 10.0f;
      }
      else if (element == TextStyle.BUTTON_OPTIONS) {
        return 10.0f;
      }
      else if (element == TextStyle.BUTTON_AGREE) {
        return 12.0f;
      }
      else if (element == TextStyle.BUTTON_DISAGREE) {
        return 12.0f;
      }
      else if (element == TextStyle.BUTTON_READ_ORDER) {
        // This is the only entry where the brands differ: 10 here and 9 under ALEX.
        return 10.0f;
      }
      else if (element == TextStyle.BUTTON_FAVOURITES_TABLET) {
        // The tablet button variants are 17, compared with 10 for their phone counterparts.
        return 17f;
      }
      else if (element == TextStyle.BUTTON_OPTIONS_TABLET) {
        return 17f;
      }
      else if (element == TextStyle.BUTTON_SPRINTERS_TABLET) {
        return 17f;
      }
      else if (element == TextStyle.SUBLABEL) {
        return 10.0f;
      }
      else if (element == TextStyle.RADIOBUTTON_STOCKORDER) {
        return 10.0f;
      }
      else if (element == TextStyle.TABLET_RADIOBUTTON_STOCKORDER) {
        return 17.0f;
      }
      else if (element == TextStyle.SEGMENTEDCONTROL) {
        return 14.0f;
      }
      else if (element == TextStyle.SOURCETEXT) {
        return 10.0f;
      }
      else if (element == TextStyle.LASTUPDATE) {
        return 9.0f;
      }
      else if (element == TextStyle.STATUSTEXT) {
        return 12.0f;
      }
      else if (element == TextStyle.UNDERLYINGSTOCKVALUE) {
        return 16.0f;
      }
      else if (element == TextStyle.TEXT) {
        return 13.0f;
      }
      else if (element == TextStyle.TABLET_FAVOURITES_BUTTON) {
        return 17f;
      }
      else if (element == TextStyle.TABLET_FAVOURITES_BUTTON_PLUS) {
        // At 25, this is the largest size in either table.
        return 25f;
      }
      else if (element == TextStyle.MATRIXROWCHILD) {
        return 12.0f;
      }
      else if (element == TextStyle.WINNERSLOSERSSTOCKVALUE) {
        return 12.0f;
      }
    }
    else if (brand == Brand.ALEX) {
      if (element == TextStyle.PAGEHEADER) {
        return 19.0f;
      }
      else if (element == TextStyle.STOCKVALUE) {
        return 18.0f;
      }
      else if (element == TextStyle.LANDSCAPEGRAPH_STOCKVALUE) {
        return 18.0f;
      }
      else if (element == TextStyle.LANDSCAPEGRAPH_DATE) {
        return 17.0f;
      }
      else if (element == TextStyle.LANDSCAPEGRAPH_STOCKDIFFERENCE) {
        return 18.0f;
      }
      else if (element == TextStyle.STOCKDIFFERENCE) {
        return 11.0f;
      }
      else if (element == TextStyle.DATE) {
        return 10.0f;
      }
      else if (element == TextStyle.MATRIXHEADER) {
        return 19.0f;
      }
      else if (element == TextStyle.MATRIXCELL) {
        return 11.0f;
      }
      else if (element == TextStyle.MATRIXROWTITLE) {
        return 12.0f;
      }
      else if (element == TextStyle.MATRIXHEADERCOLUMN) {
        return 10.0f;
      }
      else if (element == TextStyle.WINNERLOSER) {
        return 12.0f;
      }
      else if (element == TextStyle.BUTTON_DEFAULT) {
        return 12.0f;
      }
      else if (element == TextStyle.BUTTON_BUY) {
        return 12.0f;
      }
      else if (element == TextStyle.BUTTON_SELL) {
        return 12.0f;
      }
      else if (element == TextStyle.BUTTON_FAVOURITES) {
        return 10.0f;
      }
      else if (element == TextStyle.BUTTON_GRAPH) {
        return 10.0f;
      }
      else if (element == TextStyle.BUTTON_SPRINTERS) {
        return 10.0f;
      }
      else if (element == TextStyle.BUTTON_OPTIONS) {
        return 10.0f;
      }
      else if (element == TextStyle.BUTTON_AGREE) {
        return 12.0f;
      }
      else if (element == TextStyle.BUTTON_DISAGREE) {
        return 12.0f;
      }
      else if (element == TextStyle.BUTTON_READ_ORDER) {
        // Differs from the other brand's value of 10 for the same style.
        return 9.0f;
      }
      else if (element == TextStyle.BUTTON_FAVOURITES_TABLET) {
        return 17f;
      }
      else if (element == TextStyle.BUTTON_OPTIONS_TABLET) {
        return 17f;
      }
      else if (element == TextStyle.BUTTON_SPRINTERS_TABLET) {
        return 17f;
      }
      else if (element == TextStyle.SUBLABEL) {
        return 10.0f;
      }
      else if (element == TextStyle.RADIOBUTTON_STOCKORDER) {
        return 10.0f;
      }
      else if (element == TextStyle.TABLET_RADIOBUTTON_STOCKORDER) {
        return 17.0f;
      }
      else if (element == TextStyle.SEGMENTEDCONTROL) {
        return 14.0f;
      }
      else if (element == TextStyle.SOURCETEXT) {
        return 10.0f;
      }
      else if (element == TextStyle.LASTUPDATE) {
        return 9.0f;
      }
      else if (element == TextStyle.STATUSTEXT) {
        return 12.0f;
      }
      else if (element == TextStyle.UNDERLYINGSTOCKVALUE) {
        return 16.0f;
      }
      else if (element == TextStyle.TEXT) {
        return 13.0f;
      }
      else if (element == TextStyle.TABLET_FAVOURITES_BUTTON) {
        return 17f;
      }
      else if (element == TextStyle.TABLET_FAVOURITES_BUTTON_PLUS) {
        return 25f;
      }
      else if (element == TextStyle.MATRIXROWCHILD) {
        return 12.0f;
      }
      else if (element == TextStyle.WINNERSLOSERSSTOCKVALUE) {
        return 12.0f;
      }
    }

    // Also covers MATRIXHEADERCOLUMN-like styles missing from a branch and a null style, since a
    // null style matches no comparison.
    return 10.0f;
  }

  /**
   * Chooses the page header text color based on the brand and the device. It only partly relies on
   * the color table.
   */
  public final int getPageHeaderTextColor() {
    if (brand == Brand.BINCK) {
      return getColor(ThemeElement.PAGEHEADERTEXT);
    }
    else if (brand == Brand.ALEX) {
      // On a tablet the table value is used, and it is white in both tables. On a phone, ALEX uses
      // a fixed color instead.
      if (DeviceUtil.isTablet()) {
        return getColor(ThemeElement.PAGEHEADERTEXT);
      }

      // Hard-coded rather than looked up, with the same value as ALEX's DEFAULTTEXT entry.
      // Changing DEFAULTTEXT in the table will not change this.
      return Color.parseColor("#515050");
    }

    // An unknown brand gets white here, which matches getColor's fallback.
    return Color.WHITE;
  }

  /**
   * Get a map which contains the colors for a graph
   * 
   * @return Map with the setup colors for the given theme
   */
  public final Map<ThemeElement, Integer> getGraphColors() {
    // Returns the shared, unmodifiable static map itself, not a copy.
    if (brand == Brand.BINCK) {
      return binckGraphColors;
    }
    else if (brand == Brand.ALEX) {
      return alexGraphColors;
    }

    // Unlike getColor, there is no fallback table: an unknown brand gives null, and callers must
    // check for it before looking up keys.
    return null;
  }

  /**
   * The BINCK brand always uses the built gradient. ALEX uses it only on tablets and uses a named
   * resource on phones, which mirrors getPageHeaderTextColor.
   */
  public final android.graphics.drawable.Drawable getPageHeaderBackground() {
    if (brand == Brand.BINCK) {
      return getGradientDrawable(ViewStyle.PAGEHEADER);
    }
    else if (brand == Brand.ALEX) {
      if (DeviceUtil.isTablet()) {
        return getGradientDrawable(ViewStyle.PAGEHEADER);
      }

      // The phone resource is fetched by name on each call.
      return MBResourceService.getInstance().getDrawable("page-header-background-subheader");
    }

    return null;
  }

  /**
   * BINCK gets a new gradient on each call, and ALEX gets a named resource.
   */
  public final android.graphics.drawable.Drawable getSectionHeaderBackground() {
    if (brand == Brand.BINCK) {
      return getGradientDrawable(ViewStyle.SECTIONHEADER);
    }
    else if (brand == Brand.ALEX) {
      // The ALEX branch never uses getGradientDrawable's SECTIONHEADER case, so that gradient is
      // only reached through direct calls.
      return MBResourceService.getInstance().getDrawable("matrix-header-background-gray");
    }

    return null;
  }

  /**
   * Null means callers should draw solid lines, and BINCK and an unknown brand both get null.
   */
  public final PathEffect getDashPathEffect() {
    if (brand == Brand.BINCK) {
      return null;
    }
    else if (brand == Brand.ALEX) {
      // The intervals {2, 2} draw 2 units on and then 2 units off. A phase of 2 shifts the start
      // of the pattern by 2, so a line begins in the gap. A new effect is created on each call.
      return new DashPathEffect(new float[] { 2, 2 }, 2);
    }

    // Same as the BINCK result, so only ALEX draws dashed lines.
    return null;
  }
}
