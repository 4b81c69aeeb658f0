/*
 * Posted to the UI thread by applyProperty; refreshes the environment page with reset set to true.
 */
package com.melrevia.mobile.binck.view.controllers.environment;

final class ReloadRunnable implements Runnable {
  final EnvironmentController environment;

  ReloadRunnable(EnvironmentController environment) {
    this.environment = environment;
  }

  @Override
  public void run() {
    environment.onRefresh(true);
  }
}
