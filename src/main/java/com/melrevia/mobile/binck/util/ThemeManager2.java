/*
 * Supplies per-brand colour ints, typefaces and font sizes for UI code, chosen by a single brand
 * scheme. Static initializers build unmodifiable lookup tables before any instance exists: one
 * table maps scheme names to Brand values, and the others map colour keys to colours for each
 * brand. The singleton is created lazily and reads the "styleScheme" property once through
 * MBProperties, keeping the matching Brand in its scheme field. Every getter then branches on that
 * field. When the scheme is unrecognised, the getters fall back to their defaults: -1 for colours,
 * Typeface.DEFAULT, and a size of 10.
 */
package com.melrevia.mobile.binck.util;

import android.graphics.Color;
import android.graphics.Typeface;

import com.melrevia.mobile.mobbl.core.util.MBProperties;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Final, with only a private constructor, so getInstance is the only way to get an object and all
 * lookups go through that shared instance.
 */
public final class ThemeManager2 {

	/**
	 * Maps the exact, case-sensitive property strings to Brand values; any other string, such as
	 * "binck" or "ALEX", looks up as null.
	 */
	private static final Map		schemesByName;

	/**
	 * Stays null unless getInstance finds the configured name in schemesByName. It is set once and
	 * never changed, so a different property value later has no effect on this instance.
	 */
	private Brand									scheme	= null;

	static {
		Map tmp = new HashMap();
		tmp.put("Alex", Brand.ALEX);
		tmp.put("Binck", Brand.BINCK);
		// The wrapper makes put or remove through schemesByName throw
		// UnsupportedOperationException, and tmp is not kept, so the table cannot change after
		// class initialization.
		schemesByName = Collections.unmodifiableMap(tmp);
	}

	/**
	 * Colour ints for the Binck scheme, keyed by ThemeColor. The raw Map holds autoboxed Integers,
	 * which getColor casts and unboxes.
	 */
	private static final Map	colorsBinck;

	/**
	 * Same kind of table for the Alex scheme. Its key set is not identical to colorsBinck, so a
	 * key present in one table reads as -1 under the other scheme.
	 */
	private static final Map	colorsAlex;

	static {
		// Binck colors
		Map tmp = new HashMap();

		// Color.parseColor throws IllegalArgumentException for a malformed string. Here that would
		// abort the static initializer and make the class fail to load, so any edited literal must
		// be a valid colour string such as "#rrggbb".
		tmp.put(ThemeColor.BACKGROUND, Color.parseColor("#f5f5f5"));
		tmp.put(ThemeColor.DEFAULTTEXT, Color.parseColor("#515050"));
		tmp.put(ThemeColor.PAGEHEADER, Color.GRAY);
		tmp.put(ThemeColor.PAGEHEADERTEXT, Color.WHITE);
		tmp.put(ThemeColor.SECTIONHEADERTEXT, Color.WHITE);
		tmp.put(ThemeColor.STOCKVALUE, Color.parseColor("#004cac"));
		// Color.argb(255, 0, 76, 172) builds the same opaque int as "#004cac" on the STOCKVALUE
		// line, because 0x4c is 76 and 0xac is 172. The two keys therefore resolve to one colour
		// under Binck.
		tmp.put(ThemeColor.LANDSCAPEGRAPH_STOCKVALUE, Color.argb(255, 0, 76, 172));
		tmp.put(ThemeColor.LANDSCAPEGRAPH_DATE, Color.WHITE);

		// This table has no LANDSCAPEGRAPH_ZEROVALUE entry, unlike the Alex table, so getColor
		// returns -1 for that key under Binck.
		tmp.put(ThemeColor.LANDSCAPEGRAPH_POSITIVEVALUE, Color.parseColor("#00a400"));
		tmp.put(ThemeColor.LANDSCAPEGRAPH_NEGATIVEVALUE, Color.parseColor("#d40026"));
		tmp.put(ThemeColor.STOCKTITLE, Color.parseColor("#0f80d7"));
		tmp.put(ThemeColor.POSITIVEVALUE, Color.parseColor("#00a400"));
		tmp.put(ThemeColor.POSITIVEBACKGROUND, Color.parseColor("#00a400"));
		tmp.put(ThemeColor.NEGATIVEVALUE, Color.parseColor("#d40026"));
		tmp.put(ThemeColor.NEGATIVEBACKGROUND, Color.parseColor("#d40026"));
		tmp.put(ThemeColor.CONTRASTVALUE, Color.WHITE);
		tmp.put(ThemeColor.ZEROVALUE, Color.parseColor("#515050"));
		tmp.put(ThemeColor.ZEROBACKGROUND, Color.TRANSPARENT);

		tmp.put(ThemeColor.DATE, Color.parseColor("#2e2a29"));
		tmp.put(ThemeColor.MATRIXHEADERTEXT, Color.WHITE);

		tmp.put(ThemeColor.MATRIXHEADERCOLUMN, Color.WHITE);
		tmp.put(ThemeColor.MATRIXROW, Color.WHITE);

		tmp.put(ThemeColor.MATRIXROWTITLE, Color.parseColor("#004cac"));
		tmp.put(ThemeColor.CLICKABLEROW, Color.TRANSPARENT);

		tmp.put(ThemeColor.CLICKABLEROW_PRESSED, Color.parseColor("#818181"));
		tmp.put(ThemeColor.WINNERLOSERBACKGROUND, Color.WHITE);
		tmp.put(ThemeColor.WINNERLOSERBACKGROUND_PRESSED, Color.parseColor("#818181"));
		tmp.put(ThemeColor.WINNERLOSEROUTLINE, Color.GRAY);
		tmp.put(ThemeColor.WINNERLOSERTEXT, Color.parseColor("#004cac"));
		tmp.put(ThemeColor.BUTTON_UTILITY, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_BUY, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_SELL, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_READ_ORDER, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_FAVOURITES, Color.BLACK);
		tmp.put(ThemeColor.BUTTON_GRAPH, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_SPRINTERS, Color.BLACK);
		tmp.put(ThemeColor.BUTTON_MORE_INFORMATION, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_HOME_LOGIN, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_HOME_OPENACCOUNT, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_HOME_PORTFOLIOBLOCKTEXT, Color.parseColor("#303030"));
		tmp.put(ThemeColor.BUTTON_OPTIONS, Color.BLACK);
		tmp.put(ThemeColor.BUTTON_GRAPH_CLOSE, Color.BLACK);
		tmp.put(ThemeColor.BUTTON_AGREE, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_DISAGREE, Color.parseColor("#505050"));
		tmp.put(ThemeColor.BAR_BACKGROUNDCOLOR, Color.argb(255, 136, 136, 136));
		// Alpha 51 of 255 gives white at about 20% opacity, and alpha 128 on the next line gives
		// roughly half-transparent black. Both results depend on what is drawn beneath them.
		tmp.put(ThemeColor.BAR_TOP_LINE_COLOR, Color.argb(51, 255, 255, 255));
		tmp.put(ThemeColor.BAR_BOTTOM_LINE_COLOR_DARK, Color.argb(128, 0, 0, 0));
		tmp.put(ThemeColor.BAR_BOTTOM_LINE_COLOR_LIGHT, Color.argb(51, 255, 255, 255));
		tmp.put(ThemeColor.BAR_FONT_COLOR, Color.WHITE);
		tmp.put(ThemeColor.BAR_FONT_SHADOW_COLOR, Color.BLACK);
		tmp.put(ThemeColor.CIRCLE_PAGEINDICATOR_INACTIVE_PAGE, Color.argb(255, 136, 136, 136));
		tmp.put(ThemeColor.CIRCLE_PAGEINDICATOR_ACTIVE_PAGE, Color.BLACK);
		tmp.put(ThemeColor.CIRCLE_PAGEINDICATOR_BACKGROUNDCOLOR, Color.TRANSPARENT);
		tmp.put(ThemeColor.PAGEINDICATOR_ACTIVE_PAGE, Color.WHITE);
		tmp.put(ThemeColor.PAGEINDICATOR_INACTIVE_PAGE, Color.argb(128, 255, 255, 255));
		tmp.put(ThemeColor.PAGEINDICATOR_BACKGROUNDCOLOR, Color.argb(255, 136, 136, 136));
		tmp.put(ThemeColor.STATUSTEXT, Color.WHITE);
		tmp.put(ThemeColor.UNDERLYINGSTOCKVALUE, Color.parseColor("#0f80d7"));
		tmp.put(ThemeColor.DROPDOWN_ITEM_BACKGROUND, Color.BLACK);
		// TABLET_TAB_TEXT exists only in this table. Under Alex, getColor returns -1 for it, and
		// as an ARGB int that is 0xFFFFFFFF, the same value as the Color.WHITE set here.
		tmp.put(ThemeColor.TABLET_TAB_TEXT, Color.WHITE);
		tmp.put(ThemeColor.DIVIDER, Color.parseColor("#d4d4d4"));
		tmp.put(ThemeColor.MATRIXROWCHILD, Color.parseColor("#303030"));
		tmp.put(ThemeColor.SEARCHVIEWHINT, Color.parseColor("#999999"));
		tmp.put(ThemeColor.SEARCHBACKGROUND, Color.TRANSPARENT);

		// Assigned only after every put, so the final field never refers to a partly filled table.
		colorsBinck = Collections.unmodifiableMap(tmp);

		// Alex colors
		tmp = new HashMap();

		// tmp now refers to a fresh HashMap. The Binck table was wrapped before the reassignment,
		// so these puts cannot reach it.
		tmp.put(ThemeColor.BACKGROUND, Color.parseColor("#e9e6e4"));
		tmp.put(ThemeColor.DEFAULTTEXT, Color.parseColor("#515050"));
		tmp.put(ThemeColor.PAGEHEADER, Color.GRAY);
		tmp.put(ThemeColor.SECTIONHEADERTEXT, Color.WHITE);
		tmp.put(ThemeColor.STOCKVALUE, Color.parseColor("#0078d4"));
		tmp.put(ThemeColor.LANDSCAPEGRAPH_STOCKVALUE, Color.parseColor("#0078d4"));
		tmp.put(ThemeColor.LANDSCAPEGRAPH_DATE, Color.WHITE);
		// This key appears only in the Alex table, in line with the Binck table lacking it.
		tmp.put(ThemeColor.LANDSCAPEGRAPH_ZEROVALUE, Color.parseColor("#515050"));
		tmp.put(ThemeColor.LANDSCAPEGRAPH_POSITIVEVALUE, Color.argb(255, 64, 201, 4));
		tmp.put(ThemeColor.LANDSCAPEGRAPH_NEGATIVEVALUE, Color.RED);
		tmp.put(ThemeColor.STOCKTITLE, Color.parseColor("#0f80d7"));
		tmp.put(ThemeColor.POSITIVEVALUE, Color.parseColor("#00a400"));
		tmp.put(ThemeColor.POSITIVEBACKGROUND, Color.parseColor("#00a400"));
		tmp.put(ThemeColor.NEGATIVEVALUE, Color.parseColor("#d40026"));
		tmp.put(ThemeColor.NEGATIVEBACKGROUND, Color.parseColor("#d40026"));
		tmp.put(ThemeColor.CONTRASTVALUE, Color.WHITE);

		tmp.put(ThemeColor.ZEROVALUE, Color.parseColor("#515050"));
		tmp.put(ThemeColor.ZEROBACKGROUND, Color.TRANSPARENT);

		tmp.put(ThemeColor.DATE, Color.parseColor("#2e2a29"));
		tmp.put(ThemeColor.MATRIXHEADERTEXT, Color.WHITE);

		tmp.put(ThemeColor.MATRIXHEADERCOLUMN, Color.WHITE);
		tmp.put(ThemeColor.MATRIXROW, Color.WHITE);

		tmp.put(ThemeColor.MATRIXROWTITLE, Color.parseColor("#0078d4"));
		tmp.put(ThemeColor.CLICKABLEROW, Color.TRANSPARENT);

		tmp.put(ThemeColor.CLICKABLEROW_PRESSED, Color.parseColor("#9f8f87"));
		tmp.put(ThemeColor.WINNERLOSERBACKGROUND, Color.WHITE);
		tmp.put(ThemeColor.WINNERLOSERBACKGROUND_PRESSED, Color.parseColor("#9f8f87"));
		tmp.put(ThemeColor.WINNERLOSEROUTLINE, Color.GRAY);
		tmp.put(ThemeColor.WINNERLOSERTEXT, Color.parseColor("#0f80d7"));
		tmp.put(ThemeColor.BUTTON_UTILITY, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_BUY, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_SELL, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_READ_ORDER, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_FAVOURITES, Color.BLACK);
		tmp.put(ThemeColor.BUTTON_GRAPH, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_SPRINTERS, Color.BLACK);
		tmp.put(ThemeColor.BUTTON_MORE_INFORMATION, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_HOME_LOGIN, Color.WHITE);
		// This is one of the entries that differ between brands: the open-account button is black
		// here and white under Binck. The disagree button and bar background also take different
		// values.
		tmp.put(ThemeColor.BUTTON_HOME_OPENACCOUNT, Color.BLACK);
		tmp.put(ThemeColor.BUTTON_HOME_PORTFOLIOBLOCKTEXT, Color.parseColor("#303030"));
		tmp.put(ThemeColor.BUTTON_OPTIONS, Color.BLACK);
		tmp.put(ThemeColor.BUTTON_GRAPH_CLOSE, Color.BLACK);
		tmp.put(ThemeColor.BUTTON_AGREE, Color.WHITE);
		tmp.put(ThemeColor.BUTTON_DISAGREE, Color.parseColor("#594c46"));
		tmp.put(ThemeColor.BAR_BACKGROUNDCOLOR, Color.argb(255, 89, 76, 70));
		tmp.put(ThemeColor.BAR_TOP_LINE_COLOR, Color.argb(51, 255, 255, 255));
		tmp.put(ThemeColor.BAR_BOTTOM_LINE_COLOR_DARK, Color.argb(128, 0, 0, 0));
		tmp.put(ThemeColor.BAR_BOTTOM_LINE_COLOR_LIGHT, Color.argb(51, 255, 255, 255));
		tmp.put(ThemeColor.BAR_FONT_COLOR, Color.WHITE);
		tmp.put(ThemeColor.BAR_FONT_SHADOW_COLOR, Color.BLACK);
		// These are not simply Binck's values swapped. Active takes the bar background colour and
		// inactive is half-transparent white, whereas Binck uses black for active and opaque grey
		// for inactive.
		tmp.put(ThemeColor.CIRCLE_PAGEINDICATOR_ACTIVE_PAGE, Color.argb(255, 89, 76, 70));
		tmp.put(ThemeColor.CIRCLE_PAGEINDICATOR_INACTIVE_PAGE, Color.argb(128, 255, 255, 255));
		tmp.put(ThemeColor.CIRCLE_PAGEINDICATOR_BACKGROUNDCOLOR, Color.TRANSPARENT);
		tmp.put(ThemeColor.PAGEINDICATOR_ACTIVE_PAGE, Color.WHITE);
		tmp.put(ThemeColor.PAGEINDICATOR_INACTIVE_PAGE, Color.argb(128, 255, 255, 255));
		tmp.put(ThemeColor.PAGEINDICATOR_BACKGROUNDCOLOR, Color.argb(255, 89, 76, 70));
		tmp.put(ThemeColor.PAGEHEADERTEXT, Color.WHITE);
		tmp.put(ThemeColor.STATUSTEXT, Color.WHITE);
		tmp.put(ThemeColor.UNDERLYINGSTOCKVALUE, Color.parseColor("#0f80d7"));
		tmp.put(ThemeColor.DROPDOWN_ITEM_BACKGROUND, Color.BLACK);
		tmp.put(ThemeColor.DIVIDER, Color.parseColor("#d4d4d4"));
		tmp.put(ThemeColor.MATRIXROWCHILD, Color.parseColor("#303030"));
		tmp.put(ThemeColor.SEARCHVIEWHINT, Color.parseColor("#999999"));
		tmp.put(ThemeColor.SEARCHBACKGROUND, Color.TRANSPARENT);

		colorsAlex = Collections.unmodifiableMap(tmp);
	}

	/**
	 * Nine-entry chart colour table for Binck, keyed by ThemeColor. HashMap rounds the initial
	 * capacity of 9 up to 16, with a resize threshold of 12 at the default load factor, so all
	 * nine puts fit without rehashing.
	 */
	private static final Map	graphColorsBinck;

	/**
	 * Alex counterpart of the chart table; of its nine keys, only DEFAULTLINE and GRIDLINE hold
	 * different values from Binck.
	 */
	private static final Map	graphColorsAlex;

	static {
		// Binck colors
		Map tmp = new HashMap(9);

		tmp.put(ThemeColor.DEFAULTLINE, Color.parseColor("#659c00"));
		tmp.put(ThemeColor.LASTCLOSE, Color.BLUE);
		tmp.put(ThemeColor.GRIDLINE, Color.argb(255, 206, 207, 206));
		tmp.put(ThemeColor.XAXIS, Color.DKGRAY);
		tmp.put(ThemeColor.XAXISDETAIL, Color.DKGRAY);
		tmp.put(ThemeColor.YAXIS, Color.DKGRAY);
		tmp.put(ThemeColor.YAXISDETAIL, Color.DKGRAY);
		// HashMap accepts a null value, so AREA is a real key, but get returns null exactly as it
		// would for an absent key. A caller that unboxes the result into an int would throw
		// NullPointerException.
		tmp.put(ThemeColor.AREA, null);
		tmp.put(ThemeColor.GRAPHBACKGROUND, Color.TRANSPARENT);

		graphColorsBinck = Collections.unmodifiableMap(tmp);

		// Alex colors
		tmp = new HashMap(9);

		tmp.put(ThemeColor.DEFAULTLINE, Color.parseColor("#0171ba"));
		tmp.put(ThemeColor.LASTCLOSE, Color.BLUE);
		tmp.put(ThemeColor.GRIDLINE, Color.parseColor("#aca2a0"));
		tmp.put(ThemeColor.XAXIS, Color.DKGRAY);
		tmp.put(ThemeColor.XAXISDETAIL, Color.DKGRAY);
		tmp.put(ThemeColor.YAXIS, Color.DKGRAY);
		tmp.put(ThemeColor.YAXISDETAIL, Color.DKGRAY);
		tmp.put(ThemeColor.AREA, null);
		tmp.put(ThemeColor.GRAPHBACKGROUND, Color.TRANSPARENT);

		graphColorsAlex = Collections.unmodifiableMap(tmp);
	}

	/**
	 * Holds the shared instance; it is created on the first getInstance call and never cleared.
	 */
	private static ThemeManager2	instance	= null;

	private ThemeManager2() {
	}

	/**
	 * Creates the singleton lazily and resolves the brand at that moment. MBProperties must
	 * already be able to answer "styleScheme" on the first call, because later calls return the
	 * cached object without reading the property again.
	 */
	public static ThemeManager2 getInstance() {
		if (instance == null) {
			instance = new ThemeManager2();
			String styleScheme = MBProperties.getInstance().getValue("styleScheme");
			// The cast is unchecked because the map is raw. HashMap permits a null key, so a null
			// or unknown name simply gives null, leaving scheme null and every getter on its
			// default path.
			instance.scheme = (Brand) schemesByName.get(styleScheme);
		}
		return instance;
	}

	/**
	 * Picks the colour table for the current scheme and looks up themeColor there. A missing key,
	 * a null scheme or a scheme matching neither brand all leave the -1 default in place.
	 */
	public final int getColor(ThemeColor themeColor) {
		// -1 is 0xFFFFFFFF, which Android reads as opaque white, so a caller cannot tell from the
		// returned value alone whether no colour is defined or the colour is Color.WHITE.
		int color = -1;

		// Compares by identity with the Brand constants. A scheme matching neither branch skips
		// both lookups.
		if (scheme == Brand.BINCK) {
			Integer tmp = (Integer) colorsBinck.get(themeColor);
			// The null check guards the unboxing: calling intValue on the null returned for an
			// absent key would throw NullPointerException.
			if (tmp != null) {
				color = tmp.intValue();
			}
		} else if (scheme == Brand.ALEX) {
			Integer tmp = (Integer) colorsAlex.get(themeColor);
			if (tmp != null) {
				color = tmp.intValue();
			}
		}
		return color;
	}

	/**
	 * Returns DEFAULT_BOLD for fourteen text styles and Typeface.DEFAULT for every other style,
	 * for a null style, and for an unrecognised scheme. The Binck and Alex branches test the same
	 * fourteen styles with the same result, so the brand currently decides only whether any bold
	 * is applied at all.
	 */
	public final Typeface getTypeface(TextStyle2 textStyle) {
		Typeface typeface = Typeface.DEFAULT;

		// Styles are compared by identity in order and the first match wins. Because every match
		// assigns the same value, the order of the tests does not change the result.
		if (scheme == Brand.BINCK) {
			if (textStyle == TextStyle2.PAGEHEADER) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.SECTIONHEADER) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.STOCKVALUE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.LANDSCAPEGRAPH_STOCKVALUE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.LANDSCAPEGRAPH_DATE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.STOCKDIFFERENCE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.LANDSCAPEGRAPH_STOCKDIFFERENCE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.DATE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.MATRIXHEADER) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.MATRIXCELL) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.MATRIXROWTITLE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.WINNERLOSER) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.UNDERLYINGSTOCKVALUE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.BUTTON_HOME_PORTFOLIOBLOCKTEXT) {
				typeface = Typeface.DEFAULT_BOLD;
			}
		} else if (scheme == Brand.ALEX) {
			// Mirrors the Binck list entry for entry, so a style added to only one branch would
			// make the two brands return different typefaces.
			if (textStyle == TextStyle2.PAGEHEADER) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.SECTIONHEADER) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.STOCKVALUE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.LANDSCAPEGRAPH_STOCKVALUE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.LANDSCAPEGRAPH_DATE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.STOCKDIFFERENCE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.LANDSCAPEGRAPH_STOCKDIFFERENCE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.DATE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.MATRIXHEADER) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.MATRIXCELL) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.MATRIXROWTITLE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.WINNERLOSER) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.UNDERLYINGSTOCKVALUE) {
				typeface = Typeface.DEFAULT_BOLD;
			} else if (textStyle == TextStyle2.BUTTON_HOME_PORTFOLIOBLOCKTEXT) {
				typeface = Typeface.DEFAULT_BOLD;
			}
		}

		return typeface;
	}

	/**
	 * Returns a size for the style under the current scheme, starting from 10, so unlisted styles,
	 * a null style and an unrecognised scheme all get 10. For example, SECTIONHEADER is bold in
	 * getTypeface but has no size entry here, so it yields 10. This method does not fix the unit;
	 * callers decide how to apply the float.
	 */
	public final float getFontSize(TextStyle2 textStyle) {
		float returnValue = 10; // Default

		// The two branches list the same styles with the same sizes except
		// BUTTON_HOME_PORTFOLIOBLOCKTEXT, which is 17 under Binck and 20 under Alex.
		if (scheme == Brand.BINCK) {

			if (textStyle == TextStyle2.PAGEHEADER) {
				returnValue = 19;
			} else if (textStyle == TextStyle2.STOCKVALUE) {
				returnValue = 18;
			} else if (textStyle == TextStyle2.LANDSCAPEGRAPH_STOCKVALUE) {
				returnValue = 18;
			} else if (textStyle == TextStyle2.LANDSCAPEGRAPH_DATE) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.LANDSCAPEGRAPH_STOCKDIFFERENCE) {
				returnValue = 18;
			} else if (textStyle == TextStyle2.STOCKDIFFERENCE) {
				returnValue = 11;
			} else if (textStyle == TextStyle2.DATE) {
				// Assigns the same 10 as the default, as do MATRIXHEADERCOLUMN, SUBLABEL,
				// RADIOBUTTON_STOCKORDER and SOURCETEXT. For these styles the result equals what
				// an unlisted style would get.
				returnValue = 10;
			} else if (textStyle == TextStyle2.MATRIXHEADER) {
				returnValue = 19;
			} else if (textStyle == TextStyle2.MATRIXCELL) {
				returnValue = 11;
			} else if (textStyle == TextStyle2.MATRIXROWTITLE) {
				returnValue = 12;
			} else if (textStyle == TextStyle2.MATRIXHEADERCOLUMN) {
				returnValue = 10;
			} else if (textStyle == TextStyle2.WINNERLOSER) {
				returnValue = 12;
			} else if (textStyle == TextStyle2.BUTTON_UTILITY) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_BUY) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_SELL) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_FAVOURITES) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_GRAPH) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_OPTIONS) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_GRAPH_CLOSE) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_AGREE) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_DISAGREE) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_READ_ORDER) {
				returnValue = 15;
			} else if (textStyle == TextStyle2.BUTTON_MORE_INFORMATION) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_HOME_LOGIN) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_HOME_OPENACCOUNT) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_HOME_PORTFOLIOBLOCKTEXT) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_SPRINTERS) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.SUBLABEL) {
				returnValue = 10;
			} else if (textStyle == TextStyle2.RADIOBUTTON_STOCKORDER) {
				returnValue = 10;
			} else if (textStyle == TextStyle2.SEGMENTEDCONTROL) {
				returnValue = 11;
			} else if (textStyle == TextStyle2.SOURCETEXT) {
				returnValue = 10;
			} else if (textStyle == TextStyle2.LASTUPDATE) {
				// LASTUPDATE, at 9, is the only size in either branch below the default.
				returnValue = 9;
			} else if (textStyle == TextStyle2.STATUSTEXT) {
				returnValue = 12;
			} else if (textStyle == TextStyle2.UNDERLYINGSTOCKVALUE) {
				returnValue = 16;
			} else if (textStyle == TextStyle2.TEXT) {
				returnValue = 13;
			} else if (textStyle == TextStyle2.MATRIXROWCHILD) {
				returnValue = 12;
			} else if (textStyle == TextStyle2.SEGMENTED_CONTROL_ITEM) {
				returnValue = 17;
			}
		} else if (scheme == Brand.ALEX) {

			// Alex branch, matched in the same order as Binck's, with identical values except for
			// one button style further down.
			if (textStyle == TextStyle2.PAGEHEADER) {
				returnValue = 19;
			} else if (textStyle == TextStyle2.STOCKVALUE) {
				returnValue = 18;
			} else if (textStyle == TextStyle2.LANDSCAPEGRAPH_STOCKVALUE) {
				returnValue = 18;
			} else if (textStyle == TextStyle2.LANDSCAPEGRAPH_DATE) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.LANDSCAPEGRAPH_STOCKDIFFERENCE) {
				returnValue = 18;
			} else if (textStyle == TextStyle2.STOCKDIFFERENCE) {
				returnValue = 11;
			} else if (textStyle == TextStyle2.DATE) {
				returnValue = 10;
			} else if (textStyle == TextStyle2.MATRIXHEADER) {
				returnValue = 19;
			} else if (textStyle == TextStyle2.MATRIXCELL) {
				returnValue = 11;
			} else if (textStyle == TextStyle2.MATRIXROWTITLE) {
				returnValue = 12;
			} else if (textStyle == TextStyle2.MATRIXHEADERCOLUMN) {
				returnValue = 10;
			} else if (textStyle == TextStyle2.WINNERLOSER) {
				returnValue = 12;
			} else if (textStyle == TextStyle2.BUTTON_UTILITY) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_BUY) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_SELL) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_FAVOURITES) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_GRAPH) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_OPTIONS) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_GRAPH_CLOSE) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_AGREE) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_DISAGREE) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_READ_ORDER) {
				returnValue = 15;
			} else if (textStyle == TextStyle2.BUTTON_MORE_INFORMATION) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_HOME_LOGIN) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_HOME_OPENACCOUNT) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.BUTTON_HOME_PORTFOLIOBLOCKTEXT) {
				// This is the only entry whose value differs between brands: under Alex a
				// portfolio block label is 20, three units larger than Binck's 17.
				returnValue = 20;
			} else if (textStyle == TextStyle2.BUTTON_SPRINTERS) {
				returnValue = 17;
			} else if (textStyle == TextStyle2.SUBLABEL) {
				returnValue = 10;
			} else if (textStyle == TextStyle2.RADIOBUTTON_STOCKORDER) {
				returnValue = 10;
			} else if (textStyle == TextStyle2.SEGMENTEDCONTROL) {
				returnValue = 11;
			} else if (textStyle == TextStyle2.SOURCETEXT) {
				returnValue = 10;
			} else if (textStyle == TextStyle2.LASTUPDATE) {
				returnValue = 9;
			} else if (textStyle == TextStyle2.STATUSTEXT) {
				returnValue = 12;
			} else if (textStyle == TextStyle2.UNDERLYINGSTOCKVALUE) {
				returnValue = 16;
			} else if (textStyle == TextStyle2.TEXT) {
				returnValue = 13;
			} else if (textStyle == TextStyle2.MATRIXROWCHILD) {
				returnValue = 12;
			} else if (textStyle == TextStyle2.SEGMENTED_CONTROL_ITEM) {
				returnValue = 17;
			}
		}

		// If no branch matched, the initial 10 is returned unchanged.
		return returnValue;
	}
}
