package com.melrevia.mobile.mobbl.core.view.components.nativeview;

/**
 * A page controller that handles the back key itself.
 */
public interface NativeView
{
  void onBack();
}
