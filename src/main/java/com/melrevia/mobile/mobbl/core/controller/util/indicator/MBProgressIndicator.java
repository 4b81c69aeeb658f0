/*
 * Shows a non-cancelable progress dialog on the view manager's UI thread and takes it down again.
 * show posts the indicator itself as a Runnable, and dismiss sets a flag and posts it once more,
 * so the one synchronized run either builds the dialog or removes it. With no view manager, or the
 * none type, nothing is posted by show.
 */
package com.melrevia.mobile.mobbl.core.controller.util.indicator;

import android.app.ProgressDialog;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;

/**
 * Shows that work is in progress until it is dismissed; it may be shown and dismissed from any
 * thread.
 */
public final class MBProgressIndicator implements Runnable
{
  private final MBIndicatorType type;
  private ProgressDialog        dialog;
  private boolean               dismissed;

  private MBProgressIndicator(MBIndicatorType type)
  {
    this.type = type;
  }

  public static MBProgressIndicator show(MBIndicatorType type)
  {
    MBProgressIndicator indicator = new MBProgressIndicator(type);
    MBViewManager viewManager = MBViewManager.getInstance();
    if (type != MBIndicatorType.none && viewManager != null)
    {
      viewManager.runOnUiThread(indicator);
    }
    return indicator;
  }

  @Override
  public synchronized void run()
  {
    MBViewManager viewManager = MBViewManager.getInstance();
    // When dismiss comes before the first run has executed, dialog is still null here, so the
    // dialog is never made or shown.
    if (dismissed)
    {
      if (dialog != null)
      {
        dialog.dismiss();
        dialog = null;
      }
    }
    else if (viewManager != null && !viewManager.isFinishing())
    {
      dialog = new ProgressDialog(viewManager);
      dialog.setIndeterminate(true);
      dialog.setCancelable(false);
      dialog.setMessage(MBLocalizationService.getInstance().getText("Moment..."));
      // For the activity type the dialog is built but not shown, so its later dismiss has nothing
      // visible to remove.
      if (type == MBIndicatorType.indeterminate)
      {
        dialog.show();
      }
    }
  }

  public synchronized void dismiss()
  {
    // The flag is set before posting, so the run queued next sees it even if the run from show has
    // not executed yet.
    dismissed = true;
    MBViewManager viewManager = MBViewManager.getInstance();
    if (viewManager != null)
    {
      viewManager.runOnUiThread(this);
    }
  }
}
