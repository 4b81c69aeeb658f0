/*
 * Background task that registers the controller as value change listener for the endpoint name and
 * the secure allowAll paths, then switches the controller to asynchronous handling and closes the
 * progress indicator.
 */
package com.melrevia.mobile.binck.view.controllers.environment;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;

final class EnvironmentCreateTask extends MBThread {
  final EnvironmentController environment;
  final MBProgressIndicator             handle;

  EnvironmentCreateTask(EnvironmentController environment, MBProgressIndicator handle) {
    super();
    this.environment = environment;
    this.handle = handle;
  }

  @Override
  public void runMethod() {
    try {
      environment.getPage().registerValueChangeListener(environment, "/Endpoint[0]/@name");
      environment.getPage().registerValueChangeListener(environment, "/Secure[0]/@allowAll");
      // Set only after both registrations return; if either throws, the flag stays false, while
      // the indicator is still dismissed below.
      environment.asyncEnabled = true;
    } finally {
      handle.dismiss();
    }
  }

}
