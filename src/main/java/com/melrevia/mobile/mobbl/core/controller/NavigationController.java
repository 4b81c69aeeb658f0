package com.melrevia.mobile.mobbl.core.controller;

/**
 * Navigation between the pages of the dialogs.
 */
public final class NavigationController
{
  /**
   * The class holds only static methods, so it is never instantiated.
   */
  private NavigationController()
  {
  }

  /**
   * One step back in the active dialog's pages, as the view manager takes the back key; on the
   * first page the app is left.
   */
  public static void goBack()
  {
    // Leaving the app on the first page is up to the view manager's back handling.
    MBViewManager.getInstance().onBackPressed();
  }
}
