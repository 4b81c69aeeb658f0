/*
 * Reacts to a change of the exchange or class selection on the futures selection page. The changed
 * field path decides the work, and a progress indicator is shown. A FutureClassesReloadTask is
 * then posted to the UI thread with that indicator; it refreshes the page and dismisses the
 * indicator.
 */
package com.melrevia.mobile.binck.view.controllers.futures;

import android.app.Activity;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.view.MBPage;

final class FieldUpdateTask extends MBThread
{
  /**
   * Owning selection controller, which supplies the page, the activity and the reload methods.
   */
  final FutureSelectionController controller;

  private final String                    oldValue;
  private final String                    fieldId;

  FieldUpdateTask(final FutureSelectionController controller, final MBPage viewController, final String oldValue, final String fieldId)
  {
    super(viewController);
    this.controller = controller;
    this.oldValue = oldValue;
    this.fieldId = fieldId;
  }

  @Override
  public final void runMethod()
  {
    MBProgressIndicator createdTaskDescriptor;
    // When exchange selection is changed, reload class options
    if ("/EXTKoersenFutureSheetGet[0]/@field_futures_exchange".equals(this.fieldId))
    {
              
        createdTaskDescriptor = MBProgressIndicator.show(MBIndicatorType.activity);
        try {
          // Gets the value onValueChanged passed as its first argument. loadFutureClasses handles
          // errors inside its own loading step, so only exceptions that escape it reach this
          // catch.
          this.controller.loadFutureClasses(oldValue);
        } catch (RuntimeException e) {
          // A failed reload hands the descriptor on to no one, so it ends here.
          createdTaskDescriptor.dismiss();
          throw e;
        }
      
    }
    // When class selection is changed, reload other selection values
    else if ("/EXTKoersenFutureSheetGet[0]/@field_futures_class".equals(this.fieldId))
    {
      
      // A class change only rewrites detail fields from the list already loaded, so it uses the
      // none indicator type instead of activity.
      createdTaskDescriptor = MBProgressIndicator.show(MBIndicatorType.none);
      
      String futuresClassId = this.controller.getPage().getDocument().getValueForPath(fieldId);            
      this.controller.fillFutureDetails(futuresClassId);
     
    }
    else
    {
      createdTaskDescriptor = MBProgressIndicator.show(MBIndicatorType.none);
    }

    Activity currentActivity = controller.getActivity();
    // Fields that match neither path also reach this step, so every change ends in a page refresh
    // on the UI thread.
    currentActivity.runOnUiThread(new FutureClassesReloadTask(this.controller, this.controller.getPage(), createdTaskDescriptor));
  }
  

}
