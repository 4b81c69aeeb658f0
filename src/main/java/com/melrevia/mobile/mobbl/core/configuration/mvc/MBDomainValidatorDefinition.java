package com.melrevia.mobile.mobbl.core.configuration.mvc;

/**
 * One value of a domain, with the title shown for it.
 */
public class MBDomainValidatorDefinition
{
  /**
   * Both are null until set.
   */
  private String title;
  private String value;

  /**
   * The title.
   */
  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * The value.
   */
  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }
}
