package com.melrevia.mobile.mobbl.core.controller;

/**
 * How a page is shown.
 */
public enum MBViewState
{
  /**
   * The only view state there is; a page's state is passed on as it stands to the page view
   * builder.
   */
  MBViewStatePlain
}
