package com.melrevia.mobile.binck;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;

/**
 * Robolectric tells a spinner's listener of every selection it is given; Android only of a new
 * one. This keeps Android's rule, so a listener that selects again does not call itself forever.
 */
@Implements(AbsSpinner.class)
public class SpinnerShadow extends ShadowAbsSpinner
{
  @RealObject
  private AbsSpinner spinner;

  @Override
  @Implementation
  protected void setSelection(int position)
  {
    // Selecting the position already selected does nothing, so the listener is not told again.
    if (position != spinner.getSelectedItemPosition())
    {
      super.setSelection(position);
    }
  }
}
