package com.melrevia.mobile.binck.view.controllers.environment;

import android.os.Bundle;
import android.util.Log;

import com.melrevia.mobile.binck.view.controllers.DocumentRefreshController;
import com.melrevia.mobile.mobbl.core.controller.c.a.g;
import com.melrevia.mobile.mobbl.core.controller.c.a.i;
import com.melrevia.mobile.mobbl.core.view.q;

public class EnvironmentController extends DocumentRefreshController implements q {
  @Override
  public boolean a(final String aProperty) {
    return true;
  }

  // Set once the value change listeners have been registered in the background
  boolean asyncEnabled = false;

  @Override
  public void a(final String aName, final String aValue) {
    // Until the background task has registered the listeners, changes are applied on the calling
    // thread. After that, each change runs on its own new thread.
    if (asyncEnabled) {
      new Thread(new ApplyPropertyRunnable(this, aName, aValue)).start();
    } else {
      applyProperty(aName, aValue);
    }
  }

  void applyProperty(final String aName, final String aValue) {
    if ("/Endpoint[0]/@name".equals(aValue)) {
      V().j().a(aName, aValue);
    }

    if ("/Secure[0]/@allowAll".equals(aValue)) {
      V().j().a(aName, aValue);
    }

    // Posted to the UI thread because this method may run on a worker thread started by the method
    // above.
    k().runOnUiThread(new ReloadRunnable(this));
  }

  @Override
  public void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);

    String id = j().getString("id");

    // Listener registration only starts when an "id" argument is present. Without one,
    // asyncEnabled stays false.
    if (id != null) {
      Log.d("MOBBL", "EnvironmentController.onCreate: found id=" + id);
      g handle = g.a(i.activity);

      EnvironmentCreateTask task = new EnvironmentCreateTask(this, handle);
      task.start();
    }
  }
}
