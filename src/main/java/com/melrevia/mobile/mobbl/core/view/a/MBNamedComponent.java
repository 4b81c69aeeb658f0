package com.melrevia.mobile.mobbl.core.view.a;

/**
 * A component whose view a view factory builds, by its name.
 */
public class MBNamedComponent
{
  /**
   * Set once; the view factory builds the view by this name.
   */
  private final String name;

  public MBNamedComponent(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }
}
