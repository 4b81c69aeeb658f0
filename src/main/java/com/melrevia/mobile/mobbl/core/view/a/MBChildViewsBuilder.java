package com.melrevia.mobile.mobbl.core.view.a;

/**
 * The build of a panel's view that the panel view builder hands to a panel view factory.
 */
public interface MBChildViewsBuilder
{
  /**
   * Builds the views of the panel's parts; each part then has its view.
   */
  void buildChildViews();
}
