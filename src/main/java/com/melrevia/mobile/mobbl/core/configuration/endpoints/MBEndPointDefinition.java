package com.melrevia.mobile.mobbl.core.configuration.endpoints;

/**
 * Where the server data handler sends the request of a document: the URL, the time to wait for
 * the server, and how long an answer may be reused.
 */
public class MBEndPointDefinition
{
  private final String url;
  /**
   * Used by the data handler as both connect and read timeout, in milliseconds.
   */
  private final int    timeout;
  /**
   * Zero until set.
   */
  private int          duration;

  public MBEndPointDefinition(String url, int timeout)
  {
    this.url = url;
    this.timeout = timeout;
  }

  public MBEndPointDefinition(MBEndPointDefinition endPoint)
  {
    // The copy keeps the URL, timeout and duration, and can then be changed on its own.
    this(endPoint.url, endPoint.timeout);
    duration = endPoint.duration;
  }

  public String getUrl()
  {
    return url;
  }

  public int getTimeout()
  {
    return timeout;
  }

  public int getDuration()
  {
    return duration;
  }

  /**
   * Sets how long, in milliseconds, an answer from this endpoint may be reused.
   */
  public void setDuration(int duration)
  {
    this.duration = duration;
  }
}
