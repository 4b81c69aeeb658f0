package com.melrevia.mobile.mobbl.core.services;

/**
 * Registered for a page to have its document fetched again when the page is shown next.
 */
public class MBReloadService implements MBService
{
  private boolean pending = true;

  /**
   * Whether the document is to be fetched; it is fetched once.
   */
  public synchronized boolean shouldFetch()
  {
    // Synchronized, so of concurrent callers only one gets true, and every later call gives false.
    boolean result = pending;
    pending = false;
    return result;
  }
}
