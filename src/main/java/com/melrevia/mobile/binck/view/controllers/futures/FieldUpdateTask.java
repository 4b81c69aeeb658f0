package com.melrevia.mobile.binck.view.controllers.futures;

import android.app.Activity;

import com.melrevia.mobile.mobbl.core.b.f.a_2;
import com.melrevia.mobile.mobbl.core.controller.c.a.g;
import com.melrevia.mobile.mobbl.core.controller.c.a.i;
import com.melrevia.mobile.mobbl.core.view.l;

/**
 * Reacts to a changed exchange or class field. Heavy work stays on this thread; only the view
 * refresh is posted to the UI thread.
 */
final class FieldUpdateTask extends a_2
{
  final FutureSelectionController controller;

  private final String                    oldValue;
  private final String                    fieldId;

  FieldUpdateTask(final FutureSelectionController controller, final l viewController, final String oldValue, final String fieldId)
  {
    super(viewController);
    this.controller = controller;
    this.oldValue = oldValue;
    this.fieldId = fieldId;
  }

  @Override
  public final void a()
  {
    g createdTaskDescriptor;
    // When exchange selection is changed, reload class options
    if ("/EXTKoersenFutureSheetGet[0]/@field_futures_exchange".equals(this.fieldId))
    {
              
        // An exchange change reloads the classes from the server, so it shows the activity
        // descriptor. A class change only copies local data and uses none.
        createdTaskDescriptor = g.a(i.activity);
        this.controller.loadFutureClasses(oldValue);
      
    }
    // When class selection is changed, reload other selection values
    else if ("/EXTKoersenFutureSheetGet[0]/@field_futures_class".equals(this.fieldId))
    {
      
      createdTaskDescriptor = g.a(i.none);
      
      String futuresClassId = (String) this.controller.V().j().a(fieldId);            
      this.controller.fillFutureDetails(futuresClassId);
     
    }
    else
    {
      createdTaskDescriptor = g.a(i.none);
    }

    Activity currentActivity = controller.k();
    // The descriptor is handed on and released by FutureClassesReloadTask after the UI refresh,
    // not here.
    currentActivity.runOnUiThread(new FutureClassesReloadTask(this.controller, this.controller.V(), createdTaskDescriptor));
  }
  

}
