package com.melrevia.mobile.mobbl.core.controller;

/**
 * Handles the back key.
 */
public interface BackHandler
{
  /**
   * Implementers decide what the back key does.
   */
  void handleBack();
}
