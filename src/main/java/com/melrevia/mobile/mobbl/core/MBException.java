package com.melrevia.mobile.mobbl.core;

/**
 * An error the application shows to the user, with a title and a message.
 */
public class MBException extends RuntimeException
{
  /**
   * Null unless given to the constructor or set later.
   */
  private String title;

  public MBException(String message)
  {
    super(message);
  }

  public MBException(String title, String message)
  {
    super(message);
    this.title = title;
  }

  /**
   * No title; the cause is kept.
   */
  public MBException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }
}
