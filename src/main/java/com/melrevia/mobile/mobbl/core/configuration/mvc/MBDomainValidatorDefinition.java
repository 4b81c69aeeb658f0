package com.melrevia.mobile.mobbl.core.configuration.mvc;

/**
 * One value of a domain, with the title shown for it.
 */
public class MBDomainValidatorDefinition
{
  private String title;
  private String value;

  /**
   * The title.
   */
  public String a()
  {
    return title;
  }

  public void a(String title)
  {
    this.title = title;
  }

  /**
   * The value.
   */
  public String b()
  {
    return value;
  }

  public void d(String value)
  {
    this.value = value;
  }
}
