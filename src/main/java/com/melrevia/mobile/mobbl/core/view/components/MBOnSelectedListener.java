package com.melrevia.mobile.mobbl.core.view.components;

/**
 * Told which segment of a segmented control was selected.
 */
public interface MBOnSelectedListener
{
  /**
   * The index counts the buttons from 0 in label order.
   */
  void onSelected(int index);
}
