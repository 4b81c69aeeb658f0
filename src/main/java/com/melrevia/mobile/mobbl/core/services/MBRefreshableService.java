package com.melrevia.mobile.mobbl.core.services;

/**
 * A service whose data can become out of date.
 */
public interface MBRefreshableService extends MBService
{
  /**
   * False when the service's data should be fetched again.
   */
  boolean isUpToDate();
}
