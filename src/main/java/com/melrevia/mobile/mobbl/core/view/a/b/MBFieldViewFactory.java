package com.melrevia.mobile.mobbl.core.view.a.b;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.view.FieldView;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;

/**
 * Builds the view of a field of a display type in place of the panel view builder; the property
 * "fieldViewFactory." followed by the display type names its class. This one shows the field's
 * text, as HTML for a field of display type TEXT.
 */
public class MBFieldViewFactory
{
  /**
   * Builds a new text view each call, so each field gets its own view.
   */
  public View buildFieldView(FieldView field)
  {
    TextView text = new TextView(MBViewManager.getInstance());
    String shown = field.getText();
    // Only a TEXT field with text is read as HTML; a null text is set as it is, so the view is
    // empty. Any other display type shows the markup as typed.
    text.setText("TEXT".equals(field.getDisplayType()) && shown != null ? Html.fromHtml(shown) : shown);
    // Styled after the text is set, so the style handler sees the shown content.
    MBViewBuilderFactory.getInstance().getStyleHandler().styleFieldText(text, field);
    return text;
  }
}
