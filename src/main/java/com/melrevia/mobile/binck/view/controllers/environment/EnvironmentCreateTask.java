package com.melrevia.mobile.binck.view.controllers.environment;

import com.melrevia.mobile.mobbl.core.b.f.a_2;
import com.melrevia.mobile.mobbl.core.controller.c.a.g;

/**
 * Registers this controller for both property paths in the background, then marks it ready for
 * asynchronous updates.
 */
final class EnvironmentCreateTask extends a_2 {
  final EnvironmentController environment;
  final g             handle;

  EnvironmentCreateTask(EnvironmentController environment, g handle) {
    super();
    this.environment = environment;
    this.handle = handle;
  }

  @Override
  public void a() {
    try {
      environment.V().a(environment, "/Endpoint[0]/@name");
      environment.V().a(environment, "/Secure[0]/@allowAll");
      // Set only after both registrations return normally.
      environment.asyncEnabled = true;
    } finally {
      handle.a();
    }
  }

}
