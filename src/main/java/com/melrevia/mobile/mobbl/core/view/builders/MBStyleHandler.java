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
  public Drawable a()
  {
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
  public void a(TextView text, String alignment)
  {
    text.setGravity("RIGHT".equals(alignment) ? Gravity.RIGHT | Gravity.CENTER_VERTICAL
        : "CENTER_VERTICAL".equals(alignment) ? Gravity.CENTER_VERTICAL : Gravity.LEFT);
  }

  /**
   * Styles an input field of the style.
   */
  public void a(EditText editText, String style)
  {
  }

  /**
   * Styles an image button of the style.
   */
  public void a(ImageButton button, String style)
  {
  }

  /**
   * Styles a layout of the style.
   */
  public void a(LinearLayout layout, String style)
  {
  }

  /**
   * Styles the layout of a form.
   */
  public void a(LinearLayout layout, boolean addScrollView)
  {
  }

  /**
   * Styles a relative layout of the style.
   */
  public void a(RelativeLayout layout, String style)
  {
  }

  /**
   * Styles a relative layout that holds a row.
   */
  public void b(RelativeLayout layout, String style)
  {
  }

  /**
   * Styles the layout of a title bar as a header.
   */
  public void d(RelativeLayout layout)
  {
    styleHeader(layout);
  }

  /**
   * Styles the layout of a detail header.
   */
  public void e(RelativeLayout layout)
  {
  }

  /**
   * Sets the margins of a button in a header.
   */
  public void a(RelativeLayout.LayoutParams layoutParams)
  {
  }

  /**
   * Styles a page indicator of dots.
   */
  public void a(MBCirclePageIndicatorBar bar)
  {
  }

  /**
   * Styles a segmented control of the style.
   */
  public void a(MBSegmentedControlBar bar, String style)
  {
  }

  /**
   * Styles the scroll view of a page.
   */
  public void a(MBPage page, View view)
  {
  }

  /**
   * Styles the scroll view of a page with the style.
   */
  public void a(MBPage page, View view, String style)
  {
  }

  /**
   * Styles a row of a matrix.
   */
  public void a(MBPanel row, RelativeLayout layout, boolean selected, String style, int index)
  {
  }

  /**
   * Styles the layout of a row.
   */
  public void a(MBPanel row, LinearLayout layout)
  {
  }

  /**
   * Styles the layout of a header row.
   */
  public void b(MBPanel row, LinearLayout layout)
  {
  }

  /**
   * Styles the background of a header row.
   */
  public void a(MBPanel row, ViewGroup layout)
  {
  }

  /**
   * Styles the text of a field.
   */
  public void a(TextView text, FieldView field)
  {
  }

  /**
   * Styles the title of a row.
   */
  public void b(TextView text, FieldView field)
  {
  }

  /**
   * Styles the value of a field.
   */
  public void c(TextView text, FieldView field)
  {
  }

  /**
   * Styles a header column.
   */
  public void a(FieldView field, TextView text)
  {
  }

  /**
   * Styles the input view of a field.
   */
  public void a(View view, FieldView field)
  {
  }

  /**
   * Lays out the view of a field.
   */
  public void a(View view, FieldView field, boolean right)
  {
  }

  /**
   * Colours a value by its difference.
   */
  public void a(TextView text, double value, double difference)
  {
  }

  /**
   * Styles a sub header.
   */
  public void a(ViewGroup view)
  {
  }

  /**
   * Styles a padded view.
   */
  public void a(View view)
  {
  }

  /**
   * Styles an item of a list at its position.
   */
  public void a(View view, int position)
  {
  }

  /**
   * Styles a check box.
   */
  public void a(CheckBox checkBox)
  {
  }

  /**
   * Styles a spinner.
   */
  public void a(Spinner spinner)
  {
  }

  /**
   * Styles a web view.
   */
  public void a(WebView webView)
  {
  }

  /**
   * Styles a close button.
   */
  public void a(Button button)
  {
  }

  /**
   * Styles a plain button.
   */
  public void b(Button button)
  {
  }

  /**
   * Styles the first button of a segmented control.
   */
  public void b(Button button, String style)
  {
  }

  /**
   * Styles a middle button of a segmented control.
   */
  public void c(Button button, String style)
  {
  }

  /**
   * Styles the last button of a segmented control.
   */
  public void d(Button button, String style)
  {
  }

  /**
   * Styles a section header.
   */
  public void c(LinearLayout layout)
  {
  }

  /**
   * Styles a row.
   */
  public void d(LinearLayout layout)
  {
  }

  /**
   * Styles a divider.
   */
  public void b(View divider)
  {
  }

  /**
   * Styles the text of a section header.
   */
  public void e(TextView text)
  {
  }

  /**
   * Styles a sub label.
   */
  public void f(TextView text)
  {
  }

  /**
   * Sets the margins of a panel.
   */
  public void f(View view)
  {
  }

  /**
   * Styles the text of a matrix header.
   */
  public void g(TextView text)
  {
  }

  /**
   * Styles a label.
   */
  public void g(View view)
  {
  }
}
