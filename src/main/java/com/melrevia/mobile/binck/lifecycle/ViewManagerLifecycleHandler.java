/*
 * Relays activity resume and pause events to the view manager so the active page is resumed or
 * paused with its activity. One lazily created instance is shared, and its constructor reads the
 * view manager from the application controller only once, so it must be created after that
 * controller has one.
 */
package com.melrevia.mobile.binck.lifecycle;

import android.app.Activity;

import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.c.a.MBResumePauseCallbacks;

/**
 * Passes the activity life cycle callbacks on to the view manager
 */
public final class ViewManagerLifecycleHandler extends MBResumePauseCallbacks
{
  private static ViewManagerLifecycleHandler instance;

  public static ViewManagerLifecycleHandler getInstance()
  {
    if (instance == null)
    {
      instance = new ViewManagerLifecycleHandler();
    }

    return instance;
  }

  private final MBViewManager viewManager;

  private ViewManagerLifecycleHandler()
  {
    super();
    viewManager = MBApplicationController.getInstance().getViewManager();
  }

  @Override
  public void activityResumed(Activity activity)
  {
    // A null view manager captured at construction stays null, which makes both callbacks do
    // nothing.
    if (viewManager != null)
    {
      viewManager.resumeActivePage();
    }
  }

  @Override
  public void activityPaused(Activity activity)
  {
    if (viewManager != null)
    {
      viewManager.pauseActivePage();
    }
  }

}
