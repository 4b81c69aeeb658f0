package com.melrevia.mobile.mobbl.core.controller;

import com.melrevia.mobile.mobbl.core.model.MBDocument;

/**
 * An action that an outcome starts: it works on the outcome's document and path and returns the
 * next outcome, or null.
 */
public interface MBAction
{
  /**
   * A null result ends the chain; the controller handles any other next.
   */
  MBOutcome perform(MBDocument document, String path);
}
