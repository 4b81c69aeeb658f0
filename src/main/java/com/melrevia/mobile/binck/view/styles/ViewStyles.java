/*
 * Applies the app's visual theme to Android views built by the framework's style handler: each
 * hook reads colours, typefaces and text sizes from the ThemeManager singleton and drawables by
 * name from MBResourceService. Many overrides call the parent implementation first and then set
 * their own values, so the values set here replace the parent's. A string style key usually picks
 * the branch; keys that match no branch either fall through to the parent (buttons) or get only
 * the settings shared by all branches. Static helpers, usable without an instance, style chart
 * axes and series, winner/loser tiles and values coloured by their sign. The class keeps no
 * fields, so its methods can be called in any order.
 */
package com.melrevia.mobile.binck.view.styles;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldario.aiCharts.axis.Series;
import com.soldario.aiCharts.axis.Axis;
import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.util.ThemeElement;
import com.melrevia.mobile.binck.util.TextStyle;
import com.melrevia.mobile.binck.util.ThemeManager;
import com.melrevia.mobile.binck.util.ViewStyle;
import com.melrevia.mobile.binck.view.components.WinnerLoserItem;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.services.MBResourceService;
import com.melrevia.mobile.mobbl.core.view.builders.MBStyleHandler;
import com.melrevia.mobile.mobbl.core.view.components.MBCirclePageIndicatorBar;
import com.melrevia.mobile.mobbl.core.view.components.MBDrawablePageIndicatorBar;
import com.melrevia.mobile.mobbl.core.view.components.MBSegmentedControlBar;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.FieldView;

/**
 * Many overrides are final, so a subclass can restyle only the non-final hooks such as
 * styleButton, styleHeader, styleFieldValue and the segment buttons.
 */
public class ViewStyles extends MBStyleHandler {

  /**
   * Builds a two-state strip: the swipe_active bitmap while the view is selected and the swipe
   * bitmap otherwise, each repeated horizontally across the width. Both resources must be bitmap
   * drawables, or the casts throw ClassCastException.
   */
  @Override
  public final Drawable getDividerDrawable() {
    BitmapDrawable bdactive = (BitmapDrawable) MBResourceService.getInstance().getDrawable("swipe_active");
    // A new BitmapDrawable wraps the resource's bitmap, so the tile mode is set on a drawable
    // created by this call and not on the one the resource service returned.
    BitmapDrawable bd = new BitmapDrawable(bdactive.getBitmap());
    bd.setTileModeX(Shader.TileMode.REPEAT);

    BitmapDrawable bdnoactive = (BitmapDrawable) MBResourceService.getInstance().getDrawable("swipe");
    BitmapDrawable bdno = new BitmapDrawable(bdnoactive.getBitmap());
    bdno.setTileModeX(Shader.TileMode.REPEAT);

    StateListDrawable stateListDrawable = new StateListDrawable();
    stateListDrawable.addState(new int[] { android.R.attr.state_selected }, bd);
    // The negated attribute matches any state set without selected, so every state finds one of
    // the two entries.
    stateListDrawable.addState(new int[] { -android.R.attr.state_selected }, bdno);
    return stateListDrawable;
  }

  /**
   * Text inputs get the default text colour and left gravity before the parent runs, so the parent
   * can still change them; other view types go straight to the parent.
   */
  @Override
  public final void styleInputView(View view, FieldView viewWrapper) {
    if (view instanceof EditText) {
      ((EditText) view).setTextColor(ThemeManager.getInstance().getColor(ThemeElement.DEFAULTTEXT));
      ((EditText) view).setGravity(Gravity.LEFT);
    }
    super.styleInputView(view, viewWrapper);
  }

  /**
   * Sets the height to 30 for every style, including styles handed to the parent, and then picks
   * drawables and theme values by style. A null style is handled first, so the later equals and
   * startsWith calls cannot throw. Branch order matters: the prefix tests run before the exact
   * OPTIONS test, so "BUY_OPTIONS" takes the BUY branch and only the bare "OPTIONS" reaches its
   * own branch.
   */
  @Override
  public void styleButton(Button button, String style) {
    button.setHeight(30);
    button.setMinimumHeight(30);
    if (style == null) {
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_default"));
      button.setPadding(MBScreenConstants.i, 0, MBScreenConstants.i, 0);
      button.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.BUTTON_DEFAULT));
      button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.BUTTON_DEFAULT));
      button.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.BUTTON_DEFAULT));
    }
    else if (style.equals("NETWORK") || style.equals("CLOSE")) {
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_default"));
      button.setWidth(MBScreenConstants.z);
      button.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.BUTTON_DEFAULT));
      button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.BUTTON_DEFAULT));
      button.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.BUTTON_DEFAULT));
    }
    else if (style.startsWith("UTILITY")) {
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_header"));
      button.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.BUTTON_HEADER));
      button.setPadding(MBScreenConstants.i, 0, MBScreenConstants.i, 0);
      button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.BUTTON_DEFAULT));
      button.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.BUTTON_DEFAULT));
    }
    else if (style.startsWith("BUY")) {
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_buy"));
      button.setWidth(MBScreenConstants.y);
      button.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.BUTTON_BUY));
      button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.BUTTON_BUY));
      button.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.BUTTON_BUY));
      // The margins are written into the button's current layout params, so the button must
      // already have MarginLayoutParams, normally from being added to a parent; otherwise the cast
      // or the null params throws. For "BUY_OPTIONS" the margins are d on the left and b on the
      // right; plain "BUY" gets only a top margin of d.
      if (style.endsWith("OPTIONS")) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        params.setMargins(MBScreenConstants.d, 0, MBScreenConstants.b, 0);
      }
      else {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        params.setMargins(0, MBScreenConstants.d, 0, 0);
      }
    }
    else if (style.startsWith("SELL")) {
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_sell"));
      button.setWidth(MBScreenConstants.y);
      button.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.BUTTON_SELL));
      button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.BUTTON_SELL));
      button.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.BUTTON_SELL));
      if (style.endsWith("OPTIONS")) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        // SELL_OPTIONS gets equal side margins of b, while BUY_OPTIONS uses d on the left.
        params.setMargins(MBScreenConstants.b, 0, MBScreenConstants.b, 0);
      }
      else {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        params.setMargins(0, MBScreenConstants.d, 0, 0);
      }
    }
    else if (style.startsWith("CALL")) {
      // CALL reuses the sell drawable, colour and text style but takes width MBScreenConstants.B
      // instead of y.
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_sell"));
      button.setWidth(MBScreenConstants.B);
      button.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.BUTTON_SELL));
      button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.BUTTON_SELL));
      button.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.BUTTON_SELL));
      if (style.endsWith("OPTIONS")) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        params.setMargins(MBScreenConstants.b, 0, MBScreenConstants.b, 0);
      }
      else {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        params.setMargins(0, MBScreenConstants.d, 0, 0);
      }
    }
    else if (style.startsWith("FAVOURITES")) {
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_favourites"));
      button.setPadding(MBScreenConstants.g, MBScreenConstants.b, MBScreenConstants.g, MBScreenConstants.b);
      button.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.BUTTON_FAVOURITES));
      button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.BUTTON_FAVOURITES));
      button.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.BUTTON_FAVOURITES));
      if (style.endsWith("OPTIONS")) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        params.setMargins(MBScreenConstants.b, 0, MBScreenConstants.d, 0);
      }
      else {
        // This branch casts to LinearLayout.LayoutParams, so a FAVOURITES button without the
        // OPTIONS suffix must sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.setMargins(MBScreenConstants.d, 0, 0, 0);
      }
    }
    else if (style.equals("SPRINTERS")) {
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_sprinters"));
      button.setPadding(MBScreenConstants.g, MBScreenConstants.b, MBScreenConstants.g, MBScreenConstants.b);
      button.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.BUTTON_SPRINTERS));
      button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.BUTTON_SPRINTERS));
      button.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.BUTTON_SPRINTERS));
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
      params.setMargins(MBScreenConstants.d, 0, 0, 0);
    }
    else if (style.equals("OPTIONS")) {
      // OPTIONS uses its own drawable and colour but the SPRINTERS text size and typeface.
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_options"));
      button.setPadding(MBScreenConstants.g, MBScreenConstants.b, MBScreenConstants.g, MBScreenConstants.b);
      button.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.BUTTON_OPTIONS));
      button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.BUTTON_SPRINTERS));
      button.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.BUTTON_SPRINTERS));
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
      params.setMargins(MBScreenConstants.d, 0, 0, 0);
    }
    else if (style.equals("AGREE")) {
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_agree"));
      button.setPadding(MBScreenConstants.n, 0, MBScreenConstants.n, 0);
      button.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.BUTTON_AGREE));
      button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.BUTTON_AGREE));
      button.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.BUTTON_AGREE));
    }
    else if (style.equals("DISAGREE")) {
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_disagree"));
      button.setPadding(MBScreenConstants.n, 0, MBScreenConstants.n, 0);
      button.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.BUTTON_DISAGREE));
      button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.BUTTON_DISAGREE));
      button.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.BUTTON_DISAGREE));
    }
    else if (style.equals("READ_ORDER")) {
      // READ_ORDER sets no padding, width or typeface, so those keep whatever the button already
      // had.
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_readorder"));
      button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.BUTTON_READ_ORDER));
      button.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.BUTTON_READ_ORDER));
    }
    else {
      // Unknown styles get the parent's styling on top of the fixed height of 30 set above.
      super.styleButton(button, style);
    }
  }

  /**
   * Each segment position calls the parent first and then replaces background, text colour and
   * size, so only the drawable differs between the first, middle and last segments; single-line
   * mode stops a long label from wrapping inside a segment.
   */
  @Override
  public void styleMiddleSegmentButton(Button button, String style) {
    super.styleMiddleSegmentButton(button, style);
    button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("segmented_control_center"));
    button.setTextColor(MBResourceService.getInstance().getColor("segmented_control_text"));
    button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.SEGMENTEDCONTROL));
    button.setSingleLine(true);
  }

  /**
   * Same sequence as the middle segment, with the first-segment drawable.
   */
  @Override
  public void styleFirstSegmentButton(Button button, String style) {
    super.styleFirstSegmentButton(button, style);
    button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("segmented_control_first"));
    button.setTextColor(MBResourceService.getInstance().getColor("segmented_control_text"));
    button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.SEGMENTEDCONTROL));
    button.setSingleLine(true);
  }

  /**
   * Same sequence as the middle segment, with the last-segment drawable.
   */
  @Override
  public void styleLastSegmentButton(Button button, String style) {
    super.styleLastSegmentButton(button, style);
    button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("segmented_control_last"));
    button.setTextColor(MBResourceService.getInstance().getColor("segmented_control_text"));
    button.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.SEGMENTEDCONTROL));
    button.setSingleLine(true);
  }

  @Override
  public final void styleBackground(View view) {
    view.setBackgroundColor(ThemeManager.getInstance().getColor(ThemeElement.BACKGROUND));
  }

  /**
   * Does not call the parent, so only the themed page header background and this padding apply.
   */
  @Override
  public void styleHeader(View view) {
    view.setBackgroundDrawable(ThemeManager.getInstance().getPageHeaderBackground());
    view.setPadding(MBScreenConstants.g, MBScreenConstants.i, MBScreenConstants.g, MBScreenConstants.i);
  }

  /**
   * Colour comes from the page-header accessor on ThemeManager, while typeface and size use the
   * PAGEHEADER text style.
   */
  @Override
  public void styleHeaderTitle(TextView textView) {
    textView.setTextColor(ThemeManager.getInstance().getPageHeaderTextColor());
    textView.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.PAGEHEADER));
    textView.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.PAGEHEADER));
  }

  @Override
  public final void styleSectionHeader(LinearLayout linearLayout) {
    linearLayout.setBackgroundDrawable(ThemeManager.getInstance().getSectionHeaderBackground());
    linearLayout.setPadding(0, MBScreenConstants.d, 0, MBScreenConstants.d);
  }

  /**
   * Keeps the parent's row styling and only adds vertical centring.
   */
  @Override
  public final void styleRow(LinearLayout linearLayout) {
    super.styleRow(linearLayout);
    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
  }

  /**
   * Left padding is MBScreenConstants.g while the other three sides use PANEL_SIDE_PADDING; the
   * text size is left as set elsewhere.
   */
  @Override
  public final void styleSectionHeaderText(TextView textView) {
    textView.setPadding(MBScreenConstants.g, MBScreenConstants.PANEL_SIDE_PADDING, MBScreenConstants.PANEL_SIDE_PADDING, MBScreenConstants.PANEL_SIDE_PADDING);
    textView.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.SECTIONHEADER));
    textView.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.SECTIONHEADERTEXT));
  }

  /**
   * With the outside-overlay style the scroll bars are drawn at the view's edge over the padding
   * area rather than inside it.
   */
  @Override
  public void stylePageScrollView(MBPage page, View sv) {
    sv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    sv.setPadding(MBScreenConstants.PANEL_SIDE_PADDING, 0, MBScreenConstants.PANEL_SIDE_PADDING, MBScreenConstants.PANEL_SIDE_PADDING);
  }

  /**
   * The parent runs first; size and typeface then replace the parent's, and any colour the parent
   * set is kept.
   */
  @Override
  public final void styleSubLabel(TextView value) {
    super.styleSubLabel(value);
    value.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.SUBLABEL));
    value.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.SUBLABEL));
  }

  /**
   * Replaces the view's layout params with new LinearLayout params (full width, wrap height,
   * weight 1), so any params the view had before are discarded.
   */
  @Override
  public final void setPanelMargins(View view) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
    params.setMargins(MBScreenConstants.CHART_LINE_WIDTH, MBScreenConstants.g, MBScreenConstants.CHART_LINE_WIDTH, MBScreenConstants.e);
    view.setLayoutParams(params);
  }

  @Override
  public final void styleDivider(View divider) {
    super.styleDivider(divider);
    divider.setBackgroundColor(ThemeManager.getInstance().getColor(ThemeElement.DIVIDER));
  }

  /**
   * MATRIXROWTITLE is the default colour; only the NEWSHOME style switches to DEFAULTTEXT, and a
   * null style keeps the default. Typeface and size are the same in both cases.
   */
  @Override
  public final void styleRowTitle(TextView textView, FieldView viewWrapper) {
    ThemeElement element = ThemeElement.MATRIXROWTITLE;
    if (viewWrapper.getStyle() != null && viewWrapper.getStyle().equals("NEWSHOME")) {
      element = ThemeElement.DEFAULTTEXT;
    }
    textView.setTextColor(ThemeManager.getInstance().getColor(element));
    textView.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.MATRIXROWTITLE));
    textView.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.MATRIXROWTITLE));
  }

  /**
   * viewWrapper.getDisplayType() must not be null. The equals check on "warningText" is written to allow a null
   * style.
   */
  @Override
  public void styleFieldValue(TextView result, FieldView viewWrapper) {
    result.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.DEFAULTTEXT));
    result.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.DEFAULT));
    // Every display type other than TEXT takes the else branch and gets the TextStyle.DEFAULT
    // size.
    if (viewWrapper.getDisplayType().equals("TEXT")) {
      result.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.TEXT));
      // The warning style adds padding g on all four sides and a white background on top of the
      // TEXT size.
      if ("warningText".equals(viewWrapper.getStyle())) {
        result.setPadding(MBScreenConstants.g, MBScreenConstants.g, MBScreenConstants.g, MBScreenConstants.g);
        result.setBackgroundColor(Color.WHITE);
      }
    }
    else {
      result.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.DEFAULT));
    }
  }

  /**
   * Padding is applied for every style; the background changes only for the three listed styles,
   * and a null, blank or other style keeps the current background. Example: "NonClickableRow" gets
   * row_big_white.
   */
  @Override
  public final void styleRowRelativeLayout(RelativeLayout view, String style) {
    view.setPadding(MBScreenConstants.g, MBScreenConstants.i, MBScreenConstants.n, MBScreenConstants.i);
    if (StringUtil.isNotBlank(style) && "ROW_SMALL_GRAY_PADDED".equals(style)) {
      view.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix-row-big-white"));
    }
    else if (StringUtil.isNotBlank(style) && "SingleCurrencyTransactionOverviewTitle".equals(style)) {
      view.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("bg_single_currency_transaction_overview"));
    }
    else if (StringUtil.isNotBlank(style) && "NonClickableRow".equals(style)) {
      view.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("row_big_white"));
    }
  }

  @Override
  public final void styleRelativeLayout(RelativeLayout childRelativeLayout, String style) {
    // The parent runs first; the white row background is then set for every style, replacing
    // whatever the parent chose.
    super.styleRelativeLayout(childRelativeLayout, style);
    childRelativeLayout.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("row_big_white"));
  }

  /**
   * Chooses the header row background from the panel's own style rather than from an argument.
   */
  @Override
  public final void styleHeaderRowLayout(MBPanel rowWrapper, LinearLayout rowWidget) {
    String style = rowWrapper.getStyle();
    // This branch changes nothing, so MATRIX_NO_BORDER keeps the widget's existing background and
    // padding and does not reach the fallback below.
    if (style != null && style.equals("MATRIX_NO_BORDER")) {
    }
    else if (style != null && style.equals("MATRIX_NO_BORDER_WITH_PADDING")) {
      rowWidget.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix_no_border_toppadding"));
    }
    else if (style != null && style.equals("MATRIX_SIDES_NOPADDING")) {
      rowWidget.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("contentborder_sides_nopadding"));
    }
    else if (style != null && "MATRIX_NO_BORDER_WITH_PADDING_TOP_AND_SIDE".equals(style)) {
      rowWidget.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix_no_border_toppadding"));
      // The top and bottom padding are read back so that only the horizontal padding changes to
      // MBScreenConstants.d.
      int paddingBottom = rowWidget.getPaddingBottom();
      int paddingTop = rowWidget.getPaddingTop();
      rowWidget.setPadding(MBScreenConstants.d, paddingTop, MBScreenConstants.d, paddingBottom);
    }
    else {
      // Fallback: a row whose parent is a page gets contentborder_matrix unless its style is
      // MATRIX_WITH_TOPPADING; any other parent, or that style, gets the top-padding variant.
      // Example: a null style under a page gives contentborder_matrix, and the same row under a
      // non-page parent gives contentborder_matrix_toppadding.
      if (rowWrapper.getParent() instanceof MBPage && rowWrapper.getParent() != null && (style == null || !style.equals("MATRIX_WITH_TOPPADING")))
        rowWidget.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("contentborder_matrix"));
      else
        rowWidget.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("contentborder_matrix_toppadding"));
    }
  }

  /**
   * The parent's styling runs first; rows are then vertically centred and padded d horizontally
   * and b vertically, replacing any padding the parent set.
   */
  @Override
  public final void stylePanelRowLayout(MBPanel rowWrapper, LinearLayout rowWidget) {
    super.stylePanelRowLayout(rowWrapper, rowWidget);
    rowWidget.setGravity(Gravity.CENTER_VERTICAL);
    rowWidget.setPadding(MBScreenConstants.d, MBScreenConstants.b, MBScreenConstants.d, MBScreenConstants.b);
  }

  @Override
  public final void styleMatrixHeaderText(TextView result) {
    result.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.MATRIXHEADERTEXT));
    result.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.MATRIXHEADER));
    result.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.MATRIXHEADER));
    // Calls the parent's alignText directly; this class's override only delegates, so the result
    // is the same.
    super.alignText(result, "CENTER_VERTICAL");
  }

  /**
   * Declared final without changes, so alignment always comes from the parent implementation and
   * subclasses cannot alter it.
   */
  @Override
  public final void alignText(TextView value, String type) {
    super.alignText(value, type);
  }

  /**
   * Colours text and background from a value and its change. The steps run in order and later ones
   * overwrite the text colour: a zero value gives ZEROVALUE, any non-zero difference then gives
   * CONTRASTVALUE, and with a zero difference the sign of the value decides. The background
   * follows the sign of the difference. Examples: value 5, difference 0 gives POSITIVEVALUE on
   * ZEROBACKGROUND; value 0, difference -1 gives CONTRASTVALUE on NEGATIVEBACKGROUND.
   */
  @Override
  public final void colorByDifference(TextView view, double value, double difference) {
    view.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.STOCKDIFFERENCE));
    view.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.STOCKDIFFERENCE));
    if (value == 0) {
      view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.ZEROVALUE));
    }
    if (difference != 0) {
      view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.CONTRASTVALUE));
    }
    // With a NaN difference the equality test and both comparisons fail, so the background keeps
    // its old colour while the text has already turned CONTRASTVALUE above.
    if (difference == 0) {
      view.setBackgroundColor(ThemeManager.getInstance().getColor(ThemeElement.ZEROBACKGROUND));
      if (value > 0) {
        view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.POSITIVEVALUE));
      }
      else if (value < 0) {
        view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.NEGATIVEVALUE));
      }
    }
    else if (difference < 0) {
      view.setBackgroundColor(ThemeManager.getInstance().getColor(ThemeElement.NEGATIVEBACKGROUND));
    }
    else if (difference > 0) {
      view.setBackgroundColor(ThemeManager.getInstance().getColor(ThemeElement.POSITIVEBACKGROUND));
    }
  }

  public void stylePaddedView(View view) {
    view.setPadding(MBScreenConstants.PANEL_SIDE_PADDING, 0, MBScreenConstants.PANEL_SIDE_PADDING, MBScreenConstants.g);
  }

  /**
   * Text colour follows the sign of value on a fixed ZEROBACKGROUND, right-aligned with end
   * padding MBScreenConstants.n.
   */
  public final void styleChangeLabel(TextView view, float value) {
    view.setBackgroundColor(ThemeManager.getInstance().getColor(ThemeElement.ZEROBACKGROUND));
    view.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.STOCKDIFFERENCE));
    view.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.STOCKDIFFERENCE));
    super.alignText(view, "RIGHT");
    view.setPadding(0, 0, MBScreenConstants.n, 0);
    // A label made invisible by an invalid value shows again with a valid one.
    view.setVisibility(View.VISIBLE);
    // NaN fails this equality and both comparisons below, so it reaches the last branch, which
    // logs a warning and hides the label. Examples: 0 or -0.0 gives ZEROVALUE, -0.5 gives
    // NEGATIVEVALUE, 2 gives POSITIVEVALUE.
    if (value == 0) {
      view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.ZEROVALUE));
    }
    else {
      // Not zero
      if (value < 0) {
        view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.NEGATIVEVALUE));
      }
      else if (value > 0) {
        view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.POSITIVEVALUE));
      }
      else {
        Log.w("MOBBL", "Dynamic value is invalid (NaN or Infinite): making view invisible");
        view.setVisibility(View.INVISIBLE);
        return;
      }
    }
  }

  /**
   * After the parent runs, picks the row background in a fixed order: drawables named by the style
   * argument first, then selection with alternating index parity, then the row's own style for
   * unselected rows. The two style sources differ, since row.getStyle() only picks the separated
   * or no-sides variants. Example: unselected, index 3, row style MATRIX_ROW_SEPARATED gives
   * matrix-row-separated-gray.
   */
  @Override
  public final void styleMatrixRow(MBPanel row, RelativeLayout relativeLayout, boolean isSelected, String style, int index) {
    super.styleMatrixRow(row, relativeLayout, isSelected, style, index);
    if ("ROW_SMALL_GRAY_PADDED".equals(style)) {
      relativeLayout.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix-row-small-gray-padded"));
    }
    else if ("MATRIX_ROW_UNDERLYINGSTOCKVALUE".equals(style)) {
      relativeLayout.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("row_big_underlyingstockvalue"));
    }
    else if ("DOUBLE-LINED".equals(style)) {
      // DOUBLE-LINED alternates white and gray by index parity; selected rows use the row_big
      // drawables and unselected rows the matrix-row-big ones.
      if (isSelected) {
        if (index % 2 == 0) {
          relativeLayout.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("row_big_white"));
        }
        else {
          relativeLayout.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("row_big_gray"));
        }
      }
      else {
        if (index % 2 == 0) {
          relativeLayout.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix-row-big-white"));
        }
        else {
          relativeLayout.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix-row-big-gray"));
        }
      }
    }
    else if ("DOUBLE-LINED-WHITE-NOBORDERS".equals(style)) {
      relativeLayout.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix-row-big-white-noborders"));
    }
    else if (isSelected) {
      // Selected rows outside the named styles get solid colours by index parity instead of
      // drawables, so the row's own style has no effect on them.
      if (index % 2 == 0) {
        relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
      }
      else {
        relativeLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
      }
    }
    else {
      if (index % 2 == 0) {
        // White.
        if (row.getStyle() != null && row.getStyle().equals("MATRIX_ROW_SEPARATED")) {
          relativeLayout.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix-row-separated-white"));
        }
        else if (row.getStyle() != null && row.getStyle().equals("MATRIX_ROW_NO_SIDES")) {
          relativeLayout.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix-row-small-white-no-sides"));
        }
        else {
          relativeLayout.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix-row-small-white"));
        }
      }
      else {
        // Gray.
        if (row.getStyle() != null && row.getStyle().equals("MATRIX_ROW_SEPARATED")) {
          relativeLayout.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix-row-separated-gray"));
        }
        else if (row.getStyle() != null && row.getStyle().equals("MATRIX_ROW_NO_SIDES")) {
          relativeLayout.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix-row-small-gray-no-sides"));
        }
        else {
          relativeLayout.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix-row-small-gray"));
        }
      }
    }
  }

  /**
   * Returns a new FrameLayout that stacks the given view under a small label pinned to the
   * bottom-right corner. The view is added first so the label draws over it, and the label's white
   * background has alpha 125 of 255 so content shows through. The view must not already have a
   * parent, because FrameLayout.addView throws IllegalStateException for a child that has one.
   */
  public static FrameLayout wrapWithLabel(String label, ViewGroup view) {
    FrameLayout fl = new FrameLayout(view.getContext());
    FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    fl.setLayoutParams(layoutParams1);

    TextView labelView = new TextView(view.getContext());
    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
    layoutParams2.setMargins(MBScreenConstants.b, MBScreenConstants.b, MBScreenConstants.b, MBScreenConstants.b);
    labelView.setLayoutParams(layoutParams2);
    labelView.setText(label);
    labelView.setTextColor(Color.BLACK);
    labelView.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.SOURCETEXT));
    labelView.setPadding(MBScreenConstants.PANEL_SIDE_PADDING, MBScreenConstants.CHART_LINE_WIDTH, MBScreenConstants.PANEL_SIDE_PADDING, MBScreenConstants.CHART_LINE_WIDTH);
    labelView.setBackgroundColor(Color.argb(125, 255, 255, 255));

    fl.addView(view);
    fl.addView(labelView);
    return fl;
  }

  /**
   * Right-aligned with end padding n, the same layout as styleStockValue and styleLandscapeDate;
   * only the DATE theme keys differ.
   */
  public final void styleDate(TextView view) {
    view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.DATE));
    view.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.DATE));
    view.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.DATE));
    super.alignText(view, "RIGHT");
    view.setPadding(0, 0, MBScreenConstants.n, 0);
  }

  public void styleScrollView(ScrollView view) {
    view.setPadding(MBScreenConstants.PANEL_SIDE_PADDING, MBScreenConstants.e, MBScreenConstants.PANEL_SIDE_PADDING, 0);
  }

  /**
   * Casts the child to TextView, so any other view type throws ClassCastException; only colour and
   * size are set.
   */
  @Override
  public final void layoutFieldView(View child, FieldView viewWrapper, boolean isRight) {
    TextView widget = (TextView) child;
    widget.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.MATRIXROWCHILD));
    widget.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.MATRIXROWCHILD));
  }

  /**
   * The parent runs first; the style then sets colour and padding for TITLE, LOSER-TITLE, WINNER
   * and LOSER, and every style, null or unknown included, finally gets the MATRIXCELL typeface and
   * size. Example: WINNER turns the text POSITIVEVALUE with end padding d.
   */
  @Override
  public final void styleHeaderColumn(FieldView viewWrapper, TextView textView) {
    super.styleHeaderColumn(viewWrapper, textView);
    if ("TITLE".equals(viewWrapper.getStyle())) {
      textView.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.STOCKTITLE));
    }
    else if ("LOSER-TITLE".equals(viewWrapper.getStyle())) {
      textView.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.STOCKTITLE));
      textView.setPadding(MBScreenConstants.g, 0, 0, 0);
    }
    else if ("WINNER".equals(viewWrapper.getStyle())) {
      textView.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.POSITIVEVALUE));
      textView.setPadding(0, 0, MBScreenConstants.d, 0);
    }
    else if ("LOSER".equals(viewWrapper.getStyle())) {
      textView.setPadding(0, 0, MBScreenConstants.i, 0);
      textView.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.NEGATIVEVALUE));
    }
    textView.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.MATRIXCELL));
    textView.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.MATRIXCELL));
  }

  /**
   * Shares the right alignment and end padding n with styleDate; colour, typeface and size come
   * from the STOCKVALUE theme keys.
   */
  public final void styleStockValue(TextView view) {
    view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.STOCKVALUE));
    view.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.STOCKVALUE));
    view.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.STOCKVALUE));
    super.alignText(view, "RIGHT");
    view.setPadding(0, 0, MBScreenConstants.n, 0);
  }

  /**
   * Same sign rule as styleChangeLabel, but with start padding MBScreenConstants.i and no alignment change.
   */
  public static void styleStockDifference(TextView view, float difference) {
    view.setBackgroundColor(ThemeManager.getInstance().getColor(ThemeElement.ZEROBACKGROUND));
    view.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.STOCKDIFFERENCE));
    view.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.STOCKDIFFERENCE));
    // Only a NaN difference changes visibility here; for every other value the view keeps its
    // current visibility.
    view.setPadding(MBScreenConstants.i, 0, 0, 0);
    if (difference == 0) {
      view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.ZEROVALUE));
    }
    else {
      // Not zero
      if (difference < 0) {
        view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.NEGATIVEVALUE));
      }
      else if (difference > 0) {
        view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.POSITIVEVALUE));
      }
      else {
        Log.w("MOBBL", "WL value is invalid (NaN or Infinite): making view invisible");
        view.setVisibility(View.INVISIBLE);
        return;
      }
    }
  }

  /**
   * Sets only size and colour; typeface, padding and alignment stay as the view had them.
   */
  public static void styleWinnerLoserValue(TextView view) {
    view.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.WINNERSLOSERSSTOCKVALUE));
    view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.WINNERSLOSERSSTOCKVALUE));

  }

  /**
   * Builds a square-cornered background for a winner/loser tile. All corner radii are 0. A frame
   * of width MBScreenConstants.CHART_LINE_WIDTH is drawn on top of the fill, with a darker fill for the selected and pressed
   * states.
   */
  public static void styleWinnerLoserItem(WinnerLoserItem item, String type) {
    // cornerNumber serves only as the border thickness for the inset below; all corners stay
    // square.
    int cornerNumber = MBScreenConstants.CHART_LINE_WIDTH;
    RoundRectShape rr = new RoundRectShape(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 }, null, null);
    ShapeDrawable defaultBackground = new ShapeDrawable(rr);
    defaultBackground.getPaint().setColor(ThemeManager.getInstance().getColor(ThemeElement.WINNERLOSERBACKGROUND));
    defaultBackground.getPaint().setAntiAlias(true);

    // The theme's gradient gets a zero corner radius to match the square fill it is layered over.
    GradientDrawable shinyDrawable = ThemeManager.getInstance().getGradientDrawable(ViewStyle.SHINY);
    shinyDrawable.setCornerRadius(0);

    ShapeDrawable selectedBackground = new ShapeDrawable(new RoundRectShape(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 }, null, null));
    selectedBackground.getPaint().setColor(ThemeManager.getInstance().getColor(ThemeElement.WINNERLOSERBACKGROUND_PRESSED));
    selectedBackground.getPaint().setAntiAlias(true);

    // Layers draw in array order: the pressed-colour fill first and the gradient over it.
    Drawable[] layers = { selectedBackground, shinyDrawable };
    LayerDrawable ld = new LayerDrawable(layers);

    // With inner radii of 0, the inset RectF makes RoundRectShape paint only an outer band CHART_LINE_WIDTH
    // thick on every side.
    RectF inset = new RectF(cornerNumber, cornerNumber, cornerNumber, cornerNumber);
    ShapeDrawable bottomBorder = new ShapeDrawable(new RoundRectShape(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 }, inset, new float[] { 0, 0,
        0, 0, 0, 0, 0, 0 }));
    bottomBorder.getPaint().setColor(ThemeManager.getInstance().getColor(ThemeElement.WINNERLOSEROUTLINE));
    bottomBorder.getPaint().setAntiAlias(true);

    // StateListDrawable uses the first entry whose states match, so a selected tile takes the
    // first entry even when not pressed, and the default entry, keyed on not-pressed, applies only
    // when neither earlier entry matches. Each entry gets its own LayerDrawable around the shared
    // ld and border.
    StateListDrawable stateStates = new StateListDrawable();
    // Attach two layered drawables for selected and pressed states.
    stateStates.addState(new int[] { android.R.attr.state_selected }, new LayerDrawable(new Drawable[] { ld, bottomBorder }));
    stateStates.addState(new int[] { android.R.attr.state_pressed }, new LayerDrawable(new Drawable[] { ld, bottomBorder }));
    // Attach two layered drawables for default state.
    stateStates.addState(new int[] { -android.R.attr.state_pressed }, new LayerDrawable(new Drawable[] { defaultBackground, bottomBorder }));
    item.getLayout().setBackgroundDrawable(stateStates);

    // The name view is indented by i, and the layout gets top and bottom padding e.
    item.getNameView().setPadding(MBScreenConstants.i, 0, 0, 0);
    item.getNameView().setTextColor(ThemeManager.getInstance().getColor(ThemeElement.WINNERLOSERTEXT));
    item.getNameView().setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.WINNERLOSER));
    item.getNameView().setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.WINNERLOSER));
    item.getLayout().setPadding(0, MBScreenConstants.e, 0, MBScreenConstants.e);
    // WINNER puts e on the left and CHART_LINE_WIDTH on the right, and LOSER mirrors this; any
    // other type leaves the item's padding unchanged.
    if ("WINNER".equals(type)) {
      item.setPadding(MBScreenConstants.e, MBScreenConstants.e, MBScreenConstants.CHART_LINE_WIDTH, MBScreenConstants.b);
    }
    else if ("LOSER".equals(type)) {
      item.setPadding(MBScreenConstants.CHART_LINE_WIDTH, MBScreenConstants.e, MBScreenConstants.e, MBScreenConstants.b);
    }
  }

  /**
   * Same sign rule as styleChangeLabel with the landscape-graph theme keys; it sets no background,
   * padding or alignment, and a NaN value hides the view.
   */
  public static void styleGraphValue(TextView view, float value) {
    view.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.LANDSCAPEGRAPH_STOCKDIFFERENCE));
    view.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.LANDSCAPEGRAPH_STOCKDIFFERENCE));
    if (value == 0) {
      view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.LANDSCAPEGRAPH_ZEROVALUE));
    }
    else {
      // Not zero
      if (value < 0) {
        view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.LANDSCAPEGRAPH_NEGATIVEVALUE));
      }
      else if (value > 0) {
        view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.LANDSCAPEGRAPH_POSITIVEVALUE));
      }
      else {
        Log.w("MOBBL", "Dynamic value is invalid (NaN or Infinite): making view invisible");
        view.setVisibility(View.INVISIBLE);
        return;
      }
    }
  }

  /**
   * Grid lines come only from the y axis, coloured GRIDLINE and dashed with the theme's path
   * effect; the x axis grid is turned off.
   */
  public static void applyGridStyle(Axis xAxis, Axis yAxis) {
    xAxis.setGridVisible(false);

    yAxis.setGridVisible(true);
    yAxis.setGridColor(ThemeManager.getInstance().getGraphColors().get(ThemeElement.GRIDLINE));
    yAxis.getGridPaint().setPathEffect(ThemeManager.getInstance().getDashPathEffect());
  }

  /**
   * Each axis takes two colours from the graph colour table: one for its label text and one for
   * its line.
   */
  public static void applyAxisColors(Axis xAxis, Axis yAxis) {
    xAxis.getTextPaint().setColor(ThemeManager.getInstance().getGraphColors().get(ThemeElement.XAXISDETAIL));
    xAxis.getLinePaint().setColor(ThemeManager.getInstance().getGraphColors().get(ThemeElement.XAXIS));

    yAxis.getTextPaint().setColor(ThemeManager.getInstance().getGraphColors().get(ThemeElement.YAXISDETAIL));
    yAxis.getLinePaint().setColor(ThemeManager.getInstance().getGraphColors().get(ThemeElement.YAXIS));
  }

  /**
   * The last-close line uses width CHART_LINE_WIDTH and the LASTCLOSE colour.
   */
  public static void applyLastClose(Series series) {
    series.setLineWidth(MBScreenConstants.CHART_LINE_WIDTH);
    series.setColor(ThemeManager.getInstance().getGraphColors().get(ThemeElement.LASTCLOSE));
  }

  /**
   * Only the colour is set; the line width stays as the series had it.
   */
  public static void applyDefaultLine(Series series) {
    series.setColor(ThemeManager.getInstance().getGraphColors().get(ThemeElement.DEFAULTLINE));
  }

  /**
   * Runs the input-field and input-view styling with a null style and wrapper, which gives the
   * default state-list background plus the default text colour and left gravity; the size of 13 is
   * set last, so it replaces any size those calls set.
   */
  public void styleEditText(EditText etNote) {
    this.styleInputField(etNote, (String) null);
    this.styleInputView((View) etNote, (FieldView) null);
    etNote.setTextSize(13.0f);
  }

  /**
   * Only a null style replaces the parent's background with the three-state default; any other
   * style keeps what the parent set.
   */
  @Override
  public final void styleInputField(EditText editText, String style) {
    super.styleInputField(editText, style);
    if (style == null) {
      StateListDrawable background = new StateListDrawable();
      Drawable[] states = new Drawable[3];
      states[0] = "inputfield-default-normal" != null ? MBResourceService.getInstance().getDrawable("inputfield-default-normal") : null;
      states[1] = "inputfield-default-focused" != null ? MBResourceService.getInstance().getDrawable("inputfield-default-focused") : null;
      states[2] = "inputfield-default-disabled" != null ? MBResourceService.getInstance().getDrawable("inputfield-default-disabled") : null;

      // Entries match in the order added: a focused field gets the focused drawable, an enabled
      // unfocused field the normal one, and a disabled field the disabled one. Focused is added
      // before enabled because a focused field is also enabled and would otherwise match the
      // normal entry.
      if ("inputfield-default-focused" != null) {
        background.addState(new int[] { android.R.attr.state_focused }, states[1]);
      }
      if ("inputfield-default-normal" != null) {
        background.addState(new int[] { android.R.attr.state_enabled }, states[0]);
      }
      if ("inputfield-default-disabled" != null) {
        background.addState(new int[] { -android.R.attr.state_enabled }, states[2]);
      }

      editText.setBackgroundDrawable(background);
    }
  }

  /**
   * style must not be null, since equals is called on it; other unknown styles leave the button
   * unchanged. UTILITY_REFRESH sets only the background and keeps the existing image.
   */
  @Override
  public final void styleImageButton(ImageButton button, String style) {
    if (style.equals("UTILITY_FULLSCREEN_EXPAND")) {
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_dark_gray"));
      button.setImageDrawable(MBResourceService.getInstance().getDrawable("button-fullscreen-expand"));
    }
    else if (style.equals("UTILITY_FULLSCREEN_COLLAPSE")) {
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_dark_gray"));
      button.setImageDrawable(MBResourceService.getInstance().getDrawable("button-fullscreen-collapse"));
    }
    else if (style.equals("UTILITY_REFRESH")) {
      button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_refresh"));
    }
  }

  public void styleRadioButton(RadioButton rb) {
    rb.setTextColor(Color.BLACK);
    rb.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.RADIOBUTTON_STOCKORDER));
  }

  public void styleRadioGroup(RadioGroup radioGroup) {
  }

  /**
   * Does not call the parent; only AlignRight and warning change the layout, and any other or null
   * style leaves it as it is.
   */
  @Override
  public final void styleLinearLayout(LinearLayout layout, String style) {
    if ("AlignRight".equals(style)) {
      layout.setGravity(Gravity.RIGHT);
    }
    else if ("warning".equals(style)) {
      layout.setPadding(MBScreenConstants.g, MBScreenConstants.g, MBScreenConstants.g, MBScreenConstants.g);
    }
  }

  /**
   * Any style other than MATRIX_MATRIX_HEADER_SMALL, null included, gets the page header
   * background.
   */
  @Override
  public final void styleHeaderRowBackground(MBPanel rowWrapper, ViewGroup rowWidget) {
    if (rowWrapper.getStyle() != null && rowWrapper.getStyle().equals("MATRIX_MATRIX_HEADER_SMALL")) {
      rowWidget.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix-header-background-gray"));
    }
    else {
      rowWidget.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("page-header-background-gray"));
    }
  }

  /**
   * The parent runs first, and the gray subheader background then replaces whatever background it
   * set.
   */
  @Override
  public final void styleSubHeader(ViewGroup viewGroup) {
    super.styleSubHeader(viewGroup);
    viewGroup.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("matrix-subheader-background-gray"));
  }

  @Override
  public final void setHeaderButtonMargins(RelativeLayout.LayoutParams layoutParams) {
    layoutParams.setMargins(0, 0, MBScreenConstants.e, MBScreenConstants.e);
  }

  /**
   * Does not call the parent; the colours for active and inactive indicators and the bar
   * background all come from the theme, and the indicators are centred.
   */
  @Override
  public void styleCirclePageIndicatorBar(MBCirclePageIndicatorBar indicatorBar) {
    indicatorBar.setActiveIndicatorColor(ThemeManager.getInstance().getColor(ThemeElement.PAGEINDICATOR_ACTIVE_PAGE));
    indicatorBar.setInactiveIndicatorColor(ThemeManager.getInstance().getColor(ThemeElement.PAGEINDICATOR_INACTIVE_PAGE));
    indicatorBar.setPadding(0, MBScreenConstants.b, 0, MBScreenConstants.b);
    indicatorBar.setBackgroundColor(ThemeManager.getInstance().getColor(ThemeElement.PAGEINDICATOR_BACKGROUNDCOLOR));
    indicatorBar.setGravity(Gravity.CENTER);
  }

  /**
   * Widens the indicator view to fill the bar by editing its existing layout params, so the view
   * must already have params; the bar gets top padding g only.
   */
  @Override
  public void stylePageIndicatorBar(MBDrawablePageIndicatorBar indicatorBar) {
    indicatorBar.getIndicatorView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    indicatorBar.setPadding(0, MBScreenConstants.g, 0, 0);
    indicatorBar.setBackgroundColor(ThemeManager.getInstance().getColor(ThemeElement.PAGEINDICATOR_BACKGROUNDCOLOR));
  }

  /**
   * The parent runs first; the bar is then centred and padded e on top and both sides, with no
   * bottom padding.
   */
  @Override
  public final void styleSegmentedControl(MBSegmentedControlBar segmentedControlBar, String style) {
    super.styleSegmentedControl(segmentedControlBar, style);
    segmentedControlBar.setGravity(Gravity.CENTER);
    segmentedControlBar.setPadding(MBScreenConstants.e, MBScreenConstants.e, MBScreenConstants.e, 0);
  }

  /**
   * Gravity is set before the parent runs, so the parent may override it, while the padding set
   * after the parent replaces the parent's. With a wrapper, only the three listed styles change
   * colour and font, and two of them also replace the padding; without one, the default colour and
   * typeface apply. Example: LastUpdateLabelStyle ends right-aligned with top padding
   * PANEL_SIDE_PADDING and end padding g.
   */
  @Override
  public final void styleFieldText(TextView textView, FieldView viewWrapper) {
    textView.setGravity(Gravity.TOP | Gravity.LEFT);
    super.styleFieldText(textView, viewWrapper);
    textView.setPadding(0, 0, MBScreenConstants.b, 0);
    if (viewWrapper != null) {
      if ("MATRIX-COLUMN".equals(viewWrapper.getStyle())) {
        textView.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.MATRIXHEADERCOLUMN));
        textView.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.MATRIXHEADERCOLUMN));
        textView.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.MATRIXHEADERCOLUMN));
      }
      else if ("UNDERLYINGSTOCKVALUE".equals(viewWrapper.getStyle())) {
        textView.setPadding(0, MBScreenConstants.n, MBScreenConstants.b, 0);
        textView.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.UNDERLYINGSTOCKVALUE));
        textView.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.UNDERLYINGSTOCKVALUE));
        textView.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.UNDERLYINGSTOCKVALUE));
      }
      else if ("LastUpdateLabelStyle".equals(viewWrapper.getStyle())) {
        textView.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.DEFAULTTEXT));
        textView.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.LASTUPDATE));
        textView.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.LASTUPDATE));
        super.alignText(textView, "RIGHT");
        textView.setPadding(0, MBScreenConstants.PANEL_SIDE_PADDING, MBScreenConstants.g, 0);
      }
    }
    else {
      textView.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.DEFAULTTEXT));
      textView.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.DEFAULT));
    }
  }

  /**
   * Same right alignment and end padding n as styleDate, but with the LANDSCAPEGRAPH_DATE theme
   * keys.
   */
  public final void styleLandscapeDate(TextView view) {
    view.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.LANDSCAPEGRAPH_DATE));
    view.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.LANDSCAPEGRAPH_DATE));
    view.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.LANDSCAPEGRAPH_DATE));
    super.alignText(view, "RIGHT");
    view.setPadding(0, 0, MBScreenConstants.n, 0);
  }

}
