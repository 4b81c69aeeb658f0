package com.melrevia.mobile.mobbl.core.controller.util.indicator;

/**
 * How work in progress is shown: a progress dialog (indeterminate), the activity's progress
 * (activity), or not at all (none).
 */
public enum MBIndicatorType
{
  /**
   * none makes no dialog; activity makes one but never shows it.
   */
  indeterminate, activity, none
}
