/*
 * Page controller that listens for changes to two document paths and, after each change, can write
 * into the page document and then refreshes the page on the UI thread. onCreate starts
 * EnvironmentCreateTask behind a progress indicator when an "id" argument exists; that task
 * registers this controller as value change listener and then sets asyncEnabled. Until then
 * onValueChanged applies changes on the calling thread; afterwards each change gets a new thread.
 */
package com.melrevia.mobile.binck.view.controllers.environment;

import android.os.Bundle;
import android.util.Log;

import com.melrevia.mobile.binck.view.controllers.DocumentRefreshController;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.view.MBValueChangeListener;

public class EnvironmentController extends DocumentRefreshController implements MBValueChangeListener {
  @Override
  public boolean isObservedPath(final String aProperty) {
    return true;
  }

  // Set once the value change listeners have been registered in the background
  volatile boolean asyncEnabled = false;

  @Override
  public void onValueChanged(final String aName, final String aValue) {
    if (asyncEnabled) {
      new Thread(new ApplyPropertyRunnable(this, aName, aValue)).start();
    } else {
      applyProperty(aName, aValue);
    }
  }

  void applyProperty(final String aName, final String aValue) {
    if ("/Endpoint[0]/@name".equals(aValue)) {
      getPage().getDocument().setValue(aName, aValue);
    }

    if ("/Secure[0]/@allowAll".equals(aValue)) {
      getPage().getDocument().setValue(aName, aValue);
    }

    // Runs on every call, whether or not a value was written, and goes through the UI thread
    // because applyProperty may be running on a worker thread.
    getActivity().runOnUiThread(new ReloadRunnable(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String id = getArguments().getString("id");

    if (id != null) {
      Log.d("MOBBL", "EnvironmentController.onCreate: found id=" + id);
      MBProgressIndicator handle = MBProgressIndicator.show(MBIndicatorType.activity);

      // The task dismisses the indicator in a finally block, so the indicator closes even if a
      // registration throws.
      EnvironmentCreateTask task = new EnvironmentCreateTask(this, handle);
      task.start();
    }
  }
}
