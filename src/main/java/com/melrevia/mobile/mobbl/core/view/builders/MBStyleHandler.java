package com.melrevia.mobile.mobbl.core.view.builders;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melrevia.mobile.mobbl.core.view.FieldView;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.components.MBCirclePageIndicatorBar;
import com.melrevia.mobile.mobbl.core.view.components.MBDrawablePageIndicatorBar;
import com.melrevia.mobile.mobbl.core.view.components.MBSegmentedControlBar;
import com.melrevia.mobile.mobbl.core.view.components.tabbar.MBTab;

/**
 * Styles the views that the builders and the controllers make; the application's style handler
 * overrides what it styles. This base aligns texts and otherwise leaves views as they are.
 */
public class MBStyleHandler
{
  /**
   * The drawable of a divider; none here.
   */
  public Drawable getDividerDrawable()
  {
    // A handler that draws dividers overrides this; null stands for no drawable.
    return null;
  }

  /**
   * Styles the background of a page.
   */
  public void styleBackground(View view)
  {
  }

  /**
   * Styles a page's view: its background.
   */
  public void applyStyle(ViewGroup view)
  {
    // Only the background is styled here, so a handler that overrides styleBackground also changes
    // what this styles for every page view.
    styleBackground(view);
  }

  /**
   * Styles a view that holds panels.
   */
  public void styleContainer(ViewGroup view)
  {
  }

  /**
   * Styles the header of a page.
   */
  public void styleHeader(View header)
  {
  }

  /**
   * Styles the title in the header of a page.
   */
  public void styleHeaderTitle(TextView title)
  {
  }

  /**
   * Styles a button of the style.
   */
  public void styleButton(Button button, String style)
  {
  }

  /**
   * Styles a label of the style.
   */
  public void styleLabel(TextView label, String style)
  {
  }

  /**
   * Styles the page indicator of a pager.
   */
  public void stylePageIndicatorBar(MBDrawablePageIndicatorBar bar)
  {
  }

  /**
   * Styles the action bar.
   */
  public void styleActionBar(ActionBar actionBar)
  {
  }

  /**
   * Styles a text in the action bar.
   */
  public void styleActionBarText(TextView text)
  {
  }

  /**
   * Styles the layout of a header row of a form.
   */
  public void styleHeaderLayout(RelativeLayout layout)
  {
  }

  /**
   * Styles a message above a form.
   */
  public void styleMessageView(TextView message)
  {
  }

  /**
   * Styles a row of a form.
   */
  public void styleRowLayout(LinearLayout row)
  {
  }

  /**
   * Styles a spinner.
   */
  public void styleSpinner(Spinner spinner)
  {
  }

  /**
   * Styles an item of a spinner, of the field when there is one.
   */
  public void styleSpinnerItem(TextView item, FieldView field)
  {
  }

  /**
   * Styles the view that scrolls the content of the page.
   */
  public void styleScrollContainer(MBPage page, View container)
  {
  }

  /**
   * Styles the content of a dialog over the screen.
   */
  public void styleDialogContent(RelativeLayout content)
  {
  }

  /**
   * Styles a tab.
   */
  public void styleTab(MBTab tab)
  {
  }

  /**
   * Styles the search view.
   */
  public void styleSearchView(LinearLayout searchView)
  {
  }

  /**
   * Styles the background of the search view.
   */
  public void styleSearchBackground(LinearLayout searchView)
  {
  }

  /**
   * Aligns a text: "RIGHT", "CENTER_VERTICAL" or left.
   */
  public void alignText(TextView text, String alignment)
  {
    // The match is exact and case-sensitive: "RIGHT" gives RIGHT | CENTER_VERTICAL,
    // "CENTER_VERTICAL" gives CENTER_VERTICAL alone with the default horizontal placement, and
    // anything else, such as "right", "CENTER" or null, gives LEFT with no vertical centring.
    text.setGravity("RIGHT".equals(alignment) ? Gravity.RIGHT | Gravity.CENTER_VERTICAL
        : "CENTER_VERTICAL".equals(alignment) ? Gravity.CENTER_VERTICAL : Gravity.LEFT);
  }

  /**
   * Styles an input field of the style.
   */
  public void styleInputField(EditText editText, String style)
  {
  }

  /**
   * Styles an image button of the style.
   */
  public void styleImageButton(ImageButton button, String style)
  {
  }

  /**
   * Styles a layout of the style.
   */
  public void styleLinearLayout(LinearLayout layout, String style)
  {
  }

  /**
   * Styles the layout of a form.
   */
  public void styleFormLayout(LinearLayout layout, boolean addScrollView)
  {
  }

  /**
   * Styles a relative layout of the style.
   */
  public void styleRelativeLayout(RelativeLayout layout, String style)
  {
  }

  /**
   * Styles a relative layout that holds a row.
   */
  public void styleRowRelativeLayout(RelativeLayout layout, String style)
  {
  }

  /**
   * Styles the layout of a title bar as a header.
   */
  public void styleTitleBarLayout(RelativeLayout layout)
  {
    // Title bars are styled as page headers, so an override of styleHeader reaches both, while an
    // override of this one leaves page headers as they are.
    styleHeader(layout);
  }

  /**
   * Styles the layout of a detail header.
   */
  public void styleDetailHeaderLayout(RelativeLayout layout)
  {
  }

  /**
   * Sets the margins of a button in a header.
   */
  public void setHeaderButtonMargins(RelativeLayout.LayoutParams layoutParams)
  {
  }

  /**
   * Styles a page indicator of dots.
   */
  public void styleCirclePageIndicatorBar(MBCirclePageIndicatorBar bar)
  {
  }

  /**
   * Styles a segmented control of the style.
   */
  public void styleSegmentedControl(MBSegmentedControlBar bar, String style)
  {
  }

  /**
   * Styles the scroll view of a page.
   */
  public void stylePageScrollView(MBPage page, View view)
  {
  }

  /**
   * Styles the scroll view of a page with the style.
   */
  public void stylePageScrollView(MBPage page, View view, String style)
  {
  }

  /**
   * Styles a row of a matrix.
   */
  public void styleMatrixRow(MBPanel row, RelativeLayout layout, boolean selected, String style, int index)
  {
  }

  /**
   * Styles the layout of a row.
   */
  public void stylePanelRowLayout(MBPanel row, LinearLayout layout)
  {
  }

  /**
   * Styles the layout of a header row.
   */
  public void styleHeaderRowLayout(MBPanel row, LinearLayout layout)
  {
  }

  /**
   * Styles the background of a header row.
   */
  public void styleHeaderRowBackground(MBPanel row, ViewGroup layout)
  {
  }

  /**
   * Styles the text of a field.
   */
  public void styleFieldText(TextView text, FieldView field)
  {
  }

  /**
   * Styles the title of a row.
   */
  public void styleRowTitle(TextView text, FieldView field)
  {
  }

  /**
   * Styles the value of a field.
   */
  public void styleFieldValue(TextView text, FieldView field)
  {
  }

  /**
   * Styles a header column.
   */
  public void styleHeaderColumn(FieldView field, TextView text)
  {
  }

  /**
   * Styles the input view of a field.
   */
  public void styleInputView(View view, FieldView field)
  {
  }

  /**
   * Lays out the view of a field.
   */
  public void layoutFieldView(View view, FieldView field, boolean right)
  {
  }

  /**
   * Colours a value by its difference.
   */
  public void colorByDifference(TextView text, double value, double difference)
  {
  }

  /**
   * Styles a sub header.
   */
  public void styleSubHeader(ViewGroup view)
  {
  }

  /**
   * Styles a view that shows without padding.
   */
  public void stylePlainView(View view)
  {
  }

  /**
   * Styles an item of a list at its position.
   */
  public void styleListItem(View view, int position)
  {
  }

  /**
   * Styles a check box.
   */
  public void styleCheckBox(CheckBox checkBox)
  {
  }

  /**
   * Styles a spinner.
   */
  public void styleDropDownList(Spinner spinner)
  {
  }

  /**
   * Styles a web view.
   */
  public void styleWebView(WebView webView)
  {
  }

  /**
   * Styles a close button.
   */
  public void styleCloseButton(Button button)
  {
  }

  /**
   * Styles a plain button.
   */
  public void stylePlainButton(Button button)
  {
  }

  /**
   * Styles the first button of a segmented control.
   */
  public void styleFirstSegmentButton(Button button, String style)
  {
  }

  /**
   * Styles a middle button of a segmented control.
   */
  public void styleMiddleSegmentButton(Button button, String style)
  {
  }

  /**
   * Styles the last button of a segmented control.
   */
  public void styleLastSegmentButton(Button button, String style)
  {
  }

  /**
   * Styles a section header.
   */
  public void styleSectionHeader(LinearLayout layout)
  {
  }

  /**
   * Styles a row.
   */
  public void styleRow(LinearLayout layout)
  {
  }

  /**
   * Styles a divider.
   */
  public void styleDivider(View divider)
  {
  }

  /**
   * Styles the text of a section header.
   */
  public void styleSectionHeaderText(TextView text)
  {
  }

  /**
   * Styles a sub label.
   */
  public void styleSubLabel(TextView text)
  {
  }

  /**
   * Sets the margins of a panel.
   */
  public void setPanelMargins(View view)
  {
  }

  /**
   * Styles the text of a matrix header.
   */
  public void styleMatrixHeaderText(TextView text)
  {
  }

  /**
   * Styles a label.
   */
  public void styleLabelView(View view)
  {
  }
}
