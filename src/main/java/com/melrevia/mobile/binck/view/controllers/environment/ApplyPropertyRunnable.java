/*
 * Carries one changed property name and value to EnvironmentController.applyProperty, so the
 * change can be applied on its own thread once asyncEnabled is set.
 */
package com.melrevia.mobile.binck.view.controllers.environment;

final class ApplyPropertyRunnable implements Runnable {
  final EnvironmentController environment;
  final String                propertyName;
  final String                propertyValue;

  ApplyPropertyRunnable(EnvironmentController environment, String name, String value) {
    this.environment = environment;
    this.propertyName = name;
    this.propertyValue = value;
  }

  @Override
  public void run() {
    environment.applyProperty(propertyName, propertyValue);
  }
}
