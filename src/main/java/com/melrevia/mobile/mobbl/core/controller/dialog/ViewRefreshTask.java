/*
 * Page task that rebuilds the owner's view when the refresh flag is set. It empties the owner's
 * content view, inflates a new view through the owner's buildView using the activity's inflater,
 * adds it, and records it as the owner's rootView.
 */
package com.melrevia.mobile.mobbl.core.controller.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.melrevia.mobile.mobbl.core.support.task.PageTask;
import com.melrevia.mobile.mobbl.core.view.MBPage;

final class ViewRefreshTask extends PageTask
{
  private final DialogController owner;
  private final boolean refresh;
  private final Activity activity;

  ViewRefreshTask(DialogController owner, MBPage page, boolean refresh, Activity activity)
  {
    super(page);
    this.owner = owner;
    this.refresh = refresh;
    this.activity = activity;
  }

  @Override
  public void refreshView()
  {
    // With refresh false, the call leaves the current view unchanged.
    if (refresh)
    {
      ViewGroup mainLayout = (ViewGroup) owner.getContentView();
      // A null content view leaves nothing to attach to, so only a warning is logged.
      if (mainLayout != null)
      {
        mainLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        ViewGroup view = owner.buildView(layoutInflater);
        mainLayout.addView(view);
        // Updates rootView so the owner points to the view just added instead of the one removed.
        owner.rootView = view;
      } 
      else {
        Log.w("MOBBL", "Failed to refresh view for page " + owner.getPageDefinition().getName() + ", has the activity been created?");
      }
    }
  }
}
