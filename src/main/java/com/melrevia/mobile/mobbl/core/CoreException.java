package com.melrevia.mobile.mobbl.core;

/**
 * An error of the framework itself.
 */
public class CoreException extends MBException
{
  /**
   * Has no title; getTitle gives null.
   */
  public CoreException(String message)
  {
    super(message);
  }
}
