package com.melrevia.mobile.mobbl.core.controller.c.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity life cycle callbacks that pass on an activity's resume, to activityResumed, and its pause, to activityPaused;
 * the other callbacks do nothing.
 */
public abstract class MBResumePauseCallbacks implements Application.ActivityLifecycleCallbacks
{
  /**
   * Once registered with the application, this is called on the UI thread for every activity that
   * resumes.
   */
  public abstract void activityResumed(Activity activity);

  public abstract void activityPaused(Activity activity);

  @Override
  public void onActivityResumed(Activity activity)
  {
    activityResumed(activity);
  }

  @Override
  public void onActivityPaused(Activity activity)
  {
    activityPaused(activity);
  }

  /**
   * The other life cycle events are left empty so that a subclass handles only resume and pause.
   */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState)
  {
  }

  @Override
  public void onActivityStarted(Activity activity)
  {
  }

  @Override
  public void onActivityStopped(Activity activity)
  {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState)
  {
  }

  @Override
  public void onActivityDestroyed(Activity activity)
  {
  }
}
