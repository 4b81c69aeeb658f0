package com.melrevia.mobile.mobbl.core.view.d;

import com.melrevia.mobile.mobbl.core.view.FieldView;
import com.melrevia.mobile.mobbl.core.view.MBPanel;

/**
 * Sees each field and each child panel of a page as it is added to its panel, to mark the ones
 * whose values are shown with their difference; the property "diffHandlerClass" names the class
 * the application uses. This one marks none.
 */
public class MBDiffHandler
{
  /**
   * Empty, so an application that names no diffHandlerClass gets no marking.
   */
  public void fieldAdded(FieldView field)
  {
  }

  public void panelAdded(MBPanel panel)
  {
  }
}
